// Stand-in for the IDE's command action: one per command id; firing it asks its controllers to
// handle it in the current context.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;

import oracle.ide.Context;

public class IdeAction extends AbstractAction {
  /** The IDE's built-in Delete command. */
  public static final int DELETE_CMD_ID = 20;

  private static final Map<Integer, IdeAction> actions = new HashMap<>();
  private static Context currentContext;

  static {
    get(DELETE_CMD_ID, IdeAction.class.getName(), "Delete");
  }

  private final int commandId;
  private final List<Controller> controllers = new CopyOnWriteArrayList<>();

  private IdeAction(int commandId, String label) {
    super(label);
    this.commandId = commandId;
  }

  public static synchronized IdeAction get(int cmdId, String ownerClassName, String label) {
    return actions.computeIfAbsent(cmdId, id -> new IdeAction(id, label));
  }

  public static synchronized IdeAction find(int cmdId) {
    return actions.get(cmdId);
  }

  /** The context the next firing acts on (set when a context menu is built for a selection). */
  public static synchronized void setCurrentContext(Context context) {
    currentContext = context;
  }

  public void addController(Controller controller) {
    if (!controllers.contains(controller)) {
      controllers.add(controller);
    }
  }

  public int getCommandId() { return commandId; }

  /** Asks the controllers to update the action for the context; returns whether it is enabled. */
  public boolean updateAction(Context context) {
    setEnabled(false);
    for (Controller c : controllers) {
      if (c.update(this, context)) {
        break;
      }
    }
    return isEnabled();
  }

  /** Fires the action in the context: the first controller that handles it wins. */
  public boolean performAction(Context context) {
    for (Controller c : controllers) {
      if (c.handleEvent(this, context)) {
        return true;
      }
    }
    return false;
  }

  public void actionPerformed(ActionEvent e) {
    Context context;
    synchronized (IdeAction.class) {
      context = currentContext;
    }
    performAction(context);
  }
}
