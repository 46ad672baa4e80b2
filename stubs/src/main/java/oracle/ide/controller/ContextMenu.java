// Stand-in for the IDE's context menu: the selection's context and the items the listeners add.
package oracle.ide.controller;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import oracle.ide.Context;

public class ContextMenu extends MenuManager {
  private final Context context;
  private final List<JMenuItem> items = new ArrayList<>();

  public ContextMenu(Context context) {
    this.context = context;
    IdeAction.setCurrentContext(context);
  }

  public Context getContext() { return context; }

  public JMenuItem add(JMenuItem item) {
    if (item != null) {
      items.add(item);
    }
    return item;
  }

  public List<JMenuItem> getItems() { return items; }
}
