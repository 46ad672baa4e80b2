// Stand-in for the XML editor's base class of element definitions.
package oracle.bali.xml.grammar.common;

import oracle.bali.xml.grammar.ElementDef;

public abstract class AbstractElementDef implements ElementDef {
  protected AbstractElementDef() {}

  public String toString() {
    return String.valueOf(getQualifiedName());
  }
}
