// Stand-in for the page-definition framework's base design-time object bound to a DOM element.
package oracle.adf.dt.objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import oracle.adfdt.transaction.TransactionManager;
import oracle.ide.util.IdeUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A design-time object over one DOM element. It works before the element is attached; attributes
 * are unqualified.
 */
public class JUDTBaseElementObject {
  private Element element;
  private TransactionManager transactionManager;
  private JUDTBaseBindingContainer container;

  public JUDTBaseElementObject() {}

  public void initializeFromElement(TransactionManager tx, Element e) {
    this.transactionManager = tx;
    this.element = e;
  }

  /** The bound element (null before initializeFromElement). */
  public Element getElement() {
    return element;
  }

  public TransactionManager getTransactionManager() {
    return transactionManager;
  }

  /** The page definition this object is registered in, or null. */
  public JUDTBaseBindingContainer getContainer() {
    return container;
  }

  void setContainer(JUDTBaseBindingContainer container) {
    this.container = container;
  }

  public String getId() {
    return getAttribute("id");
  }

  public void setId(String id) throws PropertyVetoException {
    validateIdAsJavaIdentifier(id);
    setXMLAttribute("id", id);
  }

  /** The attribute's value, or null when absent. */
  public String getAttribute(String name) {
    Element e = getElement();
    if (e == null) {
      return null;
    }
    Attr a = e.getAttributeNode(name);
    return a == null ? null : a.getValue();
  }

  public void setAttribute(String name, String value) {
    setXMLAttribute(name, value);
  }

  /** Sets (or, for null, removes) an unqualified attribute. */
  public void setXMLAttribute(String name, String value) {
    Element e = getElement();
    if (e == null) {
      throw new IllegalStateException("Object is not bound to an element");
    }
    Attr a = e.getAttributeNode(name);
    if (value == null) {
      if (a != null) {
        e.removeAttributeNode(a);
      }
    } else if (a != null) {
      a.setValue(value);
    } else {
      e.setAttributeNS(null, name, value);
    }
    changed();
  }

  protected void throwInvalidIdException(String id) throws PropertyVetoException {
    throw new PropertyVetoException("Invalid id: " + id,
        new PropertyChangeEvent(this, "id", getId(), id));
  }

  protected void validateIdAsJavaIdentifier(String id) throws PropertyVetoException {
    if (!IdeUtil.isJavaIdentifier(id)) {
      throwInvalidIdException(id);
    }
  }

  /** The element's local name. */
  public String getXMLElementTag() {
    Element e = getElement();
    return e == null ? null : localName(e);
  }

  /** The element's namespace. */
  public String getNameSpaceUrl() {
    Element e = getElement();
    return e == null ? null : e.getNamespaceURI();
  }

  /** The first direct child element with that local name, or null. */
  public Element findChild(String localName) {
    Element e = getElement();
    if (e == null) {
      return null;
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName.equals(localName(n))) {
        return (Element) n;
      }
    }
    return null;
  }

  /** The first direct child element with that namespace and local name, or null. */
  public Element findChild(String namespace, String localName) {
    Element e = getElement();
    if (e == null) {
      return null;
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName.equals(localName(n))
          && (namespace == null ? n.getNamespaceURI() == null : namespace.equals(n.getNamespaceURI()))) {
        return (Element) n;
      }
    }
    return null;
  }

  public Document getOwnerDocument() {
    Element e = getElement();
    return e == null ? null : e.getOwnerDocument();
  }

  public Document getDocument() {
    return getOwnerDocument();
  }

  public Element appendChild(Element child) {
    getElement().appendChild(child);
    changed();
    return child;
  }

  /** Detaches the element and unregisters this object from its page definition. */
  public void removeFromParent() {
    Element e = getElement();
    Document doc = getOwnerDocument();
    if (e != null && e.getParentNode() != null) {
      e.getParentNode().removeChild(e);
    }
    if (container != null) {
      container.unregister(this);
      container = null;
    }
    if (transactionManager != null) {
      transactionManager.documentChanged(doc);
    }
  }

  /** Tells the transaction manager that the document was edited (written at once outside a transaction). */
  protected void changed() {
    Element e = getElement();
    if (transactionManager != null && e != null && isAttached(e)) {
      transactionManager.documentChanged(e.getOwnerDocument());
    }
  }

  static boolean isAttached(Node n) {
    Node p = n;
    while (p.getParentNode() != null) {
      p = p.getParentNode();
    }
    return p.getNodeType() == Node.DOCUMENT_NODE;
  }

  static String localName(Node n) {
    String name = n.getLocalName();
    if (name == null) {
      name = n.getNodeName();
      int i = name.indexOf(':');
      if (i >= 0) {
        name = name.substring(i + 1);
      }
    }
    return name;
  }
}
