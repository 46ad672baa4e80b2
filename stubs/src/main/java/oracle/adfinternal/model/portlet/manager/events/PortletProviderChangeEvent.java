// Stand-in for the portal runtime's producer change event.
package oracle.adfinternal.model.portlet.manager.events;

import java.util.EventObject;

/** Action codes: 0 added, 1 deleted, 2 refreshed, 3 modified. */
public class PortletProviderChangeEvent extends EventObject {
  public static final int ADDED = 0;
  public static final int DELETED = 1;
  public static final int REFRESHED = 2;
  public static final int MODIFIED = 3;

  private final int action;

  public PortletProviderChangeEvent(Object source, int action) {
    super(source);
    this.action = action;
  }

  public int getAction() { return action; }
}
