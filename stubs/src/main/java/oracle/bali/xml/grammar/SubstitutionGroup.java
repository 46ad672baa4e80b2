// Stand-in for the XML editor's grammar substitution-group type.
package oracle.bali.xml.grammar;

public interface SubstitutionGroup {
}
