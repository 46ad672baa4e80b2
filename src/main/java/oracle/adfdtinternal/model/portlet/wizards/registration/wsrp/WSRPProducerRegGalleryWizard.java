/*
 * Gallery entry that launches the WSRP producer registration wizard. invoke wraps a new base
 * wizard in a WSRPProducerRegistrationWizard and reports whether it ran through or was cancelled.
 * The icon and labels come from the resource bundle.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import javax.swing.Icon;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.ide.Context;
import oracle.ide.model.Workspace;
import oracle.ide.wizard.Wizard;

public class WSRPProducerRegGalleryWizard extends Wizard
{

  public static final String CMD_REG_PROV = "REG_PROV_CMD";
  static Icon icon = null;

    /***
     *
     * @param context
     * @return true if execution succeeded, or false if execution was
     *          cancelled
     */
    public boolean invoke(Context context)
    {
        // establish the base wizard
        BaseWizard wiz = new oracle.bali.ewt.wizard.Wizard();
        
        //create the registration wizard on top of the base wizard and run it
        WSRPProducerRegistrationWizard provWizard = new WSRPProducerRegistrationWizard(context, wiz, null);
        
        // Passes on the runWizard result directly.
        if (provWizard.runWizard()){
           return true;
           
        }else{
          return false;
            
        }
    }


    public Icon getIcon()
    {
        return ExtRes.getIcon(ExtRes.ICON);
    }

    public String getShortLabel()
    {
        return ExtRes.getString(ExtRes.WSRP_NEW_GALLERY_ITEM);
    }

    public String getLongLabel()
    {
        return ExtRes.getString(ExtRes.WSRP_WIZ_WEL_HLP);
    }

    /**
     * The entry is available only when the context is non-null, has a workspace, and that
     * workspace has an active project URL. Every other case yields false.
     */
    public boolean isAvailable(Context context)
    {
        if (context != null)
        {
         Workspace currentWorkspace = context.getWorkspace();  
         if (currentWorkspace == null){
            return false;
         }
         
         if (currentWorkspace.getActiveProjectURL() != null){
            return true;
         }else{
            return false;
         }
        }
         
        return false;
    }


}
