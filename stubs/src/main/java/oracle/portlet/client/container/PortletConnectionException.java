// Stand-in for the portal client's connection failure exception.
package oracle.portlet.client.container;

public class PortletConnectionException extends PortletException {
  public PortletConnectionException(String message) { super(message); }

  public PortletConnectionException(String message, Throwable cause) { super(message, cause); }
}
