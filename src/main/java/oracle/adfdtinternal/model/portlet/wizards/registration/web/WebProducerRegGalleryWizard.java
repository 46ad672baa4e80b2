/*
 * Adds a gallery item that launches the web producer registration wizard and tells the gallery
 * whether that wizard finished. The item is offered only when the IDE context has a workspace with
 * an active project. Its icon and both labels come from the ExtRes resource bundle.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.web;

import javax.swing.Icon;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.ide.Context;
import oracle.ide.model.Workspace;
import oracle.ide.wizard.Wizard;

public class WebProducerRegGalleryWizard extends Wizard {
  static Icon icon =null;
  public static final String CMD_REG_PROV = "REG_PROV_CMD";
        
  /**
   * Builds a new base wizard on every call and passes null as the third argument. The result of
   * runWizard is returned as it is.
   */
  public boolean invoke(Context context) {
  
    BaseWizard wizard = new oracle.bali.ewt.wizard.Wizard();    
    WebProducerRegistrationWizard provWizard =new WebProducerRegistrationWizard(context, wizard, null);
    if(provWizard.runWizard()) {        
      return true;  
    }     
    
    return false;
  }
  
  public Icon getIcon() {
    return ExtRes.getIcon(ExtRes.ICON);
  }
    
  public String getShortLabel() {
    return ExtRes.getString(ExtRes.PDK_NEW_GALLERY_ITEM);
  }

  public String getLongLabel() {
    return ExtRes.getString(ExtRes.PDK_WIZ_WEL_HLP);
  }
      
  /**
   * Returns false when the context is null, when it has no workspace, or when the workspace has no
   * active project URL. It returns true only when all three are present.
   */
  public boolean isAvailable(Context context) {
    if (context != null) {
      Workspace currentWorkspace = context.getWorkspace();
      if (currentWorkspace == null) {
          return false;
      } else {
            if(currentWorkspace.getActiveProjectURL() == null) {
              return false;
            } else {
                return true;                
            }
      } 
    }             
    return false;
  }
}
