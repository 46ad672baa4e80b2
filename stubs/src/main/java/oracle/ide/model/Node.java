// Stand-in for the IDE's document node: a URL, its children, its observers and its open state.
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * Holds a URL, an open flag and an observer list. Its openImpl and save bodies are empty, so
 * opening reads nothing and saving writes nothing unless a subclass overrides them.
 */
public class Node implements Element, Subject {
  private URL url;
  private boolean open;
  private final IdeSubject subject = new IdeSubject();

  public Node() {}

  public Node(URL url) {
    this.url = url;
  }

  public URL getURL() { return url; }
  public void setURL(URL url) { this.url = url; }

  public Object getData() { return this; }

  public String getShortLabel() {
    if (url == null) {
      return "";
    }
    String path = getFile().getPath().replace(File.separatorChar, '/');
    if (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public String getLongLabel() {
    return url == null ? getShortLabel() : url.getPath();
  }

  public Icon getIcon() { return null; }

  public boolean mayHaveChildren() { return false; }

  public Iterator getChildren() { return Collections.emptyIterator(); }

  public Attributes getAttributes() { return new ElementAttributes(0); }

  public void ensureOpen() {
    if (!open) {
      try {
        openImpl();
        open = true;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  protected void openImpl() throws IOException {}

  /**
   * Writes nothing in this stub, unlike the IDE, where saving a node writes its content to its
   * URL.
   */
  public void save() throws IOException {}

  /** The file behind a file: URL. */
  public File getFile() {
    try {
      return url == null ? null : new File(url.toURI());
    } catch (Exception e) {
      return new File(url.getPath());
    }
  }

  public void attach(Observer observer) { subject.attach(observer); }
  public void detach(Observer observer) { subject.detach(observer); }
  public void notifyObservers(Object source, UpdateMessage change) { subject.notifyObservers(source, change); }

  public String toString() { return getShortLabel(); }
}
