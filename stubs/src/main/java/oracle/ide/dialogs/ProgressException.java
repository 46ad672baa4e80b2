// Stand-in for the IDE's failure of a progress-window run; the cause is what the work threw.
package oracle.ide.dialogs;

public class ProgressException extends Exception {
  public ProgressException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
