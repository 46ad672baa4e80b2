// Stand-in for the XML editor's grammar complex type: attributes and content.
package oracle.bali.xml.grammar;

import java.util.Collection;

public interface ComplexType extends Type {
  ContentGroup getContentGroup();

  boolean isAbstract();

  /** The attribute definitions (AttributeDef), in order. */
  Collection getAttributeDefs();

  Wildcard getAttributeWildcard();

  Type getBaseType();

  int getDerivationMethod();

  int getVariety();
}
