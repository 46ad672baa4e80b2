// Stand-in for the portal client's base portlet exception.
package oracle.portlet.client.container;

public class PortletException extends Exception {
  public PortletException() {}

  public PortletException(String message) { super(message); }

  public PortletException(String message, Throwable cause) { super(message, cause); }
}
