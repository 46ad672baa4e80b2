// Stand-in for the portal runtime's registered producer.
package oracle.adfinternal.model.portlet.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.wsrp.WSRPUserCategory;

/** A registered producer; its record and metadata are kept by the PortletProviderManager. */
public abstract class ProviderDT {
  final PortletProviderManager manager;
  final String id;
  final int type;
  final String connectionId;
  String name;
  String registrationHandle;
  /** Offered portlets and portlet instances by client id, in order. */
  final Map<String, PortletDT> offered = new LinkedHashMap<>();
  final Map<String, PortletDT> instances = new LinkedHashMap<>();
  final List<WSRPUserCategory> userCategories = new ArrayList<>();
  /** Registration property values sent at registration, by name. */
  final Map<String, String> registrationProperties = new LinkedHashMap<>();

  ProviderDT(PortletProviderManager manager, String id, int type, String name, String connectionId) {
    this.manager = manager;
    this.id = id;
    this.type = type;
    this.name = name;
    this.connectionId = connectionId;
  }

  public String getId() { return id; }

  public String getName() { return name != null ? name : id; }

  /** 1 = web (PDK), 2 = WSRP. */
  public int getType() { return type; }

  public String getProducerConnectionId() { return connectionId; }

  /** Deregisters at the producer, then removes connection and metadata; on failure stays registered. */
  public void delete() throws PortletException {
    manager.deleteProvider(this, false);
  }

  /** With force, removes the client-side data even when the producer cannot be told. */
  public void delete(boolean force) throws Exception {
    manager.deleteProvider(this, force);
  }

  /** Re-reads the producer's description and updates the offered portlets. */
  public void refresh() throws Exception {
    manager.refreshProvider(this);
  }

  /** Stores the new name, then tells the listeners (action 3). */
  public void update(ProviderRegistrationInfoDT regInfo) throws Exception {
    manager.updateProvider(this, regInfo);
  }

  public Iterator getOfferedPortlets() {
    return new ArrayList<>(offered.values()).iterator();
  }

  public String toString() { return getName(); }
}
