package oracle.adfdtinternal.model.portlet.appnav;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.adfdtinternal.share.exception.PortalDTConfigException;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.events.PortletProviderChangeEvent;
import oracle.adfinternal.model.portlet.manager.events.PortletProviderChangeListener;
import oracle.ide.Context;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;

/**
 * Keeps the current workspace's ProducersFolder in step with the provider manager. It announces
 * the folder when it becomes visible and adds or renames producer nodes.
 */
public class ProducersFolderListener implements PortletProviderChangeListener
{
    private static final String CLASS_NAME  = 
        ProducersFolderListener.class.getName();

    private ADFLogger mLogger = 
        PortletJDevDTUtils.getLogger();

    private Context mIdeContext = null;

    public ProducersFolderListener (Context context)
    {
        mIdeContext = context;
    }

    /**
     * The method invoked when a producer is added to or changed in the Portlet Provider Manager
     * @param event - The event that triggers the observer, in this case
     *                non-null Provider object.
     */
    public void provChanged (PortletProviderChangeEvent event)
    {
        String METHOD_NAME = "provChanged";

        // * STEP 1: Figure out who is the source of the event.
        // * The source of this event should ALWAYS be ProviderDT.
        ProviderDT producer = (ProviderDT) event.getSource();

        PortalDTConfigurator dtConfigurator = null;

        try
        {
            // Get the design-time configurator for the current context
            dtConfigurator = 
                    PortalDTConfigurator.getOrCreatePortalDTConfigurator (mIdeContext);
        }
        catch (PortalDTConfigException ade)
        {
            mLogger.logp (Level.WARNING, CLASS_NAME, METHOD_NAME, 
                          ExtRes.format (ExtRes.ERROR_INIT_DT_CONFIG, ade.getErrorMessage()));
        }

        // With no configurator there is no workspace to update, so the event is dropped.
        if (dtConfigurator == null) {
            return;
        }

        Workspace currentWorkspace = 
            dtConfigurator.getCurrentWorkspace(); 
        // Must be read before getOrCreate, which would create the node and make it look as if it
        // already existed.
        boolean folderAlreadyExists = ProducersFolder.nodeExists (currentWorkspace);

        // A folder created here gets a null IDE context, so openImpl falls back on looking up the
        // manager with no context.
        ProducersFolder producersFolder = 
            ProducersFolder.getOrCreate (currentWorkspace, null);
        // folderExistedAndWasEmpty => folder already exists and has no children
        boolean folderExistedAndWasEmpty = false;

        if (folderAlreadyExists && producersFolder != null) {
            // getChildren opens a folder that is not yet open, so emptiness is judged after it has
            // loaded from the provider manager.
            if (!producersFolder.getChildren().hasNext()) {
                folderExistedAndWasEmpty = true;
            }
        }
        if (producersFolder != null)
        {
            // A new folder, or one that was emptied and removed from view, is announced to the
            // workspace again.
            if ((!folderAlreadyExists) || (folderExistedAndWasEmpty == true)) {
                UpdateMessage.fireChildAdded (currentWorkspace, producersFolder);
            }
            // Only added and modified producers are handled; any other action leaves the folder's
            // producers unchanged.
            switch (event.getAction())
            {
                case PortletProviderChangeEvent.ADDED:
                {
                    // STEP 2.1: Add the provider to the Portlet Producer Node
                    //--------------------------------------------------------
                    try
                    {
                        // An id already present, for instance one loaded when getChildren opened
                        // the folder above, is ignored.
                        producersFolder.addProducer (producer);

                    }
                    catch (Exception e)
                    {
                        mLogger.logp (Level.WARNING,
                                      CLASS_NAME,
                                      METHOD_NAME,
                                      ExtRes.getString (ExtRes.ERROR_PRODUCER_NODE_ADD),
                                      e);
                    }

                    break;
                }
                case PortletProviderChangeEvent.MODIFIED:
                {
                    // STEP 2.2: Modify provider with the same name and id.
                    // ---------------------------------------------------
                    try
                    {
                        producersFolder.modifyProducer (producer);

                    }
                    catch (Exception e)
                    {
                        mLogger.logp (Level.WARNING,
                                      CLASS_NAME, METHOD_NAME, 
                                      ExtRes.getString(ExtRes.ERROR_PRODUCER_NODE_UPDATE), 
                                      e);
                    }
                    break;
                }
            }
        }
    }
    
}
