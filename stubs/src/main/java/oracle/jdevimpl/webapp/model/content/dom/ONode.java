// Stand-in for the visual editor's node of the page content model.
package oracle.jdevimpl.webapp.model.content.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/** Wraps a DOM element of the page. */
public class ONode {
  private final Element element;

  public ONode(Element element) {
    this.element = element;
  }

  /** The attribute node, or null when absent. */
  public Attr getAttribute(String name) {
    return element.getAttributeNode(name);
  }
}
