// Stand-in for the IDE's web.xml bean model: a view over the <web-app> element of a DOM document.
package oracle.jdeveloper.xml.j2ee.war;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.SecurityRole;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebApp {
  /** Order of the <web-app> children (the strict DTD order; the schemas accept any order). */
  private static final List<String> ORDER = Arrays.asList(
      "icon", "display-name", "description", "distributable", "context-param", "filter", "filter-mapping",
      "listener", "servlet", "servlet-mapping", "session-config", "mime-mapping", "welcome-file-list",
      "error-page", "taglib", "jsp-config", "resource-env-ref", "resource-ref", "security-constraint",
      "login-config", "security-role", "env-entry", "ejb-ref", "ejb-local-ref", "service-ref");

  private final Document document;

  public WebApp(Document document) {
    this.document = document;
  }

  private Element root() {
    Element root = document.getDocumentElement();
    if (root == null) {
      throw new IllegalStateException("web.xml has no <web-app> element");
    }
    return root;
  }

  // ---- filters

  /** The <filter> element of that name, or null. */
  public Object findFilter(String name) {
    return findByChildText("filter", "filter-name", name);
  }

  public void addFilter(String name, String className) {
    addEntry("filter", "filter-name", name, "filter-class", className);
  }

  public void addFilterMappingUrlPattern(String filterName, String urlPattern) {
    addEntry("filter-mapping", "filter-name", filterName, "url-pattern", urlPattern);
  }

  public void addFilterMappingServletName(String filterName, String servletName) {
    addEntry("filter-mapping", "filter-name", filterName, "servlet-name", servletName);
  }

  /** The filter's mappings (FilterMapping), live; empty, never null. */
  public ElementList findFilterMappings(String filterName) {
    return new ElementList(() -> allByChildText("filter-mapping", "filter-name", filterName),
                           FilterMapping::new, null);
  }

  /** The filter's first mapping, or null. */
  public FilterMapping findFilterMapping(String filterName) {
    Element e = findByChildText("filter-mapping", "filter-name", filterName);
    return e == null ? null : new FilterMapping(e);
  }

  // ---- servlets

  public Servlet findServlet(String name) {
    Element e = findByChildText("servlet", "servlet-name", name);
    return e == null ? null : new Servlet(e);
  }

  /** Adds the servlet; the flag adds no mapping (callers map it with addServletMapping). */
  public void addServlet(String name, String className, boolean addServletMappingUrl) {
    addEntry("servlet", "servlet-name", name, "servlet-class", className);
  }

  /** The <servlet-mapping> element with that URL pattern, or null. */
  public Object findServletMapping(String urlPattern) {
    return findByChildText("servlet-mapping", "url-pattern", urlPattern);
  }

  public void addServletMapping(String servletName, String urlPattern) {
    addEntry("servlet-mapping", "servlet-name", servletName, "url-pattern", urlPattern);
  }

  /** Adds <tag><first>firstValue</first><second>secondValue</second></tag> in its place. */
  private void addEntry(String tag, String first, String firstValue, String second, String secondValue) {
    Element e = create(root(), tag, null, ORDER);
    create(e, first, firstValue, null);
    create(e, second, secondValue, null);
  }

  // ---- context parameters and security roles

  /** Sets the context parameter, replacing the value of one of the same name. */
  public void addContextParam(String name, String value) {
    Element param = findByChildText("context-param", "param-name", name);
    if (param != null) {
      Element v = firstChild(param, "param-value");
      if (v == null) {
        create(param, "param-value", value, null);
      } else {
        v.setTextContent(value);
      }
      return;
    }
    addEntry("context-param", "param-name", name, "param-value", value);
  }

  /** The <security-role>s (SecurityRole), live; adding a String adds a role of that name. */
  public ElementList getSecurityRoles() {
    return new ElementList(() -> children(root(), "security-role"), SecurityRole::new, value -> {
      Element role = create(root(), "security-role", null, ORDER);
      create(role, "role-name", String.valueOf(value), null);
      return role;
    });
  }

  // ---- DOM helpers shared with the other beans of this package

  static String localName(Node n) {
    String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    return name.substring(name.indexOf(':') + 1);
  }

  static List<Element> children(Element parent, String name) {
    List<Element> list = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName(n).equals(name)) {
        list.add((Element) n);
      }
    }
    return list;
  }

  static Element firstChild(Element parent, String name) {
    List<Element> list = children(parent, name);
    return list.isEmpty() ? null : list.get(0);
  }

  static String childText(Element parent, String name) {
    Element e = firstChild(parent, name);
    return e == null ? null : e.getTextContent().trim();
  }

  /**
   * Creates child {@code name} (in the parent's namespace and prefix) with the text, placed before the
   * first child that comes later in {@code order} (appended when order is null or says nothing).
   */
  static Element create(Element parent, String name, String text, List<String> order) {
    String ns = parent.getNamespaceURI();
    String prefix = parent.getPrefix();
    Element e = parent.getOwnerDocument().createElementNS(ns, prefix == null || prefix.isEmpty() ? name : prefix + ":" + name);
    if (text != null) {
      e.setTextContent(text);
    }
    Node before = null;
    int rank = order == null ? -1 : order.indexOf(name);
    if (rank >= 0) {
      for (Node n = parent.getFirstChild(); n != null && before == null; n = n.getNextSibling()) {
        if (n instanceof Element && order.indexOf(localName(n)) > rank) {
          before = n;
        }
      }
    }
    parent.insertBefore(e, before);
    return e;
  }

  private List<Element> allByChildText(String element, String child, String text) {
    List<Element> found = new ArrayList<>();
    if (document.getDocumentElement() == null) {
      return found;
    }
    for (Element e : children(root(), element)) {
      for (Element c : children(e, child)) {
        if (c.getTextContent().trim().equals(text)) {
          found.add(e);
          break;
        }
      }
    }
    return found;
  }

  private Element findByChildText(String element, String child, String text) {
    List<Element> found = allByChildText(element, child, text);
    return found.isEmpty() ? null : found.get(0);
  }
}
