package oracle.adfdtinternal.model.portlet.addins;

import java.net.URL;
import java.util.logging.Level;

import oracle.adf.dt.managers.FactoryManager;
import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.appnav.ProducersController;
import oracle.adfdtinternal.model.portlet.appnav.ProducersFilter;
import oracle.adfdtinternal.model.portlet.deploy.PortalDeploymentFactory;
import oracle.adfdtinternal.model.portlet.deploy.PortalPackagingFactory;
import oracle.adfdtinternal.model.portlet.grammar.PortletXmlContextListener;
import oracle.adfdtinternal.model.portlet.metadata.PortletMetadataProviderSource;
import oracle.adfdtinternal.model.portlet.migration.WebCenterProjectMigrator;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.view.faces.addin.ADFConfigurationTask;
import oracle.adfdtinternal.view.faces.portlet.PortletDefinitionDTFactory;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.addin.config.NamespaceTaskManager;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.explorer.ChildFilterFactory;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;
import oracle.jdevimpl.webapp.design.DesignTimeConfigurator;
import oracle.jdevimpl.webapp.design.DesignTimeDocumentContext;
import oracle.jdevimpl.webapp.design.DesignTimeEngine;
import oracle.jdevimpl.webapp.jsp.metadata.JspProjectMetadataRegistry;

/**
 * Registers portlet specific components with JDev.
 * Supported components:
 * <ul>
 *  <li>ADF Portlet Components Library</li>
 *  <li>ADF Portlet and JCR technologies</li>
 *  <li>ADF Portlet page definition bindings</li>
 *  <li>ADF Portlet Runtime Deployment (war packaging and deployment)</li>
 *  <li>Producers in the application navigator</li>
 *  <li>Project migration</li>
 * </ul>
 */
public class PortletAddin  implements Addin, DesignTimeConfigurator {
    /** Logger */
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();                              
  /**
   * Stays false, so log() never writes anything; the progress messages in initialize() are silent
   * unless this is set to true.
   */
  private boolean mDebug = false;
    
  private static final String CLASS_NAME = PortletAddin.class.getName();
  /** ADF PTL Extension Id */
  public static final String PTL_EXTENSION_ID = "oracle.adfp.portlet";
  
  /** ADF PTL Library dir */
  public static final String LIB_DIR = "adfp/lib/"; 
    
  /** ADF Portlet Support */
  public static final String ADF_PORTLET_KEY = "ADFP";  
  /** ADF JCR support */
  public static final String ADF_JCR_KEY = "JCR";  
  
  private static final String METADATA_LOCATION = "oracle/adfdtinternal/view/faces/portlet/";
  
  /** Runtime libraries the portlet tag library depends on */
  private static final String PTL_RT_LIBS = 
    " ADF Portlet Runtime;Portlet Runtime Client;Portlet Runtime Client WSRP Stubs;Portlet Runtime Dependencies;" +
    "ADF Controller Runtime;ADF Common Runtime;ADF Faces Runtime;Customizable Components";

  /** PortletBinding Support. BC4J Binding Support for PTL Obj Descs */
  private static final String PTL_BINDING_SCHEMA_FILE = "/oracle/adfdtinternal/model/portlet/metadata/PortletBinding.xsd";
  
  /** PortletBinding Metadata file */
  private static final String PTL_BINDING_MD_FILE = "/oracle/adfdtinternal/model/portlet/metadata/PortletBindingMetadata.xml";

  /** portlet extension library metdata file */
  private static final String PTL_TAG_MD_FILE = "ADFPortletMetadata.xml";     

  /** JSP Library For PTL tags */
  private JspLibrary adfPortletLibrary;  
  
  public PortletAddin() {
    super();
  }
  
