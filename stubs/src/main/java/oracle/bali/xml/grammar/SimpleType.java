// Stand-in for the XML editor's grammar simple (text) type.
package oracle.bali.xml.grammar;

public interface SimpleType extends Type {
}
