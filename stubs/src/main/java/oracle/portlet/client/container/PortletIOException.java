// Stand-in for the portal client's I/O failure exception.
package oracle.portlet.client.container;

public class PortletIOException extends PortletException {
}