  /**
   * Registers everything in one pass. Only the two try blocks are guarded: a failure inside one
   * skips the rest of that block but not the steps after it.
   */
  public void initialize() {
    String METHOD_NAME = "initialize";
      
    Assert.startTiming(CLASS_NAME, null, false);
    
    // Add extension as an ADF configuration task
    NamespaceTaskManager.registerConfigurationTaskForNamespace("http://xmlns.oracle.com/adf/faces/portlet", 
                                                               new ADFConfigurationTask());
    
    // the Component Palette configuration task
    NamespaceTaskManager.registerConfigurationTaskForNamespace("http://xmlns.oracle.com/adf/faces/portlet",
                                                               new PortletConfigurationTask());
                                                               
    log(ExtRes.getString(ExtRes.CONFIG_TASK_ADDED), METHOD_NAME);

    //----------------------------------------------
    // Technologies
    //-----------------------------------------------    
    // register ADF Portlet
    TechnologyRegistry reg = TechnologyRegistry.getInstance();
    // ADFP is registered with the JSF technology id as an extra argument, while JCR below gets
    // none.
    reg.registerTechnology(ADF_PORTLET_KEY,
                           ExtRes.getString(ExtRes.TECH_SCOPE_LABEL),
                           ExtRes.getString(ExtRes.TECH_SCOPE_DESC),
                           reg.getTechId("JSF"));
    log(ExtRes.getString(ExtRes.TECH_SCOPE_ADDED), METHOD_NAME);

    
    // register ADF JCR
    TechnologyRegistry registry = TechnologyRegistry.getInstance();
    registry.registerTechnology(ADF_JCR_KEY,
                                ExtRes.getString(ExtRes.CR_TECH_SCOPE_LABEL),
                                ExtRes.getString(ExtRes.CR_TECH_SCOPE_DESC));
    log(ExtRes.getString(ExtRes.CR_TECH_SCOPE_ADDED), METHOD_NAME);
    
    // Register Portlet tag information in the tag registry for code completion etc
    XmlContext.registerSetupHook(new PortletXmlContextListener());
    

    JspProjectMetadataRegistry.getRegistry().registerMetadataProviderSource(new PortletMetadataProviderSource());   

    //-----------------------------------------------
    // JspLibrary Registration
    //-----------------------------------------------  
    log(ExtRes.getString(ExtRes.XMLEF_MD_PROV_REGISTERED), METHOD_NAME);    
    // register ADF PORTLET Extension (adfp)
    JspLibraryManager jspLibraryManager = JspLibraryManager.getInstance();
    // Any exception here skips every later step in this block (library, tag annotations, binding
    // schema, binding metadata) and is only logged as a warning. Rendering, deployment, navigator
    // and migration setup still run.
    try {
      // No separator is inserted between the Oracle home and LIB_DIR, so the home path must end
      // with one. The "!/" addresses an entry inside the jar:
      // <home>adfp/lib/portlet-client-adf.jar!/META-INF/adfp.tld.
      String tldUrl = new StringBuffer().append(Ide.getOracleHomeDirectory()).append(LIB_DIR).
                                    append("portlet-client-adf.jar").append("!/META-INF/adfp.tld").toString();
      adfPortletLibrary =
          new JspLibrary(tldUrl, "http://xmlns.oracle.com/adf/faces/portlet", 
                         "ADF Portlet Components", 
                         PTL_RT_LIBS);
      // Uses the same ADF_PORTLET_KEY that was registered as a technology above.
      adfPortletLibrary.setTechnologyScope(ADF_PORTLET_KEY);
      adfPortletLibrary.setVersion("10_1_3_3_0");
      adfPortletLibrary.setJspVersion("1.2");
      // Set the default Prefix value
      adfPortletLibrary.setPrefix("adfp");
      
      adfPortletLibrary.setRunInEditor(true);
      
      // Register the library
      jspLibraryManager.addLibrary(adfPortletLibrary);    
      // The annotations are keyed by the library URI, which is the portlet namespace passed to the
      // constructor.
      JspLibraryManager.registerKnownLibraryAnnotations(adfPortletLibrary.getURI(), 
                                                        getMetadataFileFromExtension(PTL_TAG_MD_FILE));

      log(ExtRes.getString(ExtRes.PTL_TAG_LIB_REGISTERED), METHOD_NAME);
      
      //-----------------------------------------------
      // ADF-BC: PageDef Registration
      //-----------------------------------------------
      // Schema
      URL portletBindingSchemaUrl = PortletAddin.class.getResource(PTL_BINDING_SCHEMA_FILE);      
      // Class.getResource returns null when the file is not on the class path, and that null is
      // passed on unchecked.
      PageDefinitionManager.registerSchema(portletBindingSchemaUrl);
      
      log(ExtRes.getString(ExtRes.PTL_BINDING_SCHEMA_REGISTERED), METHOD_NAME);  

      URL ptlBindingMetadataUrl = PortletAddin.class.getResource(PTL_BINDING_MD_FILE);
      PageDefinitionManager.registerMetadataFile("http://xmlns.oracle.com/portlet/bindings", 
                                                 ptlBindingMetadataUrl);
      
      log(ExtRes.getString(ExtRes.PTL_BINDING_MD_REGISTERED), METHOD_NAME);  
    } catch (Exception e) {
      // Only the message is logged, not the exception, so the stack trace is lost. The message
      // itself may be null.
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, 
                   ExtRes.format(ExtRes.ERR_ADDIN_INIT,e.getMessage()));      
    }

