// Stand-in for the XML editor's grammar annotation type.
package oracle.bali.xml.grammar;

public interface Annotation {
}
