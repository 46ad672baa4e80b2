// Stand-in for the portal client's remote failure exception.
package oracle.portlet.client.container;

public class PortletRemoteException extends PortletException {
}
