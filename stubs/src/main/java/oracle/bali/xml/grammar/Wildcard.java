// Stand-in for the XML editor's grammar attribute-wildcard type.
package oracle.bali.xml.grammar;

public interface Wildcard {
}
