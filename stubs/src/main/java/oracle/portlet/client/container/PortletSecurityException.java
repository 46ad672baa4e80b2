// Stand-in for the portal client's security failure exception.
package oracle.portlet.client.container;

public class PortletSecurityException extends PortletException {
}
