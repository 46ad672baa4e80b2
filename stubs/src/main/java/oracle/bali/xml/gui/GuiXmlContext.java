// Stand-in for the XML editor's context of a document shown in views (editor, component palette).
package oracle.bali.xml.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Document;

public class GuiXmlContext extends XmlContext {
  private final List<GuiXmlContextLifecycleListener> guiListeners = new CopyOnWriteArrayList<>();

  protected GuiXmlContext(Document document) {
    super(document);
  }

  public void addLifecycleListener(GuiXmlContextLifecycleListener listener) {
    guiListeners.add(listener);
  }

  /** Tells the listeners postGuiSetup after a view of the document has been set up. */
  public void fireGuiSetup(XmlGui gui) {
    for (GuiXmlContextLifecycleListener l : guiListeners) {
      l.postGuiSetup(gui);
    }
  }
}
