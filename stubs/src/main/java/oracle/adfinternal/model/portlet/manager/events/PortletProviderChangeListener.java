// Stand-in for the portal runtime's producer change listener.
package oracle.adfinternal.model.portlet.manager.events;

public interface PortletProviderChangeListener {
  void provChanged(PortletProviderChangeEvent event);
}
