// Stand-in for the IDE's URL file system: existence checks and copies for file: and jar: URLs.
package oracle.ide.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class URLFileSystem {
  private URLFileSystem() {}

  /** True when the file or directory (or jar entry) exists; "..//name" counts like ".../name". */
  public static boolean exists(URL url) {
    if (url == null) {
      return false;
    }
    File file = toFile(url);
    if (file != null) {
      return file.exists();
    }
    try {
      URLConnection c = url.openConnection();
      c.setUseCaches(false);
      if (c instanceof JarURLConnection) {
        return ((JarURLConnection) c).getJarEntry() != null;
      }
      try (InputStream in = c.getInputStream()) {
        return true;
      }
    } catch (IOException e) {
      return false;
    }
  }

  /** True when the directory exists or could be created. */
  public static boolean isValid(URL url) {
    File file = url == null ? null : toFile(url);
    if (file == null) {
      return false;
    }
    file = file.getAbsoluteFile();
    if (file.exists()) {
      return file.isDirectory();
    }
    File parent = file.getParentFile();
    while (parent != null && !parent.exists()) {
      parent = parent.getParentFile();
    }
    return parent != null && parent.isDirectory() && parent.canWrite();
  }

  /** Copies from (file:, jar: or any readable URL) to the file URL to, creating missing parent directories. */
  public static void copy(URL from, URL to) throws IOException {
    File target = to == null ? null : toFile(to);
    if (from == null || target == null) {
      throw new FileNotFoundException("Cannot copy " + from + " to " + to);
    }
    File parent = target.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new IOException("Cannot create directory " + parent);
    }
    URLConnection c = from.openConnection();
    c.setUseCaches(false);
    try (InputStream in = c.getInputStream()) {
      Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** The local file of a file: URL, or null for other URLs. */
  static File toFile(URL url) {
    if (!"file".equalsIgnoreCase(url.getProtocol())) {
      return null;
    }
    String path = url.getPath().replace('\\', '/');
    try {
      path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      // keep the raw path
    }
    String host = url.getHost();
    if (host != null && !host.isEmpty()) {
      path = "//" + host + path;
    }
    return new File(path);
  }
}
