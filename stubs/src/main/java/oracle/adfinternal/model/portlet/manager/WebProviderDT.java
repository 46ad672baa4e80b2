// Stand-in for the portal runtime's registered web (PDK) producer.
package oracle.adfinternal.model.portlet.manager;

public class WebProviderDT extends ProviderDT {
  WebProviderDT(PortletProviderManager manager, String id, String name, String connectionId) {
    super(manager, id, 1, name, connectionId);
  }
}
