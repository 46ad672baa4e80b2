// Stand-in for the portal client's description-processing exception.
package oracle.portlet.utils;

import oracle.portlet.client.container.PortletException;

public class PortletWSDLProcessingException extends PortletException {
  public PortletWSDLProcessingException(String message) { super(message); }

  public PortletWSDLProcessingException(String message, Throwable cause) { super(message, cause); }
}
