// Stand-in for the IDE's general utilities.
package oracle.ide.util;

import java.awt.Frame;

import javax.lang.model.SourceVersion;

import oracle.ide.Ide;

public class IdeUtil {
  private IdeUtil() {}

  public static Frame getMainWindow() {
    return Ide.getMainWindow();
  }

  /** Escapes &, <, >, " and ' so the text fits in a double-quoted attribute. */
  public static String replaceHTMLReservedCharacters(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The standard Java identifier test (keywords are not identifiers). */
  public static boolean isJavaIdentifier(String s) {
    return s != null && SourceVersion.isIdentifier(s) && !SourceVersion.isKeyword(s);
  }
}
