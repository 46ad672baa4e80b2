// Stand-in for the XML editor's view of a document (editor, component palette, ...).
package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlUsage;

public class XmlGui {
  private final XmlUsage usage;

  public XmlGui(GuiXmlContext context, XmlUsage usage) {
    this.usage = usage;
  }

  public XmlUsage getUsage() { return usage; }
}
