// Stand-in for the IDE's resource bundle loader.
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class BundleLoader {
  private BundleLoader() {}

  public static ResourceBundle getBundle(String baseName, ClassLoader loader) {
    return ResourceBundle.getBundle(baseName, Locale.getDefault(),
        loader != null ? loader : ClassLoader.getSystemClassLoader());
  }
}
