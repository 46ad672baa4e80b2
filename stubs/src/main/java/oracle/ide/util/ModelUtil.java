// Stand-in for the IDE's model utilities.
package oracle.ide.util;

import java.util.Objects;

public class ModelUtil {
  private ModelUtil() {}

  /** Null-safe equality. */
  public static boolean areEqual(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
