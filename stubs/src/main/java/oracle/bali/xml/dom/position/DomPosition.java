// Stand-in for the XML editor's insertion position in a document: a parent and the node to insert before.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public class DomPosition {
  private final Node parent;
  private final Node before;

  /** @param before the child to insert before, null to append */
  public DomPosition(Node parent, Node before) {
    this.parent = parent;
    this.before = before;
  }
}
