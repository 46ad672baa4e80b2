// Stand-in for the IDE's plain navigator element.
package oracle.ide.model;

import javax.swing.Icon;

public class DefaultElement implements Element {
  public DefaultElement() {}

  public Object getData() { return this; }
  public String getShortLabel() { return toString(); }
  public Icon getIcon() { return null; }
}
