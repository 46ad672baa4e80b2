// Stand-in for a metadata services instance over an application's metadata store.
package oracle.mds.core;

import oracle.mds.config.MDSConfig;

public class MDSInstance {
  public MDSInstance(MDSConfig config) {}
}
