// Stand-in for the IDE's assertion and timing helper.
package oracle.ide.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Assert {
  private static final Logger LOG = Logger.getLogger(Assert.class.getName());

  private Assert() {}

  public static void startTiming(String key, String msg, boolean log) {}

  public static void startTiming(String key, String msg, boolean log, boolean extra) {}

  public static void endTiming(String key, String msg, String extra, boolean log) {}

  public static void endTiming(String key, String msg, String extra, boolean log, boolean more) {}

  /** A debug assertion: logs the message at the fine level when the condition is false. */
  public static void check(boolean condition, String msg) {
    if (!condition) {
      LOG.fine(msg);
    }
  }

  /** Traces go to the fine log level only. */
  public static void printStackTrace(Throwable t) {
    if (t != null) {
      LOG.log(Level.FINE, t.toString(), t);
    }
  }
}
