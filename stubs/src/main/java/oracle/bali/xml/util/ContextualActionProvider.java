// Stand-in for the XML editor's provider of context actions for a node.
package oracle.bali.xml.util;

import java.util.List;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public interface ContextualActionProvider {
  List getContextualActions(XmlContext xmlContext, XmlKey baseKey, Node node);
}
