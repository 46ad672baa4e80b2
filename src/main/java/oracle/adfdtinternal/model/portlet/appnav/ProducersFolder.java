package oracle.adfdtinternal.model.portlet.appnav;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Icon;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.resource.IdeIcons;

/**
 * Folder node holding one ProducerNode per provider. There is one per workspace, registered with
 * NodeFactory under the workspace URL plus "/portletproducers".
 */
public class ProducersFolder extends Node
{
    private static String CLASS_NAME        =
        ProducersFolder.class.getName();

    private PortletProviderManager mPtlManager;

    private static ADFLogger mLogger = 
        PortletJDevDTUtils.getLogger();

    private final Attributes _attributes =
        new ElementAttributes(ElementAttributes.NON_HISTORIED);

    /**
     * mChildren keeps the insertion order for display. mChildMap indexes the same nodes by
     * provider id. Add and remove update both together, so they always hold the same set.
     */
    private Collection mChildren;
    private Map        mChildMap;
    private String     mAppName = null;

    /**
     * Null when the folder was created by the listener. openImpl then passes null when it looks up
     * the provider manager.
     */
    private Context mIdeContext = null;


    public ProducersFolder() throws PortletDTException 
    {
        super();

        init();

    }

    public ProducersFolder(URL url) throws PortletDTException 
    {
        super(url);

        init();
    }

    public void setAppName (String appName)
    {
        mAppName = appName;
    }

    public void setIdeContext (Context ideContext)
    {
        mIdeContext = ideContext;
    }

    private static URL getProducersNodeUrl(Workspace app)
    {
        URL url = null;
        try {
            // The folder's URL is derived from its workspace: a workspace URL ending in "app.jws"
            // gives one ending in "app.jws/portletproducers". If building the URL throws, null is
            // returned.
            url = new URL(app.getURL().toString() + "/portletproducers");
        }
        catch (Exception e) {
            System.out.println("Exception 1:" + e);
        }
        return url;
    }

    /** 
     * Return true if the corresponding proucers node exists for the application in question. 
     */
    public static boolean nodeExists (Workspace app)
    {
        // True for any node at that URL, even one that is not a ProducersFolder;
        // getPortletProducersNode also checks the type.
        Object node = 
            NodeFactory.find(getProducersNodeUrl(app));
        if (node != null) {
            return true;
        }
        return false;
    }


    /** 
     * Find the portlet producers node under an application node; null if none exists.
     */
    public static ProducersFolder getPortletProducersNode(Workspace app)
    {
        Object node = 
            NodeFactory.find(getProducersNodeUrl(app));
        if (node != null &&
            node instanceof ProducersFolder) {
            return (ProducersFolder) node;
        }
        return null;
    }


    /**
     * Add a Producer to this Producers Folder
     * @param producer
     */
    public void addProducer(ProviderDT producer) throws PortletDTException
    {
        String METHOD_NAME = "addProducer";
        // A producer whose id is already present is ignored, so repeated opens or add events never
        // duplicate a node. Both collections are updated before the event fires, so listeners find
        // the new node in getChildren.
        if ((!mChildMap.containsKey(producer.getId())))
        {  
            ProducerNode elem = createProducerNode(producer);

            mChildMap.put(producer.getId(), elem);
            mChildren.add(elem);

            try
            {            
               mLogger.logp(Level.FINEST,CLASS_NAME,METHOD_NAME,
                            ExtRes.getString(ExtRes.BEFORE_REFRESH_NAVIGATOR)); 

               // Only logged if it fails; the node stays in both collections.
               UpdateMessage.fireChildAdded(this, elem);

               mLogger.logp(Level.FINEST,CLASS_NAME, METHOD_NAME,                     
                            ExtRes.getString(ExtRes.AFTER_REFRESH_NAVIGATOR));
            }
            catch (Exception e)
            {
                // NOTE: This prevents breaking the method signature, which
                //       will be exposed to listeners (such as the ide event queue).
                mLogger.logp(Level.WARNING,
                             CLASS_NAME,
                             METHOD_NAME,
                             ExtRes.getString(ExtRes.ERR_PORTLET_PRODUCERS_FOLDER_CREATE),
                             e);
            }
        }
    }

    /**
     * Find a Producer Node using the producer id as key
     */
    private ProducerNode findProducerNode (ProviderDT producer)
    {
        if ( mChildMap.containsKey(producer.getId()) )
        {
            Object obj = mChildMap.get(producer.getId());

            if ( (obj != null) && (obj instanceof ProducerNode) )
            {
                return (ProducerNode) obj;
            }
        }

       return null;
    }

