// Stand-in for the page-definition framework's page definition (binding container) object.
package oracle.adf.dt.objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.dt.managers.FactoryManager;
import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adfdt.transaction.TransactionManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A page-definition document (root <pageDefinition>, ns http://xmlns.oracle.com/adfm/uimodel).
 * Elements under <executables> are turned into objects: by the factory registered for their
 * namespace (FactoryManager), else as plain JUDTControlBinding; the same object is returned for an
 * element as long as the element stays under <executables>.
 */
public class JUDTBaseBindingContainer extends JUDTBaseElementObject {
  private static final String NS = PageDefinitionManager.UIMODEL_NS;

  private final Document document;
  private final URL url;
  private final Map<Element, JUDTBaseElementObject> executables = new IdentityHashMap<>();
  private final List<Element> order = new ArrayList<>();

  public JUDTBaseBindingContainer(TransactionManager tx, Document document, URL url) {
    this.document = document;
    this.url = url;
    initializeFromElement(tx, document.getDocumentElement());
    syncExecutables();
  }

  /** Always the document's current root element. */
  public Element getElement() {
    return document.getDocumentElement();
  }

  public Document getOwnerDocument() {
    return document;
  }

  public Document getDocument() {
    return document;
  }

  public URL getURL() {
    return url;
  }

  public String getNameSpaceUrl() {
    return NS;
  }

  /** The package of the page definition (attribute "Package"), e.g. view.pageDefs. */
  public String getPackageName() {
    return getAttribute("Package");
  }

  /** Package and id, e.g. view.pageDefs.homePageDef. */
  public String getFullName() {
    String pkg = getPackageName();
    String id = getId();
    return pkg == null || pkg.isEmpty() ? id : pkg + "." + id;
  }

  public synchronized JUDTControlBinding findExecutable(String id) {
    if (id == null) {
      return null;
    }
    syncExecutables();
    for (Element e : order) {
      JUDTBaseElementObject o = executables.get(e);
      if (o instanceof JUDTControlBinding && id.equals(e.getAttribute("id"))) {
        return (JUDTControlBinding) o;
      }
    }
    return null;
  }

  /** Appends the (already filled) element of the binding under <executables> and registers it. */
  public synchronized void addExecutable(JUDTControlBinding binding) {
    Element e = binding.getElement();
    if (e == null) {
      throw new IllegalArgumentException("The executable is not bound to an element");
    }
    String id = binding.getId();
    if (id != null && findExecutable(id) != null) {
      throw new IllegalStateException("An executable with id " + id + " already exists in " + getFullName());
    }
    if (binding instanceof JUDTPageDefinitionUsage) {
      // Resolves the run-time definition class of the usage kind.
      ((JUDTPageDefinitionUsage) binding).defaultDefClassName();
    }
    if (e.getOwnerDocument() != document) {
      e = (Element) document.importNode(e, true);
    }
    if (binding.getTransactionManager() == null || e != binding.getElement()) {
      binding.initializeFromElement(binding.getTransactionManager() != null
          ? binding.getTransactionManager() : getTransactionManager(), e);
    }
    if (e.getParentNode() != null) {
      e.getParentNode().removeChild(e);
    }
    getOrCreateExecutablesElement().appendChild(e);
    register(e, binding);
    getTransactionManager().documentChanged(document);
  }

  /** Ensures <executables><variableIterator id="variables"> and returns that element. */
  public synchronized Element getOrCreateVariablesIterator() {
    Element vi = findVariablesIterator();
    if (vi == null) {
      Element ex = getOrCreateExecutablesElement();
      vi = document.createElementNS(NS, "variableIterator");
      vi.setAttributeNS(null, "id", "variables");
      ex.insertBefore(vi, ex.getFirstChild());
      syncExecutables();
      getTransactionManager().documentChanged(document);
    }
    return vi;
  }

  /** The variable with that Name, or null. */
  public synchronized JUDTVariable findVariable(String name) {
    Element vi = findVariablesIterator();
    if (vi == null || name == null) {
      return null;
    }
    for (Node n = vi.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(((Element) n).getAttribute("Name"))) {
        JUDTVariable v = new JUDTVariable();
        v.initializeFromElement(getTransactionManager(), (Element) n);
        return v;
      }
    }
    return null;
  }

  /** A new, unattached variable bound to a new <variable> element of this document. */
  public JUDTVariable createVariable() {
    JUDTVariable v = new JUDTVariable();
    v.initializeFromElement(getTransactionManager(), document.createElementNS(NS, "variable"));
    return v;
  }

  /** Appends the variable under the variable iterator. */
  public synchronized void addVariable(JUDTVariable variable) {
    Element vi = getOrCreateVariablesIterator();
    Element e = variable.getElement();
    if (e.getOwnerDocument() != document) {
      e = (Element) document.importNode(e, true);
      variable.initializeFromElement(getTransactionManager(), e);
    }
    vi.appendChild(e);
    getTransactionManager().documentChanged(document);
  }

  synchronized void unregister(JUDTBaseElementObject o) {
    Element e = o.getElement();
    if (e != null && executables.get(e) == o) {
      executables.remove(e);
      order.remove(e);
    }
  }

  private void register(Element e, JUDTBaseElementObject o) {
    JUDTBaseElementObject old = executables.put(e, o);
    if (old == null) {
      order.add(e);
    } else if (old != o) {
      old.setContainer(null);
    }
    o.setContainer(this);
  }

  private Element findVariablesIterator() {
    Element ex = findChild(NS, "executables");
    if (ex == null) {
      return null;
    }
    for (Node n = ex.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && "variableIterator".equals(localName(n))) {
        return (Element) n;
      }
    }
    return null;
  }

  private Element getOrCreateExecutablesElement() {
    Element ex = findChild(NS, "executables");
    if (ex == null) {
      Element root = getElement();
      ex = document.createElementNS(NS, "executables");
      Element bindings = findChild(NS, "bindings");
      root.insertBefore(ex, bindings);
    }
    return ex;
  }

  /** Brings the registered objects in line with the elements now under <executables>. */
  private void syncExecutables() {
    Element ex = findChild(NS, "executables");
    List<Element> current = new ArrayList<>();
    if (ex != null) {
      for (Node n = ex.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element) {
          current.add((Element) n);
        }
      }
    }
    for (Iterator<Element> it = order.iterator(); it.hasNext();) {
      Element e = it.next();
      if (!current.contains(e)) {
        JUDTBaseElementObject o = executables.remove(e);
        if (o != null && o.getContainer() == this) {
          o.setContainer(null);
        }
        it.remove();
      }
    }
    for (Element e : current) {
      if (!executables.containsKey(e)) {
        JUDTBaseElementObject o = createObject(e);
        if (o != null) {
          o.initializeFromElement(getTransactionManager(), e);
          register(e, o);
        }
      }
    }
    order.sort((a, b) -> Integer.compare(current.indexOf(a), current.indexOf(b)));
  }

  private JUDTBaseElementObject createObject(Element e) {
    ElementObjectFactory f = FactoryManager.getInstance().findFactory(e.getNamespaceURI());
    if (f != null) {
      return f.create(e);
    }
    return new JUDTControlBinding();
  }
}
