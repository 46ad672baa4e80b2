// Stand-in for the XML editor's grammar type (simple or complex).
package oracle.bali.xml.grammar;

public interface Type {
  String getName();

  String getTargetNamespace();

  Annotation getAnnotation();
}
