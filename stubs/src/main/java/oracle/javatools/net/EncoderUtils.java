// Stand-in for the IDE's URL encoder: %-escapes unsafe characters, keeping the scheme, ':', '/' and
// existing escapes.
package oracle.javatools.net;

import java.io.UnsupportedEncodingException;

public class EncoderUtils {
  private static final String SAFE = "-_.~/:!$&'()*+,;=@";

  private EncoderUtils() {}

  public static String encodeURL(String url, String charset, boolean unused) throws UnsupportedEncodingException {
    if (url == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < url.length(); ) {
      int cp = url.codePointAt(i);
      i += Character.charCount(cp);
      boolean escape = cp == '%' && i + 1 < url.length() && Character.digit(url.charAt(i), 16) >= 0
          && Character.digit(url.charAt(i + 1), 16) >= 0;
      if (escape || cp < 128 && (Character.isLetterOrDigit(cp) || SAFE.indexOf(cp) >= 0)) {
        sb.append((char) cp);
      } else {
        for (byte b : new String(Character.toChars(cp)).getBytes(charset)) {
          sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
              .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
      }
    }
    return sb.toString();
  }
}
