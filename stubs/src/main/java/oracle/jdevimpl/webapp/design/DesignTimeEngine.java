// Stand-in for the visual editor's design-time rendering engine.
package oracle.jdevimpl.webapp.design;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.jdevimpl.webapp.model.content.dom.ONode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps the configurator classes; render() configures a document context for a page and collects
 * the registered renderers' output for the page's elements.
 */
public class DesignTimeEngine {
  private static final Logger LOG = Logger.getLogger(DesignTimeEngine.class.getName());
  private static final DesignTimeEngine INSTANCE = new DesignTimeEngine();

  private final List<String> configuratorClassNames = new ArrayList<>();

  private DesignTimeEngine() {}

  public static DesignTimeEngine getInstance() {
    return INSTANCE;
  }

  public synchronized void addConfigurator(String configuratorClassName) {
    if (configuratorClassName != null && !configuratorClassNames.contains(configuratorClassName)) {
      configuratorClassNames.add(configuratorClassName);
    }
  }

  public synchronized List getConfiguratorClassNames() {
    return new ArrayList(configuratorClassNames);
  }

  /** A document context for the page with every configurator's configure() applied. */
  public DesignTimeDocumentContext createDocumentContext(JDevXmlContext ctx) {
    DesignTimeDocumentContext docContext = new DesignTimeDocumentContext(ctx);
    for (Object name : getConfiguratorClassNames()) {
      try {
        Class c = Class.forName((String) name, true, DesignTimeEngine.class.getClassLoader());
        DesignTimeConfigurator conf = (DesignTimeConfigurator) c.getDeclaredConstructor().newInstance();
        conf.configure(docContext);
      } catch (Exception | LinkageError e) {
        LOG.log(Level.WARNING, "Configurator " + name + " failed: " + e, e);
      }
    }
    return docContext;
  }

  /**
   * Renders the page of the context: for each element (document order) of a namespace with a
   * renderer, a block "<id>:" followed by the renderer's getAlternateElement output (or the tag
   * fragment when the renderer fails). Empty when nothing is rendered.
   */
  public static String render(JDevXmlContext ctx) {
    DesignTimeDocumentContext docContext = getInstance().createDocumentContext(ctx);
    XmlModel model = ctx.getModel();
    StringBuilder out = new StringBuilder();
    List<Element> elements = new ArrayList<>();
    model.acquireReadLock();
    try {
      Document doc = model.getDocument();
      if (doc != null && doc.getDocumentElement() != null) {
        collect(doc.getDocumentElement(), docContext, elements);
      }
    } finally {
      model.releaseReadLock();
    }
    for (Element e : elements) {
      String ns = e.getNamespaceURI();
      String tag = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
      String text;
      try {
        text = renderElement(docContext, docContext.getRendererClassName(ns), e);
      } catch (Exception | LinkageError ex) {
        LOG.log(Level.WARNING, "Renderer for " + e.getNodeName() + " failed: " + ex, ex);
        text = docContext.getTagFragment(ns, tag);
      }
      String id = e.getAttribute("id");
      out.append(id.isEmpty() ? e.getNodeName() : id).append(":\n");
      out.append(text == null ? "" : text).append('\n');
    }
    return out.toString();
  }

  private static void collect(Element e, DesignTimeDocumentContext docContext, List<Element> elements) {
    if (e.getNamespaceURI() != null && docContext.getRendererClassName(e.getNamespaceURI()) != null) {
      elements.add(e);
      return;
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        collect((Element) n, docContext, elements);
      }
    }
  }

  private static String renderElement(DesignTimeDocumentContext docContext, String rendererClassName, Element e)
      throws Exception {
    Class c = Class.forName(rendererClassName, true, DesignTimeEngine.class.getClassLoader());
    Object renderer = c.getDeclaredConstructor().newInstance();
    Method m = findMethod(c);
    m.setAccessible(true);
    try {
      return (String) m.invoke(renderer, docContext, new ONode(e));
    } catch (InvocationTargetException ite) {
      Throwable t = ite.getCause();
      if (t instanceof Exception) {
        throw (Exception) t;
      }
      throw ite;
    }
  }

  private static Method findMethod(Class c) throws NoSuchMethodException {
    for (Class k = c; k != null; k = k.getSuperclass()) {
      try {
        return k.getDeclaredMethod("getAlternateElement", DesignTimeDocumentContext.class, ONode.class);
      } catch (NoSuchMethodException e) {
        // look in the superclass
      }
    }
    throw new NoSuchMethodException(c.getName() + ".getAlternateElement");
  }
}
