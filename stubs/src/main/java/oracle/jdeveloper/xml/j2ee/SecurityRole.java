// Stand-in for the IDE's web.xml <security-role> bean.
package oracle.jdeveloper.xml.j2ee;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SecurityRole {
  private final Element element;

  public SecurityRole(Element element) {
    this.element = element;
  }

  /** The text of the <role-name> child, or null. */
  public String getRoleName() {
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        if (name.substring(name.indexOf(':') + 1).equals("role-name")) {
          return n.getTextContent().trim();
        }
      }
    }
    return null;
  }
}
