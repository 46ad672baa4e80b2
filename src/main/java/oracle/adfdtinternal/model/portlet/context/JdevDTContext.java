package oracle.adfdtinternal.model.portlet.context;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.InitialContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.adfdtinternal.share.resource.ShareRes;
import oracle.adfinternal.model.portlet.manager.PortletProviderManagerContext;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.mds.core.MDSInstance;
import oracle.portlet.client.utils.LocaleUtils;
import oracle.portlet.client.utils.XMLUtil;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Jdeveloper specific implementation of PortletProviderManagerContext.
 *
 */
public class JdevDTContext implements PortletProviderManagerContext
{   
    /**
     * Returns the cached context for the current workspace, creating it if needed.
     * @param ideContext Currently selected application
     * @return the context for the current workspace
     */
    public static final synchronized JdevDTContext getOrCreateJdevDTContext(oracle.ide.Context ideContext) throws Exception
    {
        // One context per workspace, keyed by the workspace URL string. The method is synchronized
        // on the class so two concurrent callers cannot both create and cache a context for the
        // same workspace.
        final String METHOD_NAME = "getOrCreateJdevDTContext";
        PortalDTConfigurator dtConfigurator = PortalDTConfigurator.getOrCreatePortalDTConfigurator(ideContext);
        String appName = dtConfigurator.getCurrentWorkspace().getURL().toString();
        JdevDTContext ctx = (JdevDTContext) sContextCache.get(appName);
        
        if (ctx == null)
        {
            if (mLogger.isLoggable(Level.FINEST))
            {mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.CTX_CREATED,appName));}
            
