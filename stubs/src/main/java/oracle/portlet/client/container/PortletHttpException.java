// Stand-in for the portal client's HTTP error exception.
package oracle.portlet.client.container;

public class PortletHttpException extends PortletException {
  public PortletHttpException(String message) { super(message); }

  public PortletHttpException(String message, Throwable cause) { super(message, cause); }
}
