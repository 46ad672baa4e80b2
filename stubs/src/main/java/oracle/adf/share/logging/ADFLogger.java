// Stand-in for the framework logger: a java.util.logging.Logger with the source-class forms the add-in calls.
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class ADFLogger extends Logger {
  protected ADFLogger(String name) {
    super(name, null);
    setParent(Logger.getLogger(""));
  }

  public static synchronized ADFLogger createADFLogger(String name) {
    Logger existing = LogManager.getLogManager().getLogger(name);
    if (existing instanceof ADFLogger) {
      return (ADFLogger) existing;
    }
    ADFLogger logger = new ADFLogger(name);
    if (!LogManager.getLogManager().addLogger(logger)) {
      Logger again = LogManager.getLogManager().getLogger(name);
      if (again instanceof ADFLogger) {
        return (ADFLogger) again;
      }
    }
    return logger;
  }

  public static ADFLogger createADFLogger(Class cls) {
    return createADFLogger(cls.getName());
  }

  public void throwing(Level level, String sourceClass, String sourceMethod, Throwable t) {
    logp(level, sourceClass, sourceMethod, "THROW", t);
  }

  public void warning(String sourceClass, String sourceMethod, String msg) {
    logp(Level.WARNING, sourceClass, sourceMethod, msg);
  }

  public void finest(String sourceClass, String sourceMethod, String msg) {
    logp(Level.FINEST, sourceClass, sourceMethod, msg);
  }

  public void info(String sourceClass, String sourceMethod, String msg) {
    logp(Level.INFO, sourceClass, sourceMethod, msg);
  }
}
