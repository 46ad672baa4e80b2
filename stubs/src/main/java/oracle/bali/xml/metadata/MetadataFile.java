// Stand-in for the XML editor's reader of tag metadata files: the node creator, contextual action
// provider and attribute property editors named for the elements of a namespace.
//
// Format: <tagLibraryMetadata namespace="ns">
//           <element name="local" nodeCreator="cls" contextualActionProvider="cls">
//             <attribute name="attr" propertyEditor="cls"/>
//           </element>
//         </tagLibraryMetadata>
// (an <element> may carry its own namespace="..."; element namespaces of the file itself are ignored).
package oracle.bali.xml.metadata;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdeveloper.jsp.libraries.JspLibraryManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MetadataFile {
  private static final Map<String, URL> registered = new HashMap<>();
  private static final Map<String, MetadataFile> cache = new HashMap<>();

  /** "ns|element" -> element properties; "ns|element@attr" -> attribute properties. */
  private final Map<String, Map<String, String>> entries = new HashMap<>();

  private MetadataFile() {}

  /** Registers a metadata file for a namespace that is not a tag library (e.g. page-definition bindings). */
  public static synchronized void register(String namespace, URL url) {
    if (url != null) {
      registered.put(namespace, url);
    }
  }

  /** The metadata of a namespace: the tag library's known annotations, else a registered file; or null. */
  public static MetadataFile forNamespace(String namespace) {
    URL url = null;
    try {
      url = JspLibraryManager.getKnownLibraryAnnotations(namespace);
    } catch (Exception e) {
      url = null;
    }
    if (url == null) {
      synchronized (MetadataFile.class) {
        url = registered.get(namespace);
      }
    }
    return url == null ? null : read(url);
  }

  /** Reads (once) the file; null when it cannot be read. */
  public static synchronized MetadataFile read(URL url) {
    String k = url.toString();
    if (cache.containsKey(k)) {
      return cache.get(k);
    }
    MetadataFile file = null;
    try (InputStream in = url.openStream()) {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Document doc = f.newDocumentBuilder().parse(in);
      file = new MetadataFile();
      Element root = doc.getDocumentElement();
      file.readElements(root, root.getAttribute("namespace"));
    } catch (Exception e) {
      java.util.logging.Logger.getLogger("oracle.bali.xml").warning("Cannot read metadata file " + url + ": " + e);
    }
    cache.put(k, file);
    return file;
  }

  private void readElements(Element parent, String ns) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element) || !"element".equals(localName(n))) {
        continue;
      }
      Element el = (Element) n;
      String elNs = el.hasAttribute("namespace") ? el.getAttribute("namespace") : ns;
      String key = elNs + "|" + el.getAttribute("name");
      entries.put(key, attributes(el));
      for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
        if (c instanceof Element && "attribute".equals(localName(c))) {
          entries.put(key + "@" + ((Element) c).getAttribute("name"), attributes((Element) c));
        }
      }
    }
  }

  private static String localName(Node n) {
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  private static Map<String, String> attributes(Element el) {
    Map<String, String> m = new HashMap<>();
    for (int i = 0; i < el.getAttributes().getLength(); i++) {
      Node a = el.getAttributes().item(i);
      m.put(localName(a), a.getNodeValue());
    }
    return m;
  }

  /** A property (e.g. nodeCreator, contextualActionProvider) of an element, or null. */
  public String getElementProperty(String namespace, String element, String property) {
    Map<String, String> m = entries.get(namespace + "|" + element);
    return m == null ? null : m.get(property);
  }

  /** A property (e.g. propertyEditor) of an attribute of an element, or null. */
  public String getAttributeProperty(String namespace, String element, String attribute, String property) {
    Map<String, String> m = entries.get(namespace + "|" + element + "@" + attribute);
    return m == null ? null : m.get(property);
  }
}
