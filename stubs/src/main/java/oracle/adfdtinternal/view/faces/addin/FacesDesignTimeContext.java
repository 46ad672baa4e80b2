// Stand-in for the faces design-time context of a JSF page.
package oracle.adfdtinternal.view.faces.addin;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adf.dt.objects.JUDTApplication;
import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.adf.dt.objects.JUDTPageDefinitionUsage;
import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;

public class FacesDesignTimeContext extends JDevDesignTimeContext {
  public FacesDesignTimeContext(JDevXmlContext context) {
    super(context);
  }

  /** The page's definition (the one PageDefinitionManager.findPageDefinition returns); created when absent. */
  public JUDTBaseBindingContainer findOrCreatePageDefinition() {
    JUDTBaseBindingContainer pd = PageDefinitionManager.findPageDefinition(getIdeContext());
    if (pd != null) {
      return pd;
    }
    JUDTApplication app = findOrCreateApplication();
    JUDTPageDefinitionUsage usage = findOrCreatePageDefinitionUsage(app);
    ADFBindingUtils.setupPageDefinitionMappings(usage, app, getIdeContext());
    return findOrCreatePageDefinition(usage);
  }
}
