// Stand-in for the XML editor's grammar of a JSP tag library, read from its TLD: one element
// definition per tag, of a complex type listing the tag's attributes in order.
package oracle.bali.xml.grammar.resolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ContentGroup;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.SubstitutionGroup;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.grammar.common.AbstractElementDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class TldGrammar {
  private final Map<String, ElementDef> elements = new LinkedHashMap<>();

  private TldGrammar() {}

  public ElementDef getElementDef(String localName) { return elements.get(localName); }

  public Collection<ElementDef> getElementDefs() { return Collections.unmodifiableCollection(elements.values()); }

  /**
   * Reads the TLD at a location: a URL (file:, jar:), a plain path, or "path.jar!/entry" (a folder
   * named like the jar is read as the unpacked jar).
   */
  public static TldGrammar read(String namespace, String location) throws IOException {
    try (InputStream in = open(location)) {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = f.newDocumentBuilder().parse(in);
      TldGrammar g = new TldGrammar();
      for (Element tag : children(doc.getDocumentElement(), "tag")) {
        String name = text(tag, "name");
        List<AttributeDef> attrs = new ArrayList<>();
        for (Element a : children(tag, "attribute")) {
          attrs.add(new TagAttributeDef(text(a, "name"), "true".equalsIgnoreCase(text(a, "required"))));
        }
        g.elements.put(name, new TagElementDef(QualifiedName.getQualifiedName(namespace, name),
            new TagType(name + "Type", namespace, attrs)));
      }
      return g;
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException("Cannot read tag library descriptor " + location + ": " + e.getMessage(), e);
    }
  }

  private static InputStream open(String location) throws IOException {
    if (location.startsWith("jar:") || location.startsWith("file:") || location.startsWith("http:")) {
      return new URL(location).openStream();
    }
    int bang = location.indexOf("!/");
    if (bang < 0) {
      return new FileInputStream(location);
    }
    File jar = new File(location.substring(0, bang));
    String entry = location.substring(bang + 2);
    if (jar.isDirectory()) {
      return new FileInputStream(new File(jar, entry));
    }
    return new URL("jar:" + jar.toURI() + "!/" + entry).openStream();
  }

  private static List<Element> children(Element parent, String localName) {
    List<Element> list = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
        list.add((Element) n);
      }
    }
    return list;
  }

  private static String text(Element parent, String localName) {
    List<Element> l = children(parent, localName);
    return l.isEmpty() ? null : l.get(0).getTextContent().trim();
  }

  /** A tag. */
  static final class TagElementDef extends AbstractElementDef {
    private final QualifiedName qname;
    private final TagType type;

    TagElementDef(QualifiedName qname, TagType type) {
      this.qname = qname;
      this.type = type;
    }

    public Type getType() { return type; }
    public QualifiedName getQualifiedName() { return qname; }
    public String getDefaultValue() { return null; }
    public String getFixedValue() { return null; }
    public boolean isAbstract() { return false; }
    public int getMinOccurs() { return 0; }
    public int getMaxOccurs() { return -1; }
    public String getName() { return qname.getName(); }
    public String getTargetNamespace() { return qname.getNamespace(); }
    public Annotation getAnnotation() { return null; }
    public SubstitutionGroup getSubstitutionGroup() { return null; }
  }

  /** The type of a tag: its attributes; any content. */
  static final class TagType implements ComplexType {
    private final String name;
    private final String namespace;
    private final List<AttributeDef> attributes;

    TagType(String name, String namespace, List<AttributeDef> attributes) {
      this.name = name;
      this.namespace = namespace;
      this.attributes = Collections.unmodifiableList(attributes);
    }

    public ContentGroup getContentGroup() { return null; }
    public boolean isAbstract() { return false; }
    public Collection getAttributeDefs() { return attributes; }
    public Wildcard getAttributeWildcard() { return null; }
    public Type getBaseType() { return null; }
    public int getDerivationMethod() { return 0; }
    public int getVariety() { return 0; }
    public String getName() { return name; }
    public String getTargetNamespace() { return namespace; }
    public Annotation getAnnotation() { return null; }
  }

  /** A tag attribute (unqualified, a string). */
  static final class TagAttributeDef implements AttributeDef {
    private static final SimpleType STRING = new SimpleType() {
      public String getName() { return "string"; }
      public String getTargetNamespace() { return "http://www.w3.org/2001/XMLSchema"; }
      public Annotation getAnnotation() { return null; }
    };

    private final QualifiedName qname;
    private final boolean required;

    TagAttributeDef(String name, boolean required) {
      this.qname = QualifiedName.getQualifiedName(null, name);
      this.required = required;
    }

    public QualifiedName getQualifiedName() { return qname; }
    public String getDefaultValue() { return null; }
    public String getFixedValue() { return null; }
    public SimpleType getType() { return STRING; }
    public boolean isRequired() { return required; }
    public boolean isReference() { return false; }
    public AttributeDef getReferencedAttributeDef() { return null; }
    public String getName() { return qname.getName(); }
    public String getTargetNamespace() { return null; }
    public Annotation getAnnotation() { return null; }
  }
}