    //-----------------------------------------------
    //  Rendering
    //-----------------------------------------------

    // Registration of FacesRenderers
    PortletDefinitionDTFactory myFactory = new PortletDefinitionDTFactory();
    FactoryManager.getInstance().registerFactory(myFactory);

    // Passes this class's name rather than this instance; configure() below is the
    // DesignTimeConfigurator callback.
    DesignTimeEngine.getInstance().addConfigurator(this.getClass().getName());
                               
    // Register the portal deployment and packaging factory                               
    Deployment.registerDeployerWrapperFactory("assembly-sequence", 
                                              new PortalPackagingFactory());
    // Packaging is hooked under "assembly-sequence" and deployment under "RemoteDeployer".
    Deployment.registerDeployerWrapperFactory("RemoteDeployer", 
                                              new PortalDeploymentFactory());
                                               
    // Register plugin for AppNav to list Producers
    try {
      // The application navigator manager may be unavailable
      NavigatorManager appNavMan = NavigatorManager.getApplicationNavigatorManager();
      if (appNavMan != null) {
        ChildFilterFactory workspaceFilterFactory = 
                appNavMan.getChildFilterFactoryForType(Workspace.class);
        if (workspaceFilterFactory != null) {
          // Index 0 places the producers filter ahead of helpers already registered for
          // workspaces.
          workspaceFilterFactory.addChildFilterHelper(
                                 0,
                                 new ProducersFilter());
        }
        // Controller for UI interaction for producers
        appNavMan.addContextMenuListener(ProducersController.getInstance(), null);      
      }
    } catch (Exception e) {
      // The failure is swallowed so that migrator registration below still happens.
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, 
                   ExtRes.getString(ExtRes.ERR_APPNAV_INIT), e);      
    }   

    // Register Migrator to detect projects with portlets
    WebCenterProjectMigrator webCenterMigrator = new WebCenterProjectMigrator();
    NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).addHelper(webCenterMigrator);    
    
    // Pairs with the startTiming call at the top of this method.
    Assert.endTiming(CLASS_NAME, "  Loaded Portlet Addin", null, false);
  }
  
  /** From DesignTimeConfigurator - part of built in design time support */
  public void configure(DesignTimeDocumentContext docContext) {
    // Create a UI Renderer for portlet tags
    String portletDTRendererClassName = PortletDTRenderer.class.getName();
    // Uses the same namespace as the configuration tasks and the JSP library, so portlet tags get
    // this renderer.
    docContext.addRenderer("http://xmlns.oracle.com/adf/faces/portlet", portletDTRendererClassName);

    // Add the portlet tag
    docContext.addTagFragment("http://xmlns.oracle.com/adf/faces/portlet", "portlet", 
                              "This is a Portlet");
  }   
  
  /** 
   * Resolves a metadata file by name within the metadata location
   * 
   * @param filename name of the metadata file
   * @return the URL of the metadata file
   */  
  private URL getMetadataFileFromExtension(String filename) {
    // Append the metadata location path to the name
    String s = new StringBuffer().append(METADATA_LOCATION).append(filename).
                                  toString();
    // The path has no leading slash because it is resolved through ClassLoaderUtils, not
    // Class.getResource.
    URL fileUrl = ClassLoaderUtils.getResource(s);    
    return fileUrl;
  }
  

  /**
   * Two gates: mDebug must be true and the logger must accept FINEST.
   */
  private void log(String aMsg, String aMethod) {
    if (mDebug) {
      if (mLogger.isLoggable(Level.FINEST)) {
        mLogger.logp(Level.FINEST, CLASS_NAME, aMethod,aMsg);
      }
    }
  }
}
