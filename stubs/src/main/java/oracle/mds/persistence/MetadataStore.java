// Stand-in for the metadata services' file metadata store.
package oracle.mds.persistence;

import java.io.File;

public class MetadataStore {
  private final File dir;

  public MetadataStore(File dir) {
    this.dir = dir.getAbsoluteFile();
  }

  /** "MetadataStore path = <absolute dir>;" */
  public String toString() {
    return "MetadataStore path = " + dir.getPath() + ";";
  }
}
