// Stand-in for the IDE's navigator element.
package oracle.ide.model;

import javax.swing.Icon;

public interface Element {
  Object getData();
  String getShortLabel();
  Icon getIcon();
}
