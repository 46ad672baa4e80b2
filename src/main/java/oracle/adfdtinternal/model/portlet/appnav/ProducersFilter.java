package oracle.adfdtinternal.model.portlet.appnav;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.adfdtinternal.share.exception.PortalDTConfigException;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.ide.Context;
import oracle.ide.explorer.ChildFilterHelper;

/**
 * Explorer child filter that puts the shared Portlet Producers folder under a workspace once the
 * provider manager holds at least one provider.
 */
public final class ProducersFilter extends ChildFilterHelper
{
    private static String CLASS_NAME       =
        ProducersFilter.class.getName();

    private ADFLogger     mLogger          =
        PortletJDevDTUtils.getLogger();

    public void initChildren (Context context, List children)
    {
        String METHOD_NAME = "initChildren";
        mLogger.logp(Level.FINEST,
                     CLASS_NAME,
                     METHOD_NAME,"---------------------------------------");

  
        // Register a ProviderListener with the ProviderManager 
        // so that we can be notified when Producers get added or changed
        PortletProviderManager ptlManager = 
            PortletJDevDTUtils.getPortletProviderManager(context);
        mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, 
                     ExtRes.getString(ExtRes.FILTER_PPM_INIT), 
                     context.getWorkspace().getURL().toString());
        // initChildren can run many times. This check by class name keeps a single
        // ProducersFolderListener on the manager, so each provider change is handled once. If
        // registration fails, that is only logged and the folder is still added below.
        if (!ptlManager.isListenerTypeRegistered (ProducersFolderListener.class.getName()))
        {
            try
            {
               ptlManager.addProviderListener (
                   new ProducersFolderListener (context));
            }
            catch (Exception e)
            {
               mLogger.logp (Level.WARNING, CLASS_NAME, METHOD_NAME, 
                             ExtRes.getString (ExtRes.ERR_PRODUCER_LISTENER_REGISTER), e);
            }
        }
        
        // If any Providers are currently registered with the Provider
        // Manager, add the Producers Folder to the workspace children.
        try
        {
            Iterator producers = 
                ptlManager.getPortletProviders();
            // With no providers nothing is added here. The folder shows up later through the
            // listener, when the first provider arrives.
            if ((producers != null) && (producers.hasNext()))
            {
                // Create the Portlet Producer dummy node.  This node is
                //  used only to indicate that a particular application node 
                //  has portlet producer nodes under it.
                // Get the current workspace from configurator
                PortalDTConfigurator dtConfigurator = 
                    PortalDTConfigurator.getOrCreatePortalDTConfigurator(context);
                ProducersFolder producersFolder = ProducersFolder.getOrCreate (dtConfigurator.getCurrentWorkspace(), context);
                // Passing this manager in means openImpl uses it instead of looking one up from
                // the folder's own context, which is null when the listener created the folder.
                producersFolder.setPortletProviderManager (ptlManager);

                // Keeps repeated calls from listing the same folder twice.
                if (!children.contains(producersFolder)) {
                    // Add the node under the app node so IDE knows we have this
                    // pp node, and will call getChildren on this pp node
                    children.add (producersFolder);
                    mLogger.logp (Level.FINEST, CLASS_NAME, METHOD_NAME, "Adding Producers Folder to children of workspace");
                }
            }
        }
        catch (PortalDTConfigException ade)
        {
            mLogger.logp (Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format (ExtRes.ERROR_INIT_DT_CONFIG, ade.getErrorMessage()));
        }
        catch (Exception e)
        {
            mLogger.logp(Level.WARNING,
                         CLASS_NAME,
                         METHOD_NAME,
                         ExtRes.getString(ExtRes.ERR_APPNAV_INIT),
                         e);
        }
    }
}
