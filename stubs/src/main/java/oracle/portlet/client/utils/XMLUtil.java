// Stand-in for the portal client's XML helper.
package oracle.portlet.client.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUtil {
  private XMLUtil() {}

  /** Text of the direct child elements named childTag, in document order; null when none. */
  public static String[] getStringArrayValue(Element parent, String childTag) {
    if (parent == null || childTag == null) {
      return null;
    }
    try {
      List<String> values = new ArrayList<>();
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n.getNodeType() == Node.ELEMENT_NODE) {
          String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
          if (childTag.equals(name) || childTag.equals(n.getNodeName())) {
            String text = n.getTextContent();
            values.add(text == null ? "" : text.trim());
          }
        }
      }
      return values.isEmpty() ? null : values.toArray(new String[0]);
    } catch (RuntimeException e) {
      return null;
    }
  }
}
