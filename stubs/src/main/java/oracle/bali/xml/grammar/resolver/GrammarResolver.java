// Stand-in for the XML editor's grammar resolver of a document: element definitions from the TLDs
// of the JSP tag libraries (found by namespace URI), refined by the registered grammar extensions.
package oracle.bali.xml.grammar.resolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDefProvider;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;

import org.w3c.dom.Element;

public class GrammarResolver {
  private static final Logger LOG = Logger.getLogger("oracle.bali.xml");

  private final List<GrammarExtension> extensions = new CopyOnWriteArrayList<>();
  private final Map<String, TldGrammar> grammars = new HashMap<>();
  /** Palette items per namespace, dropped when an extension of that namespace changes. */
  private final Map<String, List<ElementDef>> paletteCache = new HashMap<>();

  public GrammarResolver() {}

  public void addGrammarExtension(GrammarExtension extension) {
    extensions.add(extension);
    extension.attach(this);
    extensionChanged(extension);
  }

  synchronized void extensionChanged(GrammarExtension extension) {
    paletteCache.remove(extension.getNamespaceURI());
  }

  /** The grammar of a namespace from its tag library's TLD, or null. */
  public synchronized TldGrammar getGrammar(String namespace) {
    if (namespace == null) {
      return null;
    }
    if (!grammars.containsKey(namespace)) {
      TldGrammar g = null;
      try {
        JspLibrary lib = JspLibraryManager.getInstance().getLibraryByURI(namespace);
        Object location = lib == null ? null : lib.getTldLocation();
        if (location != null) {
          g = TldGrammar.read(namespace, String.valueOf(location));
        }
      } catch (Exception e) {
        LOG.warning("No grammar for " + namespace + ": " + e.getMessage());
      }
      grammars.put(namespace, g);
    }
    return grammars.get(namespace);
  }

  /** The base (tag library) definition of an element, or null. */
  public ElementDef getElementDef(String namespace, String localName) {
    TldGrammar g = getGrammar(namespace);
    return g == null ? null : g.getElementDef(localName);
  }

  /** The first extension's provider of keyed definitions for a base definition, or null. */
  public FixedAttributeElementDefProvider getFixedAttributeElementDefProvider(ElementDef base) {
    if (base == null) {
      return null;
    }
    for (GrammarExtension ext : extensions) {
      if (ext.getNamespaceURI().equals(base.getQualifiedName().getNamespace())) {
        FixedAttributeElementDefProvider p = ext.getFixedAttributeElementDefProvider(base);
        if (p != null) {
          return p;
        }
      }
    }
    return null;
  }

  /**
   * The key name of an element: the keyed definition's name, else (when its element is keyed by a
   * fixed attribute the element carries) the name keyed by the element's own value, else {ns}local.
   */
  public QualifiedName getKeyName(Element element) {
    String ns = element.getNamespaceURI();
    String local = localName(element);
    ElementDef base = getElementDef(ns, local);
    FixedAttributeElementDefProvider p = getFixedAttributeElementDefProvider(base);
    if (p != null) {
      QualifiedName attr = p.getFixedAttributeName();
      if (element.hasAttributeNS(attr.getNamespace(), attr.getName())) {
        String value = element.getAttributeNS(attr.getNamespace(), attr.getName());
        FixedAttributeElementDef def = p.getFixedAttributeElementDef(value);
        return def != null ? def.getQualifiedName()
            : QualifiedName.getQualifiedName(ns, local, attr.getNamespace(), attr.getName(), value);
      }
    }
    return QualifiedName.getQualifiedName(ns, local);
  }

  /**
   * The palette items of a namespace: for each tag, the keyed definitions an extension offers,
   * else the tag's own definition. Cached until an extension of the namespace changes.
   */
  public synchronized List<ElementDef> getPaletteItems(String namespace) {
    List<ElementDef> items = paletteCache.get(namespace);
    if (items == null) {
      items = new ArrayList<>();
      TldGrammar g = getGrammar(namespace);
      if (g != null) {
        for (ElementDef base : g.getElementDefs()) {
          FixedAttributeElementDefProvider p = getFixedAttributeElementDefProvider(base);
          if (p == null) {
            items.add(base);
          } else {
            Collection defs = p.getFixedAttributeElementDefs();
            if (defs != null) {
              for (Object d : defs) {
                items.add((ElementDef) d);
              }
            }
          }
        }
      }
      paletteCache.put(namespace, items);
    }
    return new ArrayList<>(items);
  }

  private static String localName(Element e) {
    return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
  }
}