            // Cached entries are never removed here, so later calls for this workspace get this
            // same instance and its lazily created state.
            ctx = new JdevDTContext(appName, ideContext, dtConfigurator);
            sContextCache.put(appName, ctx);
        }
        else
        {
            if (mLogger.isLoggable(Level.FINEST))
            {mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.CTX_GET_EXISTING,appName));}
        }
        
        return ctx;
    }
 
    /**
     * Private constructor used to enforce the use of the factory
     * @param appName The name of the application
     * @param ideContext Currently selected application
     * @param dtConfigurator configurator of the current workspace
     */
    private JdevDTContext(String appName, oracle.ide.Context ideContext, PortalDTConfigurator dtConfigurator) throws Exception
    {
        mApplicationName = appName;
        mIdeContext = ideContext;
        mDTConfigurator = dtConfigurator;
    }

    /**
     * @see PortletProviderManagerContext#getApplicationName()
     * @return JDeveloper application name
     */
    public String getApplicationName()
    {
        return mApplicationName;
    }
   
    /**
     * @see PortletProviderManagerContext#getSupportedLocales()
     * Gets the supported locales for the runtime application. 
     * @return array of supported locales configured for the application
     */
    public Locale[] getSupportedLocales() throws Exception
    {
        final String METHOD_NAME = "getSupportedLocales";
        // Fetched outside the try, so failures here reach the caller, while parse failures below
        // are logged and give null.
        XMLElement ptlElem = mDTConfigurator.checkAndFetchPortletConfig();
        Map map = null;
        Locale[] locales = null;

        try
        {
            map = parsePortletConfig(ptlElem);
            // A null map means no supportedLocales element exists; the method then returns null
            // rather than an empty array.
            if(map!=null)
            {
                locales = locales(map, LOCALES_TAG);
            }
        }
        catch (Exception e)
        {
            mLogger.logp(Level.WARNING, CLASS_NAME, "getSupportedLocales", ShareRes.getString(41),e);
            locales = null;
        }
        return locales;
    }

    /**
    * Gets the location of the adf-config.xml file.  If the file is not
    * found, then it is created first.
    * @return Returns the URL string representing the adf-config.xml location.
    */
    public String getADFConfigURL() throws Exception
    {
        // Created at most once per context and then reused; this lazy check is not synchronized.
        if (mADFConfigURL == null)
        {
            mADFConfigURL = mDTConfigurator.getOrCreateADFConfig();
        }
        
        return mADFConfigURL;
    }

    /**
     * Returns the MDSInstance of the current workspace, creating it if needed.
    */
    public MDSInstance getMDSInstance() throws Exception
    {
        MDSInstance mdsInstance = mDTConfigurator.getOrCreateMDSInstance();
        return mdsInstance;
    }
    
    /**
     * @return true if the adf-config.xml exists else false
     */
    public boolean adfConfigExists() throws Exception
    {
        return mDTConfigurator.adfConfigExists();
    }
    
    /**
     * @return true if the adf-config.xml exists and the web center flag is set
     */
    public boolean isWorkplaceApplication() throws Exception
    {
        // The web center flag is read only when adf-config.xml exists; otherwise the answer is
        // false.
        if (adfConfigExists())
        {
            return mDTConfigurator.checkWebCenterFlag(1);
        }
        return false;
    }
    
    
    /**
    * Returns a JNDI Context object.  If the Context object has not been
    * initialized before, then a new context is created and initialized.
    *
    * @return The current Context object
    */
    public Context getConnectionsContext() throws Exception
    {
        // Lazily created. After closeConnectionsContext the field is null again, so the next call
        // builds a fresh context.
        if (mContext == null)
        {
            mContext = createConnectionsContext(mIdeContext);
        }
        
        return mContext;
    }
    
    /**
     * Closes the Connections context object, if one is open.
     * @throws java.lang.Exception
     */
    public void closeConnectionsContext() throws Exception
    {
        final String METHOD_NAME = "closeConnectionsContext";
        if (mContext != null)
        {
            // close the current Context object.
            mContext.close();
            // Cleared so getConnectionsContext creates a new context instead of returning a closed
            // one.
            mContext = null;
            if (mLogger.isLoggable(Level.FINEST))
            {mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.CTX_CLOSED,mApplicationName));}
        }
    }
    
    /**
     * Creates a new JNDI Context object on the workspace connections.xml.
     * @param ideContext Currently selected application
     * @return The new Context object
     */
    private Context createConnectionsContext(oracle.ide.Context ideContext) throws Exception
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);        
        ApplicationContent content = ApplicationContent.getInstance(mDTConfigurator.getCurrentWorkspace());
        URL dir = content.getMetaInfURL();
        URL connURL = URLFactory.newURL(dir, CONNECTION_FILE_NAME);
        // The provider URL is a plain, decoded path. For example,
        // file:/work/app/META-INF/connections.xml gives /work/app/META-INF/connections.xml.
        String connFileURL = new File(connURL.toURI()).getPath();
        File connFileDir = new File(dir.toURI()); 
        // Only the directory is created; connections.xml itself is not written here.
        if(!connFileDir.exists())
        {
            connFileDir.mkdirs();
        }
        
        env.put(Context.PROVIDER_URL, connFileURL);
        
        // Tell the runtime not to pool the connections.
        env.put("oracle.adf.connection.poolable", "false");
        
        // Also stored in mContext, so callers of this method and of getConnectionsContext share
        // one instance.
        mContext = new InitialContext(env);
        return mContext;
        
    }

    /**
     * Converts an xmlelement descibing locales into a Map.
     * Returns null if no locales element is found.
     * @param element portlet config element
     */
    private Map parsePortletConfig(Element element) throws Exception
    {
        // Only direct children are examined, and the first supportedLocales element ends the scan.
        // If that element has no values the map is returned empty; the caller then returns null.
        Map map = new Hashtable(10);
        NodeList children = element.getChildNodes();
        if (children != null)
        {
            Element child;
            String name = null;
            Node node = null;
            for (int i = 0; i < children.getLength(); i++)
            {
                node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    child = (Element) node;
                    name = child.getTagName();

                    if (name.equals(LOCALES_TAG))
                    {
                        String[] values = XMLUtil.getStringArrayValue(child, VALUE_TAG);
                        if (values != null && values.length > 0)
                        {
                            map.put(name, values);
                        }
                        return map;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Parses the String[] from the map and returns an array of Locale objects.
     * @param map locales map
     * @param key tagname for parsing
     */
    private Locale[] locales(Map map, String key) throws Exception
    {
        final String METHOD_NAME = "locales";
        Locale[] locales = null;

        try
        {
            if( map==null ) return null;
            String[] values = (String[]) map.get(key);

            // A missing or empty value list yields null rather than a zero-length array.
            if (values != null && values.length > 0)
            {
                locales = new Locale[values.length];

                for (int i = 0; i < values.length; i++)
                {
                     locales[i] = LocaleUtils.createLocale(values[i]);
                }
            }
            return locales;
        }
        catch( Exception t )
        {
            // Logged for tracing, then rethrown unchanged.
            mLogger.throwing(CLASS_NAME, METHOD_NAME, t);
            throw  t;
        }
    }
    
    public static final String      CONNECTION_FILE_NAME = "connections.xml";
    public static final String      ADF_CONFIG_FILE_NAME = "adf-config.xml";
    public static final String      MDS_DIR_NAME         = "mds";
    public static final String      MDS_ADFP_PATH        = "/oracle/adf/portlet";
    public static final String      INITIAL_CONTEXT_FACTORY = "oracle.adf.share.jndi.InitialContextFactoryImpl";
    private static final String     LOCALES_TAG  = "supportedLocales";
    private static final String     VALUE_TAG    = "value";
    
    private Context                 mContext = null;
    private String                  mADFConfigURL = null;
    private String                  mApplicationName = null;
    private oracle.ide.Context      mIdeContext = null;
    private PortalDTConfigurator    mDTConfigurator = null;
    
    // cache to store one context object for application
    private static HashMap          sContextCache = new HashMap(5);       
    private static ADFLogger        mLogger = PortletJDevDTUtils.getLogger();
    private static final String     CLASS_NAME = JdevDTContext.class.getName();
}
