// Stand-in for the portal runtime's portlet string helpers.
package oracle.adfinternal.model.portlet.manager.utils;

public class PortletUtils {
  private PortletUtils() {}

  /** An id-safe form of a display name: letters, digits and '_' kept, others become '_'; never null. */
  public static String toValidIDStr(String name) {
    StringBuilder sb = new StringBuilder();
    if (name != null) {
      for (int i = 0; i < name.length(); i++) {
        char c = name.charAt(i);
        boolean ok = c < 128 && (Character.isLetterOrDigit(c) || c == '_');
        sb.append(ok ? c : '_');
      }
    }
    if (sb.length() == 0 || !Character.isLetter(sb.charAt(0)) && sb.charAt(0) != '_') {
      sb.insert(0, 'P');
    }
    return sb.toString();
  }

  /** The letters and digits of the string, others removed. */
  public static String toAlphanumericString(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c)) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** True when a character is not single-byte. */
  public static boolean hasMultibyte(String value) {
    if (value == null) {
      return false;
    }
    for (int i = 0; i < value.length(); i++) {
      if (value.charAt(i) > 0xFF) {
        return true;
      }
    }
    return false;
  }
}
