// Stand-in for the IDE's index-based resource bundle.
package oracle.ide.util;

import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Entries are addressed by their index in getContents(), which is read at lookup time. */
public abstract class ArrayResourceBundle extends ResourceBundle {
  protected ArrayResourceBundle() {}

  protected abstract Object[] getContents();

  protected Object handleGetObject(String key) {
    try {
      Object[] contents = getContents();
      int i = Integer.parseInt(key);
      return contents != null && i >= 0 && i < contents.length ? contents[i] : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Enumeration<String> getKeys() {
    Vector<String> keys = new Vector<>();
    Object[] contents = getContents();
    for (int i = 0; contents != null && i < contents.length; i++) {
      keys.add(String.valueOf(i));
    }
    return keys.elements();
  }

  private Object entry(int i) {
    return getContents()[i];
  }

  public String getStringImpl(int i) {
    Object o = entry(i);
    return o == null ? null : o.toString();
  }

  public char getCharImpl(int i) {
    Object o = entry(i);
    if (o instanceof Character) {
      return (Character) o;
    }
    String s = o == null ? "" : o.toString();
    return s.isEmpty() ? '\0' : s.charAt(0);
  }

  public Integer getIntegerImpl(int i) {
    Object o = entry(i);
    if (o instanceof Integer) {
      return (Integer) o;
    }
    return o == null ? null : Integer.valueOf(o.toString().trim());
  }

  public String formatImpl(int i, Object a) {
    return formatImpl(i, new Object[] { a });
  }

  public String formatImpl(int i, Object a, Object b) {
    return formatImpl(i, new Object[] { a, b });
  }

  public String formatImpl(int i, Object a, Object b, Object c) {
    return formatImpl(i, new Object[] { a, b, c });
  }

  public String formatImpl(int i, Object[] args) {
    return MessageFormat.format(getStringImpl(i), args);
  }

  /** An icon of the class-path resource named by the entry, or null. */
  public Icon getIconImpl(int i) {
    String path = getStringImpl(i);
    URL url = path == null ? null : getClass().getResource(path);
    return url == null ? null : new ImageIcon(url);
  }

  public Image getImageImpl(int i) {
    Icon icon = getIconImpl(i);
    return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
  }
}
