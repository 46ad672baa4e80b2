// Stand-in for the IDE's URL factory: directory and file URLs resolved against a base.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

public class URLFactory {
  private URLFactory() {}

  /** A directory URL ending in '/'; relativeDir may or may not end in '/'. */
  public static URL newDirURL(URL base, String relativeDir) {
    if (base == null) {
      return null;
    }
    String rel = relativeDir == null ? "" : relativeDir.replace('\\', '/');
    if (!rel.isEmpty() && !rel.endsWith("/")) {
      rel = rel + "/";
    }
    return resolve(base, rel);
  }

  /** The URL of the file fileName inside the directory dir. */
  public static URL newURL(URL dir, String fileName) {
    if (dir == null) {
      return null;
    }
    return resolve(dir, fileName == null ? "" : fileName.replace('\\', '/'));
  }

  private static URL resolve(URL base, String rel) {
    try {
      String b = base.toString();
      URL dir = b.endsWith("/") ? base : new URL(b + "/");
      return rel.isEmpty() ? dir : new URL(dir, rel);
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
