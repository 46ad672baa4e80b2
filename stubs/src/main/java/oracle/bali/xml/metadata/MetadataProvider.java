// Stand-in for the XML editor's source of metadata items (display names, group, ...) for keys.
package oracle.bali.xml.metadata;

public interface MetadataProvider {
  /** The item (e.g. a QualifiedName of the metadata namespace) for the key, or null when unknown. */
  Object getMetadataItem(Object key, Object itemKey) throws MetadataException;

  /** The function (a MetadataFunction) of that namespace or prefix and name, or null. */
  Object getFunction(String namespace, String name);
}
