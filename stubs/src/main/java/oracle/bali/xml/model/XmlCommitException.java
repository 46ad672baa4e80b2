// Stand-in for the XML editor's failure to commit a model transaction.
package oracle.bali.xml.model;

public class XmlCommitException extends Exception {
  public XmlCommitException(String message) {
    super(message);
  }

  public XmlCommitException(String message, Throwable cause) {
    super(message, cause);
  }
}
