// Stand-in for the IDE's GUID generator.
package oracle.ide.util;

import java.security.SecureRandom;

public class GuidGen {
  private static final SecureRandom RANDOM = new SecureRandom();

  private GuidGen() {}

  /** 16 random bytes. */
  public static byte[] uuidCreate() {
    byte[] bytes = new byte[16];
    RANDOM.nextBytes(bytes);
    return bytes;
  }

  /** The bytes as a GUID string: 8-4-4-4-12 hex digits. */
  public static String toString(byte[] uuid) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < uuid.length; i++) {
      if (i == 4 || i == 6 || i == 8 || i == 10) {
        sb.append('-');
      }
      sb.append(String.format("%02X", uuid[i] & 0xff));
    }
    return sb.toString();
  }
}
