// Stand-in for the IDE's application navigator: its child filters per node type and its context-menu listeners.
package oracle.ide.navigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.controller.ContextMenuListener;
import oracle.ide.explorer.ChildFilterFactory;

public class NavigatorManager {
  private static final NavigatorManager application = new NavigatorManager();

  private final Map<Class, ChildFilterFactory> filters = new HashMap<>();
  private final List<ContextMenuListener> menuListeners = new CopyOnWriteArrayList<>();

  public static NavigatorManager getApplicationNavigatorManager() { return application; }

  public synchronized ChildFilterFactory getChildFilterFactoryForType(Class type) {
    return filters.computeIfAbsent(type, t -> new ChildFilterFactory());
  }

  /** A null filter means every navigator context menu. */
  public void addContextMenuListener(ContextMenuListener listener, Object filter) {
    if (!menuListeners.contains(listener)) {
      menuListeners.add(listener);
    }
  }

  public List<ContextMenuListener> getContextMenuListeners() { return menuListeners; }
}
