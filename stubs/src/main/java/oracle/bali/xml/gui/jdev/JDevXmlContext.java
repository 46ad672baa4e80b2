// Stand-in for the IDE's XML context of a document opened in the editor: the IDE node, project and
// workspace behind it, and the editor gestures the shell runs on a JSF page (palette, drop, remove,
// inspect).
package oracle.bali.xml.gui.jdev;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.addin.config.NamespaceTaskManager;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.MetadataFile;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.util.ContextualActionProvider;
import oracle.bali.xml.util.NodeCreator;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;
import oracle.jdevimpl.webapp.jsp.metadata.JspProjectMetadataRegistry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JDevXmlContext extends GuiXmlContext {
  public static final String PORTLET_NS = "http://xmlns.oracle.com/adf/faces/portlet";
  private static final String PORTLET = "portlet";
  private static final String PORTLET_TYPE = "portletType";
  private static final String BINDINGS_NS = "http://xmlns.oracle.com/portlet/bindings";
  private static final String METADATA_NS = "http://xmlns.oracle.com/bali/xml/metadata";
  private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
  private static final String[] ELEMENT_ITEMS =
      {"shortDisplayName", "mediumDisplayName", "displayName", "group", "isFormControl", "hidden"};
  private static final Pattern BINDING_EL = Pattern.compile("#\\{\\s*bindings\\.([\\w$]+)");

  private static final Map<Node, JDevXmlContext> contexts = new HashMap<>();

  private final Node ideDocument;
  private final Workspace workspace;
  private final Project project;

  protected JDevXmlContext(Node ideDocument, Document document, Workspace workspace, Project project) {
    super(document);
    this.ideDocument = ideDocument;
    this.workspace = workspace;
    this.project = project;
  }

  /** The (one) context of ctx.getNode(), over the node's document. */
  public static synchronized JDevXmlContext findOrCreate(Context ctx) {
    Node node = ctx == null ? null : ctx.getNode();
    if (node == null) {
      throw new IllegalArgumentException("No document node in the context");
    }
    JDevXmlContext c = contexts.get(node);
    if (c == null) {
      Workspace ws = ctx.getWorkspace();
      Project p = ctx.getProject();
      if (p == null && ws != null) {
        p = ws.findOwningProject(node.getURL());
      }
      if (ws == null && p != null) {
        ws = p.getWorkspace();
      }
      c = new JDevXmlContext(node, documentOf(node), ws, p);
      contexts.put(node, c);
    }
    return c;
  }

  private static Document documentOf(Node node) {
    if (node instanceof XMLSourceNode) {
      return ((XMLSourceNode) node).getDocument();
    }
    try {
      return XMLSourceNode.readDocument(node.getURL());
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read " + node.getURL() + ": " + e.getMessage(), e);
    }
  }

  /**
   * Opens the page (a .jspx of the project; a minimal JSF page is written first when the file does
   * not exist) in the editor: its context, with the setup hooks run once.
   */
  public static JDevXmlContext openPage(Project project, File page) {
    try {
      page = page.getAbsoluteFile();
      if (!page.exists()) {
        writeNewPage(page);
      }
      Node node = NodeFactory.findOrCreate(page.toURI().toURL());
      Workspace ws = project != null && project.getWorkspace() != null ? project.getWorkspace() : Ide.getActiveWorkspace();
      JDevXmlContext ctx = findOrCreate(new Context(ws, project, node));
      ctx.runSetupHooks();
      return ctx;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException("Cannot open page " + page + ": " + e.getMessage(), e);
    }
  }

  private static void writeNewPage(File page) throws IOException {
    String title = page.getName().replaceFirst("\\.[^.]*$", "");
    String text = "<?xml version='1.0' encoding='UTF-8'?>\n"
        + "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.1\"\n"
        + "          xmlns:f=\"http://java.sun.com/jsf/core\"\n"
        + "          xmlns:af=\"http://xmlns.oracle.com/adf/faces/rich\">\n"
        + "  <jsp:directive.page contentType=\"text/html;charset=UTF-8\"/>\n"
        + "  <f:view>\n"
        + "    <af:document id=\"d1\" title=\"" + title.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\">\n"
        + "      <af:form id=\"f1\"></af:form>\n"
        + "    </af:document>\n"
        + "  </f:view>\n"
        + "</jsp:root>\n";
    page.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(page)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
  }

  /** An IDE context of the document's workspace, project and node. */
  public Context createContext() {
    return new Context(workspace, project, ideDocument);
  }

  public Node getIdeDocument() { return ideDocument; }

  public Project getProject() { return project; }

  protected void writeDocument() throws IOException {
    URL url = ideDocument.getURL();
    if (url == null || !"file".equals(url.getProtocol())) {
      return;
    }
    if (ideDocument instanceof XMLSourceNode) {
      ideDocument.save();
    } else {
      XMLSourceNode.writeDocument(getModel().getDocument(), ideDocument.getFile());
    }
  }

  public void dispose() {
    super.dispose();
    synchronized (JDevXmlContext.class) {
      contexts.remove(ideDocument);
    }
  }

  // ---------------------------------------------------------------- shell gestures

  /**
   * The component palette of the page: sets up the palette view (its lifecycle listeners run) and
   * lists the portletType values of the keyed adfp:portlet items the grammar extensions offer.
   */
  public List<String> paletteItems() {
    runSetupHooks();
    fireGuiSetup(new XmlGui(this, XmlUsage.COMPONENT_PALETTE));
    List<String> items = new ArrayList<>();
    for (FixedAttributeElementDef def : portletItems()) {
      items.add(def.getQualifiedName().getAttributeValue());
    }
    Collections.sort(items);
    return items;
  }

  private List<FixedAttributeElementDef> portletItems() {
    List<FixedAttributeElementDef> list = new ArrayList<>();
    for (ElementDef d : getGrammarResolver().getPaletteItems(PORTLET_NS)) {
      QualifiedName q = d.getQualifiedName();
      if (d instanceof FixedAttributeElementDef && q != null && PORTLET.equals(q.getName())
          && PORTLET_TYPE.equals(q.getAttributeName()) && q.getAttributeValue() != null) {
        list.add((FixedAttributeElementDef) d);
      }
    }
    return list;
  }

  /**
   * Inserts the palette item with that portletType value into the page's form (or body): runs the
   * node creator the namespace's metadata file names, gives the element the tag library prefix
   * (declared on the root), runs the namespace's configuration tasks the first time, and commits
   * (writes the page). Null when the creator created nothing; IllegalArgumentException for a value
   * the palette does not offer.
   */
  public Element drop(String portletTypeValue) {
    runSetupHooks();
    FixedAttributeElementDef def = null;
    for (FixedAttributeElementDef d : portletItems()) {
      if (d.getQualifiedName().getAttributeValue().equals(portletTypeValue)) {
        def = d;
      }
    }
    if (def == null) {
      throw new IllegalArgumentException("The palette offers no portlet " + portletTypeValue);
    }
    XmlModel model = getModel();
    Document doc = model.getDocument();
    Element root = doc.getDocumentElement();
    if (root == null) {
      throw new IllegalStateException("The page has no root element");
    }
    Element parent = insertParent(root);
    List path = keyPath(parent);
    path.add(def.getQualifiedName());
    XmlKey key = new XmlKey(path, null);

    model.startTransaction("Insert " + PORTLET);
    boolean done = false;
    try {
      Element prototype = doc.createElementNS(PORTLET_NS, PORTLET);
      prototype.setAttributeNS(null, PORTLET_TYPE, portletTypeValue);
      NodeCreator creator = (NodeCreator) newInstance(metadataProperty(PORTLET_NS, PORTLET, null, "nodeCreator"));
      org.w3c.dom.Node created = creator == null ? prototype
          : creator.createNode(this, key, new DomPosition(parent, null), prototype);
      if (created == null) {
        return null;
      }
      String prefix = prefixFor(root, PORTLET_NS);
      applyPrefix(created, PORTLET_NS, prefix);
      if (!PORTLET_NS.equals(root.lookupNamespaceURI(prefix))) {
        root.setAttributeNS(XMLNS_NS, "xmlns:" + prefix, PORTLET_NS);
      }
      if (created.getParentNode() == null) {
        parent.appendChild(created);
      }
      NamespaceTaskManager.namespaceUsed(PORTLET_NS, project);
      model.commitTransaction();
      done = true;
      return created instanceof Element ? (Element) created : null;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException("Cannot insert the portlet: " + e.getMessage(), e);
    } finally {
      if (!done) {
        model.rollbackTransaction();
      }
    }
  }

  /** Removes the page element with that id and commits (the model listeners are told); false if none. */
  public boolean remove(String id) {
    runSetupHooks();
    Element el = findById(getModel().getDocument(), id);
    if (el == null) {
      return false;
    }
    XmlModel model = getModel();
    model.startTransaction("Remove " + id);
    try {
      el.getParentNode().removeChild(el);
      model.commitTransaction();
      return true;
    } catch (Exception e) {
      model.rollbackTransaction();
      throw new IllegalStateException("Cannot remove " + id + ": " + e.getMessage(), e);
    }
  }

  /**
   * What the property inspector shows for an attribute of the page element with that id: the
   * element's display names and group from the JSP metadata providers, the attribute's value and
   * group, the value list of its property editor, and the element's contextual actions. For
   * pageVariable, the owners are the binding parameters (in the page definition) of the element's
   * binding (or the parameter named id).
   */
  public String inspect(String id, String attribute) {
    runSetupHooks();
    StringBuilder out = new StringBuilder();
    Element el = findById(getModel().getDocument(), id);
    if ("pageVariable".equals(attribute)) {
      inspectBindingParameters(el, id, attribute, out);
      return out.toString();
    }
    if (el == null) {
      return "no element with id " + id + "\n";
    }
    XmlKey key = new XmlKey(keyPath(el), null);
    out.append("element: ").append(key.getElementQName()).append('\n');
    MetadataProvider provider = null;
    try {
      provider = JspProjectMetadataRegistry.getRegistry().getMetadataProvider(createContext());
    } catch (RuntimeException e) {
      out.append("metadata: (error: ").append(e).append(")\n");
    }
    for (String item : ELEMENT_ITEMS) {
      out.append(item).append(": ").append(metadataItem(provider, key, item)).append('\n');
    }
    String value = el.hasAttributeNS(null, attribute) ? el.getAttributeNS(null, attribute) : null;
    XmlKey attrKey = key.createAttributeKey(QualifiedName.getQualifiedName(null, attribute, null, attribute, value));
    out.append("attribute: ").append(attribute).append(" = ").append(value == null ? "(not set)" : value).append('\n');
    out.append("attribute group: ").append(metadataItem(provider, attrKey, "group")).append('\n');
    out.append("values: ").append(valueList(el, attribute, attrKey)).append('\n');
    out.append("actions: ").append(actions(el, key)).append('\n');
    return out.toString();
  }

  private void inspectBindingParameters(Element el, String id, String attribute, StringBuilder out) {
    Document pageDef;
    try {
      JUDTBaseBindingContainer container = PageDefinitionManager.findPageDefinition(createContext());
      pageDef = container == null ? null : container.getDocument();
    } catch (RuntimeException | LinkageError e) {
      pageDef = null;
    }
    if (pageDef == null || pageDef.getDocumentElement() == null) {
      out.append("no page definition for ").append(ideDocument.getShortLabel()).append('\n');
      return;
    }
    List<Element> owners = new ArrayList<>();
    String bindingId = null;
    if (el != null) {
      Matcher m = BINDING_EL.matcher(el.getAttributeNS(null, "value"));
      bindingId = m.find() ? m.group(1) : null;
    }
    NodeList all = pageDef.getElementsByTagNameNS("*", "*");
    for (int i = 0; i < all.getLength(); i++) {
      Element e = (Element) all.item(i);
      if (!"parameter".equals(e.getLocalName()) || !BINDINGS_NS.equals(e.getNamespaceURI())) {
        continue;
      }
      Element binding = enclosing(e, PORTLET);
      if (bindingId != null ? binding != null && bindingId.equals(binding.getAttribute("id"))
          : id.equals(e.getAttribute("name")) || binding != null && id.equals(binding.getAttribute("id"))) {
        owners.add(e);
      }
    }
    if (owners.isEmpty()) {
      out.append("no binding parameters for ").append(id).append('\n');
      return;
    }
    for (Element p : owners) {
      String value = p.hasAttributeNS(null, attribute) ? p.getAttributeNS(null, attribute) : null;
      XmlKey attrKey = new XmlKey(plainPath(p), null)
          .createAttributeKey(QualifiedName.getQualifiedName(null, attribute, null, attribute, value));
      out.append("parameter: ").append(p.getAttribute("name")).append('\n');
      out.append("attribute: ").append(attribute).append(" = ").append(value == null ? "(not set)" : value).append('\n');
      out.append("values: ").append(valueList(p, attribute, attrKey)).append('\n');
    }
  }

  private static Element enclosing(Element e, String localName) {
    for (org.w3c.dom.Node p = e.getParentNode(); p instanceof Element; p = p.getParentNode()) {
      if (localName.equals(p.getLocalName())) {
        return (Element) p;
      }
    }
    return null;
  }

  private static String metadataItem(MetadataProvider provider, XmlKey key, String item) {
    if (provider == null) {
      return "(none)";
    }
    try {
      Object v = provider.getMetadataItem(key, QualifiedName.getQualifiedName(METADATA_NS, item));
      return v == null ? "(none)" : String.valueOf(v);
    } catch (Exception e) {
      return "(error: " + e.getMessage() + ")";
    }
  }

  /** The tags of the attribute's property editor (setContext, getTags, clearContext). */
  private String valueList(final Element owner, String attribute, final XmlKey attrKey) {
    String cls = metadataProperty(owner.getNamespaceURI(), owner.getLocalName(), attribute, "propertyEditor");
    if (cls == null) {
      return "(no property editor)";
    }
    Object editor;
    try {
      editor = newInstance(cls);
    } catch (Exception e) {
      return "(error: " + e + ")";
    }
    String[] tags;
    if (editor instanceof ContextualPropertyEditor) {
      ContextualPropertyEditor pe = (ContextualPropertyEditor) editor;
      final XmlContext xmlContext = this;
      try {
        pe.setContext(new PropertyEditorContext() {
          public XmlContext getXmlContext() { return xmlContext; }
          public org.w3c.dom.Node getOwnerNode() { return owner; }
          public XmlKey getKey() { return attrKey; }
        });
        tags = pe.getTags();
      } catch (RuntimeException e) {
        return "(error: " + e + ")";
      } finally {
        try {
          pe.clearContext();
        } catch (RuntimeException e) {
          // nothing more to clear
        }
      }
    } else if (editor instanceof java.beans.PropertyEditor) {
      tags = ((java.beans.PropertyEditor) editor).getTags();
    } else {
      return "(not a property editor: " + cls + ")";
    }
    return tags == null ? "(free text)" : String.join(", ", tags);
  }

  private String actions(Element el, XmlKey key) {
    String cls = metadataProperty(el.getNamespaceURI(), el.getLocalName(), null, "contextualActionProvider");
    if (cls == null) {
      return "(none)";
    }
    try {
      List list = ((ContextualActionProvider) newInstance(cls)).getContextualActions(this, key, el);
      if (list == null || list.isEmpty()) {
        return "(none)";
      }
      List<String> names = new ArrayList<>();
      for (Object o : list) {
        names.add(String.valueOf(o));
      }
      return String.join(", ", names);
    } catch (Exception e) {
      return "(error: " + e + ")";
    }
  }

  // ---------------------------------------------------------------- helpers

  private static String metadataProperty(String ns, String element, String attribute, String property) {
    MetadataFile file = ns == null ? null : MetadataFile.forNamespace(ns);
    if (file == null) {
      return null;
    }
    return attribute == null ? file.getElementProperty(ns, element, property)
        : file.getAttributeProperty(ns, element, attribute, property);
  }

  private static Object newInstance(String className) throws Exception {
    if (className == null) {
      return null;
    }
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = JDevXmlContext.class.getClassLoader();
    }
    return Class.forName(className.trim(), true, loader).getDeclaredConstructor().newInstance();
  }

  /** The key names from the root to the element. */
  private List keyPath(Element el) {
    GrammarResolver resolver = getGrammarResolver();
    List path = new ArrayList();
    for (org.w3c.dom.Node n = el; n instanceof Element; n = n.getParentNode()) {
      path.add(0, resolver.getKeyName((Element) n));
    }
    return path;
  }

  private static List plainPath(Element el) {
    List path = new ArrayList();
    for (org.w3c.dom.Node n = el; n instanceof Element; n = n.getParentNode()) {
      path.add(0, QualifiedName.getQualifiedName(n.getNamespaceURI(), n.getLocalName()));
    }
    return path;
  }

  /** The page's form, else its body, document or view, else the root. */
  private static Element insertParent(Element root) {
    for (String name : new String[] {"form", "body", "document", "view"}) {
      NodeList l = root.getElementsByTagNameNS("*", name);
      if (l.getLength() > 0) {
        return (Element) l.item(0);
      }
    }
    return root;
  }

  private static Element findById(Document doc, String id) {
    if (doc.getDocumentElement() == null || id == null) {
      return null;
    }
    NodeList all = doc.getElementsByTagNameNS("*", "*");
    for (int i = 0; i < all.getLength(); i++) {
      Element e = (Element) all.item(i);
      if (id.equals(e.getAttributeNS(null, "id"))) {
        return e;
      }
    }
    return null;
  }

  /** The prefix the page uses for the namespace, else the tag library's, else a free one. */
  private static String prefixFor(Element root, String ns) {
    String prefix = root.lookupPrefix(ns);
    if (prefix != null) {
      return prefix;
    }
    try {
      JspLibrary lib = JspLibraryManager.getInstance().getLibraryByURI(ns);
      prefix = lib == null ? null : lib.getPrefix();
    } catch (Exception e) {
      prefix = null;
    }
    if (prefix == null || prefix.isEmpty()) {
      prefix = "ns";
    }
    String p = prefix;
    for (int i = 1; root.lookupNamespaceURI(p) != null && !ns.equals(root.lookupNamespaceURI(p)); i++) {
      p = prefix + i;
    }
    return p;
  }

  private static void applyPrefix(org.w3c.dom.Node node, String ns, String prefix) {
    if (node instanceof Element && ns.equals(node.getNamespaceURI()) && node.getPrefix() == null) {
      node.setPrefix(prefix);
    }
    for (org.w3c.dom.Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
      applyPrefix(c, ns, prefix);
    }
  }
}
