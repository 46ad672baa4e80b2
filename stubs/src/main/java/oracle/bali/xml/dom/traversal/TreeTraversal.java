// Stand-in for the XML editor's walk over a live document.
package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;

public interface TreeTraversal {
  Node getFirstChild(Node node);

  Node getNextSibling(Node node);
}
