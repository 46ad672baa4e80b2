// Stand-in for the IDE's icon table; it has no icons.
package oracle.ide.resource;

import javax.swing.Icon;

public class IdeIcons {
  private IdeIcons() {
  }

  /** No icon set: always null. */
  public static Icon getIcon(int id) {
    return null;
  }
}
