// Stand-in for the portal runtime's manager context contract.
package oracle.adfinternal.model.portlet.manager;

import javax.naming.Context;

public interface PortletProviderManagerContext {
  String getApplicationName();

  String getADFConfigURL() throws Exception;

  Context getConnectionsContext() throws Exception;
}
