// Stand-in for the faces binding utilities.
package oracle.adfdtinternal.view.faces.binding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class FacesBindingUtils {
  private static final Pattern BINDING = Pattern.compile("#\\{\\s*bindings\\.([A-Za-z_$][A-Za-z0-9_$]*)");

  private FacesBindingUtils() {}

  /**
   * The binding id an element's EL attributes refer to ({@code #{bindings.X}} or
   * {@code #{bindings.X.y}} gives X; the value attribute first), or null; null for non-elements.
   */
  public static String getBindingIdFromNode(Node node) {
    if (!(node instanceof Element)) {
      return null;
    }
    Element e = (Element) node;
    String id = match(e.getAttribute("value"));
    if (id != null) {
      return id;
    }
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      id = match(attrs.item(i).getNodeValue());
      if (id != null) {
        return id;
      }
    }
    return null;
  }

  private static String match(String value) {
    if (value == null) {
      return null;
    }
    Matcher m = BINDING.matcher(value);
    return m.find() ? m.group(1) : null;
  }
}
