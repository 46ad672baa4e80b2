// Stand-in for the portal runtime's manager context contract.
package oracle.adfinternal.model.portlet.manager;

import java.util.Locale;

import javax.naming.Context;

public interface PortletProviderManagerContext {
  String getApplicationName();

  String getADFConfigURL() throws Exception;

  Locale[] getSupportedLocales() throws Exception;

  boolean adfConfigExists() throws Exception;

  boolean isWorkplaceApplication() throws Exception;

  Context getConnectionsContext() throws Exception;

  void closeConnectionsContext() throws Exception;
}
