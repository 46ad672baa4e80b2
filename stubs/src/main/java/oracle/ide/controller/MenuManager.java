// Stand-in for the IDE's menu manager: makes menu items bound to IDE actions.
package oracle.ide.controller;

import javax.swing.JMenuItem;

public class MenuManager {
  public JMenuItem createMenuItem(IdeAction action) {
    return new JMenuItem(action);
  }
}
