// Stand-in for the XML editor's provider of fixed-attribute element definitions (palette items).
package oracle.bali.xml.grammar;

import java.util.Collection;

public interface FixedAttributeElementDefProvider {
  /** The attribute whose value selects the definition. */
  QualifiedName getFixedAttributeName();

  /** Every definition offered, each a separate palette item. */
  Collection getFixedAttributeElementDefs();

  /** The definition for an attribute value, or null. */
  FixedAttributeElementDef getFixedAttributeElementDef(String value);
}
