// Stand-in for the portal runtime's logging helper.
package oracle.adfinternal.model.portlet.manager.utils;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;

public class LogUtil {
  private static final String ROOT = "oracle.adfinternal.model.portlet";

  private LogUtil() {}

  public static ADFLogger getLogger() { return ADFLogger.createADFLogger(ROOT); }

  public static ADFLogger getLogger(String name) { return ADFLogger.createADFLogger(name); }

  public static void entering(ADFLogger logger, String sourceClass, String sourceMethod) {
    logger.logp(Level.FINER, sourceClass, sourceMethod, "ENTRY");
  }

  public static void exiting(ADFLogger logger, String sourceClass, String sourceMethod) {
    logger.logp(Level.FINER, sourceClass, sourceMethod, "RETURN");
  }
}
