// Stand-in for the design-time external-application configuration of an application.
package oracle.adf.extapp.config;

import java.io.File;
import java.net.URI;

public class DTExtAppConfig {
  private final File adfConfig;

  /**
   * @param applicationName the application's workspace URL string (a file: URL of the .jws); its
   *        external applications are kept in W/.adf/META-INF/adf-config.xml
   */
  public DTExtAppConfig(String applicationName) throws Exception {
    File workspaceFile = new File(new URI(applicationName));
    adfConfig = new File(workspaceFile.getParentFile(),
        ".adf" + File.separator + "META-INF" + File.separator + "adf-config.xml");
  }

  /** The adf-config.xml that holds the application's external applications (it may not exist). */
  public File getADFConfigFile() {
    return adfConfig;
  }
}
