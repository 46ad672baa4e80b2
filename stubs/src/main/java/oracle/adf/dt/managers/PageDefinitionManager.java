// Stand-in for the page-definition framework's manager: registered binding schemas and metadata,
// and the page definitions and DataBindings.cpx of projects.
package oracle.adf.dt.managers;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import oracle.adf.dt.objects.JUDTApplication;
import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.adf.dt.objects.JUDTPageDefinitionUsage;
import oracle.adfdt.transaction.Task;
import oracle.adfdt.transaction.TransactionManager;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.metadata.MetadataFile;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Layout (shared with the other stand-ins): DataBindings.cpx at
 * {@code <project>/src/<defaultPackage path>/DataBindings.cpx}; page definitions at
 * {@code <project>/src/<defaultPackage path>/pageDefs/<page>PageDef.xml}, used from the .cpx as
 * {@code <pageDefinitionUsages><page id="<page>PageDef" path="<pkg>.pageDefs.<page>PageDef"/>} and
 * mapped by {@code <pageMap><page path="/<page>.jspx" usageId="<page>PageDef"/>}.
 * Objects are kept per file, so every lookup of a file returns the same object.
 */
public class PageDefinitionManager {
  public static final String UIMODEL_NS = "http://xmlns.oracle.com/adfm/uimodel";
  public static final String APPLICATION_NS = "http://xmlns.oracle.com/adfm/application";
  private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
  private static final String VERSION = "11.1.1.0.0";

  private static final List<URL> schemas = new ArrayList<>();
  private static final Map<String, URL> metadataFiles = new LinkedHashMap<>();

  private static final Map<String, TransactionManager> transactionManagers = new HashMap<>();
  private static final Map<String, JUDTApplication> applications = new HashMap<>();
  private static final Map<String, JUDTBaseBindingContainer> pageDefinitions = new HashMap<>();
  private static final Map<String, XMLSourceNode> nodes = new HashMap<>();

  private PageDefinitionManager() {}

  // ---- registrations --------------------------------------------------------------------------

  /** Keeps the schema of an extra page-definition namespace (a null URL is ignored). */
  public static synchronized void registerSchema(URL xsd) {
    if (xsd != null && !schemas.contains(xsd)) {
      schemas.add(xsd);
    }
  }

  /**
   * Keeps the designer metadata file of a page-definition namespace (a null URL is ignored) and
   * hands it to the XML editor's metadata reader, so the property inspector uses it.
   */
  public static synchronized void registerMetadataFile(String namespace, URL file) {
    if (namespace != null && file != null) {
      metadataFiles.put(namespace, file);
      MetadataFile.register(namespace, file);
    }
  }

  public static synchronized List getRegisteredSchemas() {
    return new ArrayList(schemas);
  }

  /** The metadata file registered for the namespace, or null. */
  public static synchronized URL getMetadataFile(String namespace) {
    return metadataFiles.get(namespace);
  }

  // ---- lookups --------------------------------------------------------------------------------

  /** The existing page definition of the page in the context (ctx.getNode()), or null; never creates. */
  public static synchronized JUDTBaseBindingContainer findPageDefinition(Context ctx) {
    if (ctx == null || ctx.getProject() == null || ctx.getNode() == null || ctx.getNode().getURL() == null) {
      return null;
    }
    Project project = ctx.getProject();
    Node page = ctx.getNode();
    String fullName = null;
    JUDTApplication app = findApplication(project, false);
    if (app != null) {
      JUDTPageDefinitionUsage usage = findPageDefinitionUsageForPage(app, getPagePath(project, page));
      if (usage != null) {
        fullName = usage.getPath();
      }
    }
    if (fullName == null) {
      fullName = getPageDefinitionFullName(project, page);
    }
    return findPageDefinition(project, fullName, false);
  }

  /** The TransactionManager that governs the design-time documents of the project. */
  public static synchronized TransactionManager getTransactionManager(Project project) {
    return transactionManagers.computeIfAbsent(project.getBaseDirectory(), k -> new TransactionManager());
  }

  /** The project's default package (property defaultPackage), else its name in lower case. */
  public static String getDefaultPackage(Project project) {
    String pkg = project.getProperty("defaultPackage");
    if (pkg == null || pkg.trim().isEmpty()) {
      pkg = project.getShortLabel().toLowerCase();
    }
    return pkg.trim();
  }

