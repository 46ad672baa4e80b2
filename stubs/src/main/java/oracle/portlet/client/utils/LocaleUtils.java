// Stand-in for the portal client's locale helper.
package oracle.portlet.client.utils;

import java.util.Locale;

public class LocaleUtils {
  private LocaleUtils() {}

  /** Parses "ll", "ll_CC" or "ll_CC_variant" ('-' is taken as '_' too). */
  public static Locale createLocale(String value) {
    if (value == null) {
      throw new IllegalArgumentException("locale is null");
    }
    String[] parts = value.trim().replace('-', '_').split("_", 3);
    if (parts[0].length() == 0) {
      throw new IllegalArgumentException("invalid locale: " + value);
    }
    if (parts.length == 1) {
      return new Locale(parts[0]);
    }
    if (parts.length == 2) {
      return new Locale(parts[0], parts[1]);
    }
    return new Locale(parts[0], parts[1], parts[2]);
  }
}
