// Stand-in for the XML editor's qualified name, optionally keyed by an attribute value.
package oracle.bali.xml.grammar;

import java.util.Objects;

public final class QualifiedName {
  private final String namespace;
  private final String name;
  private final String attributeNamespace;
  private final String attributeName;
  private final String attributeValue;

  private QualifiedName(String namespace, String name, String attributeNamespace, String attributeName,
      String attributeValue) {
    this.namespace = namespace;
    this.name = name;
    this.attributeNamespace = attributeNamespace;
    this.attributeName = attributeName;
    this.attributeValue = attributeValue;
  }

  public static QualifiedName getQualifiedName(String namespace, String localName) {
    return new QualifiedName(namespace, localName, null, null, null);
  }

  public static QualifiedName getQualifiedName(String namespace, String localName, String attrNamespace,
      String attrName, String attrValue) {
    return new QualifiedName(namespace, localName, attrNamespace, attrName, attrValue);
  }

  public String getNamespace() { return namespace; }

  public String getName() { return name; }

  public String getAttributeNamespace() { return attributeNamespace; }

  public String getAttributeName() { return attributeName; }

  public String getAttributeValue() { return attributeValue; }

  public boolean equals(Object o) {
    if (!(o instanceof QualifiedName)) {
      return false;
    }
    QualifiedName q = (QualifiedName) o;
    return Objects.equals(namespace, q.namespace) && Objects.equals(name, q.name)
        && Objects.equals(attributeNamespace, q.attributeNamespace)
        && Objects.equals(attributeName, q.attributeName) && Objects.equals(attributeValue, q.attributeValue);
  }

  public int hashCode() {
    return Objects.hash(namespace, name, attributeNamespace, attributeName, attributeValue);
  }

  /** {ns}name, plus [attr=value] for a keyed name. */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (namespace != null) {
      sb.append('{').append(namespace).append('}');
    }
    sb.append(name);
    if (attributeName != null || attributeValue != null) {
      sb.append('[');
      if (attributeNamespace != null) {
        sb.append('{').append(attributeNamespace).append('}');
      }
      sb.append(attributeName).append('=').append(attributeValue).append(']');
    }
    return sb.toString();
  }
}
