// Stand-in for the IDE's packaging contributor: a source of files for a packaging group.
package oracle.jdeveloper.deploy.common;

import java.io.File;
import java.net.URL;

public class Contributor {
  /** Type 1: every file of the directory tree at the URL. */
  public static final int DIRECTORY = 1;

  private final int type;
  private final URL url;

  public Contributor(int type, URL url) {
    this.type = type;
    this.url = url;
  }

  public int getType() { return type; }

  public URL getURL() { return url; }

  /** The directory of a type-1 contributor (a file: URL; "file:////dir" style is accepted). */
  public File getDirectory() {
    try {
      return new File(url.toURI());
    } catch (Exception e) {
      return new File(url.getPath());
    }
  }
}
