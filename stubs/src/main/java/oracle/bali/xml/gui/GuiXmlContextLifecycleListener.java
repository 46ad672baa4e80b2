// Stand-in for the XML editor's listener to the set-up of views of a document.
package oracle.bali.xml.gui;

public class GuiXmlContextLifecycleListener {
  public GuiXmlContextLifecycleListener() {}

  /** Called after a view of the document has been set up. */
  public void postGuiSetup(XmlGui gui) {}
}
