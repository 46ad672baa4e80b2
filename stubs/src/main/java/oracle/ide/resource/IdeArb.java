// Stand-in for the IDE's shared resource bundle of icons; it has no icons.
package oracle.ide.resource;

import javax.swing.Icon;

public class IdeArb {
  private IdeArb() {
  }

  /** No icon set: always null. */
  public static Icon getIcon(int id) {
    return null;
  }
}
