// Stand-in for the metadata services' persistence configuration.
package oracle.mds.config;

import oracle.mds.persistence.MetadataStore;

public class PConfig {
  private final MetadataStore[] stores;

  public PConfig(MetadataStore[] stores) {
    this.stores = stores.clone();
  }

  public MetadataStore[] getMetadataStores() {
    return stores.clone();
  }
}
