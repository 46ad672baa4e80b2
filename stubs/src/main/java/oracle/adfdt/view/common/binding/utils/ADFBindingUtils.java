// Stand-in for the page-definition framework's binding utilities.
package oracle.adfdt.view.common.binding.utils;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adf.dt.objects.JUDTApplication;
import oracle.adf.dt.objects.JUDTPageDefinitionUsage;
import oracle.adfdt.transaction.Task;
import oracle.ide.Context;

import org.w3c.dom.Element;

public class ADFBindingUtils {
  private ADFBindingUtils() {}

  /**
   * Ensures the .cpx {@code <pageMap><page path="/<page>.jspx" usageId="<usage id>"/>} entry for
   * the page of the context (once).
   */
  public static void setupPageDefinitionMappings(JUDTPageDefinitionUsage usage, final JUDTApplication app,
      Context ctx) {
    final String path = PageDefinitionManager.getPagePath(ctx.getProject(), ctx.getNode());
    final String usageId = usage.getId();
    Element map = app.findChild(PageDefinitionManager.APPLICATION_NS, "pageMap");
    Element entry = map == null ? null : PageDefinitionManager.childWithAttribute(map, "page", "path", path);
    if (entry != null && usageId != null && usageId.equals(entry.getAttribute("usageId"))) {
      return;
    }
    app.getTransactionManager().runTaskUnderTransaction("setupPageDefinitionMappings", new Task() {
      public void run() {
        Element m = PageDefinitionManager.ensureChild(app.getElement(), "pageMap", "pageDefinitionUsages");
        Element e = PageDefinitionManager.childWithAttribute(m, "page", "path", path);
        if (e == null) {
          e = app.getDocument().createElementNS(PageDefinitionManager.APPLICATION_NS, "page");
          e.setAttributeNS(null, "path", path);
          m.appendChild(e);
        }
        e.setAttributeNS(null, "usageId", usageId == null ? "" : usageId);
      }
    });
  }
}
