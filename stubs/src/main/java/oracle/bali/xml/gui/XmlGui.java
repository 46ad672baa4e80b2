// Stand-in for the XML editor's view of a document (editor, component palette, ...).
package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlUsage;

public class XmlGui {
  private final GuiXmlContext context;
  private final XmlUsage usage;

  public XmlGui(GuiXmlContext context, XmlUsage usage) {
    this.context = context;
    this.usage = usage;
  }

  public GuiXmlContext getContext() { return context; }

  public XmlUsage getUsage() { return usage; }
}