  /** The page's file name without extension, e.g. home for home.jspx. */
  public static String getPageName(Node page) {
    String name = page.getShortLabel();
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /** The page's path below the project's web root, e.g. /home.jspx. */
  public static String getPagePath(Project project, Node page) {
    File file = page.getFile();
    File root = new File(project.getBaseDirectory(), "public_html");
    String f = file.getAbsolutePath().replace(File.separatorChar, '/');
    String r = root.getAbsolutePath().replace(File.separatorChar, '/') + "/";
    return f.startsWith(r) ? "/" + f.substring(r.length()) : "/" + file.getName();
  }

  /** The usage id of the page's definition, e.g. homePageDef. */
  public static String getPageDefinitionId(Node page) {
    return getPageName(page) + "PageDef";
  }

  /** The full name of the page's definition, e.g. view.pageDefs.homePageDef. */
  public static String getPageDefinitionFullName(Project project, Node page) {
    return getDefaultPackage(project) + ".pageDefs." + getPageDefinitionId(page);
  }

  public static File getDataBindingsFile(Project project) {
    return new File(sourceRoot(project), getDefaultPackage(project).replace('.', File.separatorChar)
        + File.separator + "DataBindings.cpx");
  }

  /** The file of a page definition by full name: <project>/src/<full name as path>.xml. */
  public static File getPageDefinitionFile(Project project, String fullName) {
    return new File(sourceRoot(project), fullName.replace('.', File.separatorChar) + ".xml");
  }

  /** The project's DataBindings.cpx, created (and written) when absent and create is true. */
  public static synchronized JUDTApplication findApplication(Project project, boolean create) {
    File file = getDataBindingsFile(project);
    String key = key(file);
    JUDTApplication app = applications.get(key);
    if (app != null && isCurrent(app.getURL(), app.getDocument())) {
      return app;
    }
    XMLSourceNode node = openDocument(project, file, create, doc -> {
      Element root = doc.createElementNS(APPLICATION_NS, "Application");
      root.setAttributeNS(XMLNS_NS, "xmlns", APPLICATION_NS);
      root.setAttributeNS(null, "version", VERSION);
      root.setAttributeNS(null, "id", "DataBindings");
      root.setAttributeNS(null, "SeparateXMLFiles", "false");
      root.setAttributeNS(null, "Package", getDefaultPackage(project));
      root.setAttributeNS(null, "ClientType", "Generic");
      return root;
    });
    if (node == null) {
      return null;
    }
    app = new JUDTApplication(getTransactionManager(project), node.getDocument(), node.getURL());
    applications.put(key, app);
    return app;
  }

  /**
   * The <page> entry of the page under <pageDefinitionUsages> (id <page>PageDef, path
   * <pkg>.pageDefs.<page>PageDef), created when absent and create is true.
   */
  public static synchronized JUDTPageDefinitionUsage findPageDefinitionUsage(final JUDTApplication app,
      Project project, Node page, boolean create) {
    final String id = getPageDefinitionId(page);
    Element usages = app.findChild(APPLICATION_NS, "pageDefinitionUsages");
    Element entry = usages == null ? null : childWithAttribute(usages, "page", "id", id);
    if (entry == null) {
      if (!create) {
        return null;
      }
      final String path = getPageDefinitionFullName(project, page);
      final Element[] made = new Element[1];
      app.getTransactionManager().runTaskUnderTransaction("addPageDefinitionUsage", new Task() {
        public void run() {
          Element u = ensureChild(app.getElement(), "pageDefinitionUsages", "dataControlUsages");
          Element p = app.getDocument().createElementNS(APPLICATION_NS, "page");
          p.setAttributeNS(null, "id", id);
          p.setAttributeNS(null, "path", path);
          u.appendChild(p);
          made[0] = p;
        }
      });
      entry = made[0];
    }
    JUDTPageDefinitionUsage usage = new JUDTPageDefinitionUsage();
    usage.initializeFromElement(app.getTransactionManager(), entry);
    return usage;
  }

  /** The usage that the .cpx pageMap names for the page path, or null. */
  public static synchronized JUDTPageDefinitionUsage findPageDefinitionUsageForPage(JUDTApplication app,
      String pagePath) {
    Element map = app.findChild(APPLICATION_NS, "pageMap");
    Element mapping = map == null ? null : childWithAttribute(map, "page", "path", pagePath);
    Element usages = app.findChild(APPLICATION_NS, "pageDefinitionUsages");
    if (mapping == null || usages == null) {
      return null;
    }
    Element entry = childWithAttribute(usages, "page", "id", mapping.getAttribute("usageId"));
    if (entry == null) {
      return null;
    }
    JUDTPageDefinitionUsage usage = new JUDTPageDefinitionUsage();
    usage.initializeFromElement(app.getTransactionManager(), entry);
    return usage;
  }

  /**
   * The page definition of that full name (e.g. view.pageDefs.homePageDef), created (and written)
   * when absent and create is true, with <parameters/>, <executables/> and <bindings/>.
   */
  public static synchronized JUDTBaseBindingContainer findPageDefinition(Project project, String fullName,
      boolean create) {
    File file = getPageDefinitionFile(project, fullName);
    String key = key(file);
    JUDTBaseBindingContainer pd = pageDefinitions.get(key);
    if (pd != null && isCurrent(pd.getURL(), pd.getDocument())) {
      return pd;
    }
    XMLSourceNode node = openDocument(project, file, create, doc -> {
      int dot = fullName.lastIndexOf('.');
      Element root = doc.createElementNS(UIMODEL_NS, "pageDefinition");
      root.setAttributeNS(XMLNS_NS, "xmlns", UIMODEL_NS);
      root.setAttributeNS(null, "version", VERSION);
      root.setAttributeNS(null, "id", fullName.substring(dot + 1));
      if (dot > 0) {
        root.setAttributeNS(null, "Package", fullName.substring(0, dot));
      }
      root.appendChild(doc.createElementNS(UIMODEL_NS, "parameters"));
      root.appendChild(doc.createElementNS(UIMODEL_NS, "executables"));
      root.appendChild(doc.createElementNS(UIMODEL_NS, "bindings"));
      return root;
    });
    if (node == null) {
      return null;
    }
    pd = new JUDTBaseBindingContainer(getTransactionManager(project), node.getDocument(), node.getURL());
    pageDefinitions.put(key, pd);
    return pd;
  }

  /**
   * The node of the file, its document put under the project's transaction manager: read when the
   * file has one, else (when create is true) given the root newRoot makes and written; else null.
   */
  private static XMLSourceNode openDocument(Project project, File file, boolean create,
      Function<Document, Element> newRoot) {
    if (!file.exists() && !create) {
      return null;
    }
    TransactionManager tx = getTransactionManager(project);
    XMLSourceNode node = node(file);
    Document doc = node.getDocument();
    boolean created = false;
    if (doc.getDocumentElement() == null) {
      if (!create) {
        return null;
      }
      doc.appendChild(newRoot.apply(doc));
      created = true;
    }
    tx.manage(doc, node);
    if (created) {
      tx.save(doc);
    }
    return node;
  }


  // ---- helpers --------------------------------------------------------------------------------

  /** The direct child element of that local name, appended (before the named sibling) when absent. */
  public static Element ensureChild(Element parent, String localName, String before) {
    for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName.equals(local(n))) {
        return (Element) n;
      }
    }
    Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), localName);
    org.w3c.dom.Node ref = null;
    for (org.w3c.dom.Node n = parent.getFirstChild(); n != null && before != null; n = n.getNextSibling()) {
      if (n instanceof Element && before.equals(local(n))) {
        ref = n;
        break;
      }
    }
    parent.insertBefore(child, ref);
    return child;
  }

  /** The direct child element of that local name whose attribute has that value, or null. */
  public static Element childWithAttribute(Element parent, String localName, String attr, String value) {
    for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName.equals(local(n)) && value != null
          && value.equals(((Element) n).getAttribute(attr))) {
        return (Element) n;
      }
    }
    return null;
  }

  private static String local(org.w3c.dom.Node n) {
    String name = n.getLocalName();
    return name != null ? name : n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
  }

  private static File sourceRoot(Project project) {
    return new File(project.getBaseDirectory(), "src");
  }

  private static String key(File file) {
    return file.getAbsoluteFile().toURI().normalize().toString();
  }

  /** The node of the file: the one NodeFactory keeps for its URL, else a new XMLSourceNode. */
  private static XMLSourceNode node(File file) {
    String key = key(file);
    URL url;
    try {
      url = file.getAbsoluteFile().toURI().toURL();
    } catch (Exception e) {
      throw new IllegalArgumentException(file.toString(), e);
    }
    XMLSourceNode node = null;
    try {
      Node n = NodeFactory.findOrCreate(XMLSourceNode.class, url);
      if (n instanceof XMLSourceNode) {
        node = (XMLSourceNode) n;
      }
    } catch (Exception e) {
      node = null;
    }
    if (node == null) {
      node = nodes.get(key);
      if (node == null) {
        node = new XMLSourceNode(url);
      }
    }
    nodes.put(key, node);
    return node;
  }

  /** True while the object's document is still the one its file's node holds. */
  private static boolean isCurrent(URL url, Document doc) {
    Node n = NodeFactory.find(url);
    if (n instanceof XMLSourceNode) {
      return ((XMLSourceNode) n).getDocument() == doc;
    }
    return true;
  }
}