    /**
     * Remove a Producer from this Producers Folder
     * @param provider
     * @param workspace
     */
    public void removeProducer(ProviderDT provider, Workspace workspace) throws PortletDTException
    {
        String METHOD_NAME = "removeProducer";
        if (mChildMap.containsKey(provider.getId())) {
            try
            {
                // The node leaves both collections before the removal event, so observers no
                // longer see it in getChildren.
                ProducerNode elem = findProducerNode(provider);

                if (elem != null)
                {
                    mChildMap.remove(provider.getId());
                    mChildren.remove(elem);

                    mLogger.logp(Level.FINEST,CLASS_NAME, METHOD_NAME,
                                 ExtRes.getString(ExtRes.BEFORE_REFRESH_NAVIGATOR)); 

                    UpdateMessage.fireChildRemoved(this, elem);

                    mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,                                  
                                 ExtRes.getString(ExtRes.AFTER_REFRESH_NAVIGATOR));
                    // * NOTE: If the Producers node under the app node has no children
                    // * after the producer removal, then remove it from app children list.

                    if (mChildren.size() == 0) {
                        UpdateMessage.fireChildRemoved(workspace, this);
                    }

                }
            }
            catch (Exception e)
            {
                // NOTE: This prevents breaking the method signature.
                mLogger.logp(Level.WARNING,
                             CLASS_NAME,
                             METHOD_NAME,
                             ExtRes.getString(ExtRes.ERR_PORTLET_PRODUCERS_FOLDER_CREATE),
                             e);

            }
        }
    }

    /**
     * Update the name of a Producer in this Producers Folder
     * @param producer
     */
    public void modifyProducer(ProviderDT producer) throws PortletDTException
    {
        String METHOD_NAME = "modifyProducer";
        // Only the name is refreshed; id and type stay as created. An unknown id is ignored.
        if (mChildMap.containsKey(producer.getId())) {
            try {
                ProducerNode elem = findProducerNode(producer);

                if (elem != null) {
                    elem.setProducerName(producer.getName());

                    UpdateMessage.fireObjectRenamed(elem);
                }

            }
            catch (Exception e) {
                // NOTE: This prevents breaking the method signature,
                //       which will be exposed to listeners
                //       (such as the ide event queue).

                mLogger.logp(Level.WARNING,
                             CLASS_NAME,
                             METHOD_NAME,
                             ExtRes.getString(ExtRes.ERR_PRODUCER_NODE_UPDATE),
                             e);
            }
        }
    }

    /**
     * Querries if this configuration MAY have (sub)elements. 
     */
    public boolean mayHaveChildren()
    {
        return true;
    }

    public Iterator getChildren() 
    {
        // Opening first lets openImpl fill mChildren from the provider manager.
        ensureOpen();

        return mChildren != null ? 
            mChildren.iterator() : Collections.EMPTY_LIST.iterator();
    }

    public Icon getIcon() 
    {
        return IdeIcons.getIcon(4);
    }

    public String getShortLabel() 
    {
        return "Portlet Producers";
    }

    public Attributes getAttributes()
    {
        return _attributes;
    }

   /**
    * Called when loading of the node is requested. 
    */
    protected void openImpl()
        throws IOException
    {
        String METHOD_NAME = "openImpl";
        
        mLogger.entering (CLASS_NAME, METHOD_NAME,
                          "Application name is " + mAppName);

        // Retrieve the list of Producers that are currently 
        // registered with the Provider Manager, and create the 
        // Producer Nodes.
        try
        {
            // if mPtlManager is null, which means created on startup,
            // then try to get the present one from ProviderManager
            // otherwise, use mPtlManager set by ProducersFilter
            if (mPtlManager == null) {
                mPtlManager = 
                    PortletJDevDTUtils.getPortletProviderManager (mIdeContext);
            }
            
            Iterator producers = 
                mPtlManager.getPortletProviders();

            // Each provider goes through addProducer, so ids already added by the listener are
            // skipped, and each new one fires a child-added event. Any exception ends the loop,
            // and the producers added so far remain.
            while (producers.hasNext())
            {
                ProviderDT prov = (ProviderDT) producers.next();

                // Add the producers to the portlet producer node.
                addProducer(prov);
                mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,                                  
                             "Adding producer with name " + prov.getId() + 
                                 " to Portlet Producers folder");
            }
        }
        catch(Exception e)
        {
           mLogger.logp(Level.WARNING,
                        CLASS_NAME,
                        METHOD_NAME,
                        ExtRes.getString(ExtRes.ERR_ADD_PRODUCER_NODES),
                        e);
        }
        
        mLogger.exiting(CLASS_NAME,METHOD_NAME);
    }

    public void setPortletProviderManager(PortletProviderManager ptlManager)
    {
        mPtlManager = ptlManager;
    }


    private void init() throws PortletDTException
    {
        mChildren = new ArrayList();
        mChildMap = new HashMap();
    }

    /**
     * Create the ProducerNode using the  providerDT
     */
    private ProducerNode createProducerNode(ProviderDT producer)
    {
        ProducerNode elem = new ProducerNode(producer.getId(), producer.getName(), producer.getType());
        return elem;
    }

    /**
     * An existing folder is returned unchanged, keeping its app name and context. Only a folder
     * obtained from findOrCreate gets them set. Returns null if the lookup or creation throws.
     */
    public static ProducersFolder getOrCreate (Workspace workspace, Context ideContext) {
        String METHOD_NAME = "create";
        ProducersFolder producersFolder = null;
        try {
            // check if it already exists
            Object node =
                NodeFactory.find(getProducersNodeUrl (workspace));
            if (node != null &&
                node instanceof ProducersFolder) {
                return (ProducersFolder) node;
            }

            // If a node of another type holds this URL, the cast throws; that is logged and null
            // is returned.
            producersFolder =
                (ProducersFolder) NodeFactory.findOrCreate(
                    ProducersFolder.class,
                    getProducersNodeUrl (workspace)
                    );
            if (producersFolder != null) {
                producersFolder.setAppName (workspace.getURL().toString());
                producersFolder.setIdeContext (ideContext);
              
            }
        }
        catch (Exception e) {
            mLogger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME,
                         ExtRes.getString(ExtRes.ERR_PORTLET_PRODUCERS_FOLDER_CREATE),  e);
        }
        return producersFolder;
    }
}
