// Stand-in for the XML editor's grammar attribute definition.
package oracle.bali.xml.grammar;

public interface AttributeDef {
  QualifiedName getQualifiedName();

  String getDefaultValue();

  String getFixedValue();

  SimpleType getType();

  boolean isRequired();

  boolean isReference();

  AttributeDef getReferencedAttributeDef();

  String getName();

  String getTargetNamespace();

  Annotation getAnnotation();
}
