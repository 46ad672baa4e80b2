// Stand-in for the XML editor's kinds of views of a document.
package oracle.bali.xml.model;

public final class XmlUsage {
  public static final XmlUsage COMPONENT_PALETTE = new XmlUsage("componentPalette");

  private final String name;

  private XmlUsage(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
