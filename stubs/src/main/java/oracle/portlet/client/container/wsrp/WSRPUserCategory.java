// Stand-in for the portal client's WSRP user category.
package oracle.portlet.client.container.wsrp;

import java.util.ArrayList;
import java.util.List;

/** A producer's user category with its consumer-role mapping; setConsumerRoles persists through the owner's hook. */
public class WSRPUserCategory {
  private final String id;
  private final String name;
  private final String description;
  private List consumerRoles;
  private final Runnable persister;

  public WSRPUserCategory(String id, String name, String description, List consumerRoles, Runnable persister) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.consumerRoles = consumerRoles == null ? new ArrayList() : new ArrayList(consumerRoles);
    this.persister = persister;
  }

  public String getId() { return id; }

  public String getName() { return name; }

  public String getDescription() { return description; }

  public List getConsumerRoles() { return new ArrayList(consumerRoles); }

  public void setConsumerRoles(List roles) {
    consumerRoles = roles == null ? new ArrayList() : new ArrayList(roles);
    if (persister != null) {
      persister.run();
    }
  }
}
