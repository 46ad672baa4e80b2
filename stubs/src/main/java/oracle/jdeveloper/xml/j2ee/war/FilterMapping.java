// Stand-in for the IDE's web.xml <filter-mapping> bean.
package oracle.jdeveloper.xml.j2ee.war;

import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class FilterMapping {
  private final Element element;

  public FilterMapping(Element element) {
    this.element = element;
  }

  /** The first <servlet-name>, or null for a URL-pattern mapping. */
  public String getServletName() { return WebApp.childText(element, "servlet-name"); }

  /** The <dispatcher> values (Strings), live: adding "FORWARD" writes a <dispatcher>FORWARD</dispatcher>. */
  public ElementList getDispatchers() {
    return new ElementList(() -> WebApp.children(element, "dispatcher"),
                           e -> e.getTextContent().trim(),
                           value -> WebApp.create(element, "dispatcher", String.valueOf(value), null));
  }
}
