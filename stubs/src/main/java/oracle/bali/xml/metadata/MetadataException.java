// Stand-in for the XML editor's metadata evaluation failure.
package oracle.bali.xml.metadata;

public class MetadataException extends Exception {
  public MetadataException(String message) {
    super(message);
  }

  public MetadataException(String message, Throwable cause) {
    super(message, cause);
  }
}
