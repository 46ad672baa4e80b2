// Stand-in for the portal runtime's configuration exception.
package oracle.adfinternal.model.portlet.manager.exceptions;

public class InvalidConfigException extends Exception {
  public InvalidConfigException(String message) { super(message); }

  public InvalidConfigException(String message, Throwable cause) { super(message, cause); }
}
