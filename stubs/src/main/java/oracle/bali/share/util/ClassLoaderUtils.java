// Stand-in for the IDE's class-loader helper.
package oracle.bali.share.util;

import java.net.URL;

public final class ClassLoaderUtils {
  private ClassLoaderUtils() {}

  /** A class-path resource (name without leading '/'), or null when absent. */
  public static URL getResource(String classPathName) {
    if (classPathName == null) {
      return null;
    }
    String name = classPathName.startsWith("/") ? classPathName.substring(1) : classPathName;
    URL url = null;
    ClassLoader tccl = Thread.currentThread().getContextClassLoader();
    if (tccl != null) {
      url = tccl.getResource(name);
    }
    if (url == null) {
      url = ClassLoaderUtils.class.getClassLoader().getResource(name);
    }
    return url;
  }
}
