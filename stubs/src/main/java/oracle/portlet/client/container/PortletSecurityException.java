// Stand-in for the portal client's security failure exception.
package oracle.portlet.client.container;

public class PortletSecurityException extends PortletException {
  public PortletSecurityException(String message) { super(message); }

  public PortletSecurityException(String message, Throwable cause) { super(message, cause); }
}
