// Stand-in for the runtime XML parser's element class: wraps a JDK DOM element and delegates to it.
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

/**
 * Unlike the runtime parser, whose elements are themselves the nodes of its tree, this stub only
 * wraps a JDK element. Nodes reached through it, such as parents, children, siblings and
 * getElementsByTagName results, are plain JDK nodes rather than XMLElement, so casting them to
 * XMLElement fails here.
 */
public class XMLElement implements Element {
  private final Element element;

  public XMLElement(Element element) {
    if (element == null) {
      throw new IllegalArgumentException("null element");
    }
    this.element = element;
  }

  private static Node unwrap(Node n) {
    return n instanceof XMLElement ? ((XMLElement) n).element : n;
  }

  // Element
  public String getTagName() { return element.getTagName(); }
  public String getAttribute(String name) { return element.getAttribute(name); }
  public void setAttribute(String name, String value) throws DOMException { element.setAttribute(name, value); }
  public void removeAttribute(String name) throws DOMException { element.removeAttribute(name); }
  public Attr getAttributeNode(String name) { return element.getAttributeNode(name); }
  public Attr setAttributeNode(Attr attr) throws DOMException { return element.setAttributeNode(attr); }
  public Attr removeAttributeNode(Attr attr) throws DOMException { return element.removeAttributeNode(attr); }
  public NodeList getElementsByTagName(String name) { return element.getElementsByTagName(name); }
  public String getAttributeNS(String ns, String local) throws DOMException { return element.getAttributeNS(ns, local); }
  public void setAttributeNS(String ns, String qname, String value) throws DOMException {
    element.setAttributeNS(ns, qname, value);
  }
  public void removeAttributeNS(String ns, String local) throws DOMException { element.removeAttributeNS(ns, local); }
  public Attr getAttributeNodeNS(String ns, String local) throws DOMException {
    return element.getAttributeNodeNS(ns, local);
  }
  public Attr setAttributeNodeNS(Attr attr) throws DOMException { return element.setAttributeNodeNS(attr); }
  public NodeList getElementsByTagNameNS(String ns, String local) throws DOMException {
    return element.getElementsByTagNameNS(ns, local);
  }
  public boolean hasAttribute(String name) { return element.hasAttribute(name); }
  public boolean hasAttributeNS(String ns, String local) throws DOMException { return element.hasAttributeNS(ns, local); }
  public TypeInfo getSchemaTypeInfo() { return element.getSchemaTypeInfo(); }
  public void setIdAttribute(String name, boolean isId) throws DOMException { element.setIdAttribute(name, isId); }
  public void setIdAttributeNS(String ns, String local, boolean isId) throws DOMException {
    element.setIdAttributeNS(ns, local, isId);
  }
  public void setIdAttributeNode(Attr attr, boolean isId) throws DOMException { element.setIdAttributeNode(attr, isId); }

  // Node
  public String getNodeName() { return element.getNodeName(); }
  public String getNodeValue() throws DOMException { return element.getNodeValue(); }
  public void setNodeValue(String value) throws DOMException { element.setNodeValue(value); }
  public short getNodeType() { return element.getNodeType(); }
  public Node getParentNode() { return element.getParentNode(); }
  public NodeList getChildNodes() { return element.getChildNodes(); }
  public Node getFirstChild() { return element.getFirstChild(); }
  public Node getLastChild() { return element.getLastChild(); }
  public Node getPreviousSibling() { return element.getPreviousSibling(); }
  public Node getNextSibling() { return element.getNextSibling(); }
  public NamedNodeMap getAttributes() { return element.getAttributes(); }
  public Document getOwnerDocument() { return element.getOwnerDocument(); }
  public Node insertBefore(Node newChild, Node refChild) throws DOMException {
    return element.insertBefore(unwrap(newChild), unwrap(refChild));
  }
  public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
    return element.replaceChild(unwrap(newChild), unwrap(oldChild));
  }
  public Node removeChild(Node oldChild) throws DOMException { return element.removeChild(unwrap(oldChild)); }
  public Node appendChild(Node newChild) throws DOMException { return element.appendChild(unwrap(newChild)); }
  public boolean hasChildNodes() { return element.hasChildNodes(); }
  public Node cloneNode(boolean deep) { return new XMLElement((Element) element.cloneNode(deep)); }
  public void normalize() { element.normalize(); }
  public boolean isSupported(String feature, String version) { return element.isSupported(feature, version); }
  public String getNamespaceURI() { return element.getNamespaceURI(); }
  public String getPrefix() { return element.getPrefix(); }
  public void setPrefix(String prefix) throws DOMException { element.setPrefix(prefix); }
  public String getLocalName() { return element.getLocalName(); }
  public boolean hasAttributes() { return element.hasAttributes(); }
  public String getBaseURI() { return element.getBaseURI(); }
  public short compareDocumentPosition(Node other) throws DOMException {
    return element.compareDocumentPosition(unwrap(other));
  }
  public String getTextContent() throws DOMException { return element.getTextContent(); }
  public void setTextContent(String text) throws DOMException { element.setTextContent(text); }
  public boolean isSameNode(Node other) { return element.isSameNode(unwrap(other)); }
  public String lookupPrefix(String ns) { return element.lookupPrefix(ns); }
  public boolean isDefaultNamespace(String ns) { return element.isDefaultNamespace(ns); }
  public String lookupNamespaceURI(String prefix) { return element.lookupNamespaceURI(prefix); }
  public boolean isEqualNode(Node other) { return element.isEqualNode(unwrap(other)); }
  public Object getFeature(String feature, String version) { return element.getFeature(feature, version); }
  public Object setUserData(String key, Object data, UserDataHandler handler) {
    return element.setUserData(key, data, handler);
  }
  public Object getUserData(String key) { return element.getUserData(key); }

  public String toString() { return element.toString(); }
}
