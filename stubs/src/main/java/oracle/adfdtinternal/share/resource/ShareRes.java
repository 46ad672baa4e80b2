// Stand-in for the portal design-time share texts.
package oracle.adfdtinternal.share.resource;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ShareRes {
  private static final Map<Integer, String> TEXTS = new HashMap<>();

  static {
    TEXTS.put(1, "No application is open.");
    TEXTS.put(2, "The application {0} is not a folder on the file system.");
    TEXTS.put(3, "adf-config.xml could not be read: {0}");
    TEXTS.put(4, "adf-config.xml could not be written: {0}");
    TEXTS.put(5, "adf-config.xml does not exist: {0}");
    TEXTS.put(6, "adf-config.xml names no metadata store: {0}");
    TEXTS.put(7, "The metadata store folder {0} could not be created.");
    TEXTS.put(41, "The supported locales in adf-config.xml could not be parsed.");
  }

  private ShareRes() {}

  /** The text of the entry, or "" for an unknown index. */
  public static String getString(int index) {
    String text = TEXTS.get(index);
    return text == null ? "" : text;
  }

  public static String format(int index, Object... args) {
    return MessageFormat.format(getString(index), args);
  }
}
