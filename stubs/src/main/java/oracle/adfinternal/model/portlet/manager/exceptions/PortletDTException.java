// Stand-in for the portal runtime's design-time exception.
package oracle.adfinternal.model.portlet.manager.exceptions;

public class PortletDTException extends Exception {
  public PortletDTException(String message) { super(message); }

  public PortletDTException(String message, Throwable cause) { super(message, cause); }
}
