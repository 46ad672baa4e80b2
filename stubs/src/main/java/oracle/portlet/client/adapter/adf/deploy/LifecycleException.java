// Stand-in for the portal client's deployment lifecycle failure.
package oracle.portlet.client.adapter.adf.deploy;

public class LifecycleException extends Exception {
  public LifecycleException(String message) {
    super(message);
  }

  public LifecycleException(String message, Throwable cause) {
    super(message, cause);
  }
}
