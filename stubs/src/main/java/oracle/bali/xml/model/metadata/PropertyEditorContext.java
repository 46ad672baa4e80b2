// Stand-in for the XML editor's description of the attribute a property editor edits.
package oracle.bali.xml.model.metadata;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public interface PropertyEditorContext {
  XmlContext getXmlContext();

  /** The element that owns the edited attribute. */
  Node getOwnerNode();

  /** The key of the edited attribute (getAttributeQName() names it). */
  XmlKey getKey();
}
