// Stand-in for a metadata services instance over an application's metadata store.
package oracle.mds.core;

import oracle.mds.config.MDSConfig;

public class MDSInstance {
  private final MDSConfig config;

  public MDSInstance(MDSConfig config) {
    this.config = config;
  }
}
