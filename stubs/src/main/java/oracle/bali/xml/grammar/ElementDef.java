// Stand-in for the XML editor's grammar element definition.
package oracle.bali.xml.grammar;

public interface ElementDef {
  Type getType();

  QualifiedName getQualifiedName();

  String getDefaultValue();

  String getFixedValue();

  boolean isAbstract();

  int getMinOccurs();

  int getMaxOccurs();

  String getName();

  String getTargetNamespace();

  Annotation getAnnotation();

  SubstitutionGroup getSubstitutionGroup();
}
