// Stand-in for the visual editor's design-time context of one document.
package oracle.jdevimpl.webapp.design;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;

/** The renderers and tag fragments configured for one page, and the page's IDE context. */
public class DesignTimeDocumentContext {
  private final JDevXmlContext xmlContext;
  private Context ideContext;
  private final Map<String, String> renderers = new LinkedHashMap<>();
  private final Map<String, String> fragments = new HashMap<>();

  public DesignTimeDocumentContext(JDevXmlContext xmlContext) {
    this.xmlContext = xmlContext;
  }


  /** Elements of the namespace are rendered by a new instance of that class. */
  public void addRenderer(String namespace, String rendererClassName) {
    renderers.put(namespace, rendererClassName);
  }

  /** Placeholder text for the tag (used when no renderer output is had). */
  public void addTagFragment(String namespace, String tagName, String text) {
    fragments.put(namespace + "|" + tagName, text);
  }

  /** The renderer class name registered for the namespace, or null. */
  public String getRendererClassName(String namespace) {
    return renderers.get(namespace);
  }

  /** The placeholder text registered for the tag, or null. */
  public String getTagFragment(String namespace, String tagName) {
    return fragments.get(namespace + "|" + tagName);
  }

  /** The document's IDE context (workspace, project, page node). */
  public Context getIdeNodeContext() {
    if (ideContext == null && xmlContext != null) {
      ideContext = xmlContext.createContext();
    }
    return ideContext;
  }
}
