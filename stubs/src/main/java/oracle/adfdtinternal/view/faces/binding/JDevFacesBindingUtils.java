// Stand-in for the IDE-side faces binding utilities.
package oracle.adfdtinternal.view.faces.binding;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;

public class JDevFacesBindingUtils {
  private JDevFacesBindingUtils() {}

  /** True for a .jspx page that belongs to a project. */
  public static boolean supportsJSFDatabinding(XmlModel sourceModel) {
    if (sourceModel == null) {
      return false;
    }
    XmlContext ctx = sourceModel.getContext();
    if (!(ctx instanceof JDevXmlContext)) {
      return false;
    }
    JDevXmlContext jctx = (JDevXmlContext) ctx;
    Node page = jctx.getIdeDocument();
    return page != null && page.getURL() != null && page.getURL().getPath().endsWith(".jspx")
        && jctx.getProject() != null;
  }
}
