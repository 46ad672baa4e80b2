// Stand-in for the metadata services' configuration (as read from adf-config.xml).
package oracle.mds.config;

public class MDSConfig {
  private final PConfig pConfig;

  public MDSConfig(PConfig pConfig) {
    this.pConfig = pConfig;
  }

  public PConfig getPConfig() {
    return pConfig;
  }
}
