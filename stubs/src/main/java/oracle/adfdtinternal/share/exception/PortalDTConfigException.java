// Stand-in for the portal design-time configuration error.
package oracle.adfdtinternal.share.exception;

public class PortalDTConfigException extends Exception {
  public PortalDTConfigException(String message) {
    super(message);
  }

  public PortalDTConfigException(String message, Throwable cause) {
    super(message, cause);
  }

  /** The readable message shown to the user. */
  public String getErrorMessage() {
    return getMessage();
  }
}
