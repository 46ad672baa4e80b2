// Stand-in for the XML editor's key of an element (its QName path) or of an attribute of it.
package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import oracle.bali.xml.grammar.QualifiedName;

public class XmlKey {
  private final List path;
  private final QualifiedName attributeQName;

  /**
   * @param elementQNamePath QualifiedNames from the root to the element (the last one is the element)
   * @param attributeQName the attribute, or null for an element key
   */
  public XmlKey(List elementQNamePath, QualifiedName attributeQName) {
    this.path = Collections.unmodifiableList(new ArrayList(elementQNamePath));
    this.attributeQName = attributeQName;
  }

  /** The key of an attribute of this key's element. */
  public XmlKey createAttributeKey(QualifiedName attribute) {
    return new XmlKey(path, attribute);
  }

  public QualifiedName getElementQName() {
    return path.isEmpty() ? null : (QualifiedName) path.get(path.size() - 1);
  }

  public QualifiedName getAttributeQName() {
    return attributeQName;
  }

  public List getElementQNamePath() {
    return path;
  }

  public boolean equals(Object o) {
    return o instanceof XmlKey && path.equals(((XmlKey) o).path)
        && Objects.equals(attributeQName, ((XmlKey) o).attributeQName);
  }

  public int hashCode() {
    return Objects.hash(path, attributeQName);
  }

  public String toString() {
    return getElementQName() + (attributeQName == null ? "" : "@" + attributeQName);
  }
}
