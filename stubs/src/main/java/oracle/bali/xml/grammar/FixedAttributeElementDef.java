// Stand-in for the XML editor's element definition keyed by a fixed attribute value.
package oracle.bali.xml.grammar;

public interface FixedAttributeElementDef extends ElementDef {
  AttributeDef getFixedAttribute();
}
