package oracle.adfdtinternal.model.portlet.addins;

import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdt.view.faces.ADFFacesDTUtils;
import oracle.adfdt.view.faces.binding.util.ADFDatabindingUtils;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.addin.config.ConfigurationTask;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.utils.JSPTagUtils;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.xml.j2ee.war.FilterMapping;
import oracle.jdeveloper.xml.j2ee.war.Servlet;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.portlet.client.utils.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of ConfigurationTask for ADFp Project.
 * <p>Adds the ADF binding filter, the ADF portlet servlet and the other
 *    configuration needed by a portlet project.
 */
public class PortletConfigurationTask extends ConfigurationTask 
{

    //Configuration parameter names and values
    static final public String ADF_PORTLET_SERVLET_CLASS_NAME = "oracle.adfinternal.view.faces.renderkit.html.portlet.ADFPortletServlet";
    static final public String ADF_PORTLET_SERVLET_NAME = "adfportlet";
    static final public String ADF_PORTLET_SERVLET_URL_PATTERN = "/adfportlet";
    static final public String ADF_PORTLET_FULL_PAGE_SERVLET_URL_PATTERN = "/adfportletfullpage";
    static final public String ADF_BINDING_FILTER_NAME = "adfBindings";
    static final public String ADF_BINDING_FILTER_CLASS_NAME = "oracle.adf.model.servlet.ADFBindingFilter";
    static final public String WSRP_RESOURCE_PROXY_SERVLET_NAME = "resourceproxy";
    public static final String WSRP_RESOURCE_PROXY_SERVLET_CLASS_NAME = "oracle.portlet.client.resourceproxy.adf.ADFPortletResourceServlet";
    public static final String WSRP_RESOURCE_PROXY_PATH = "/resourceproxy";
    public static final String CPX_FILE_NAME = "CpxFileName";
    public static final String CPX_DATA_BINDINGS = ".DataBindings";
    public static final String PROJECT_DEFAULT_PACKAGE = "defaultPackage";
    public static final String MDS_WEB_APP_ROOT = "oracle.mds.web-app-root";
    public static final String MDS_WEB_APP_ROOT_VALUE = "/public_html";
    private static final String OJSP_SERVLET_NAME  = "jsp2";
    private static final String OJSP_SERVLET_CLASS = "oracle.jsp.runtimev2.JspServlet";
    private static final String MDS_JSP_PROVIDER_CLASS = "oracle.mds.jsp.MDSJSPProvider";
    private static final String OJSP_SERVLET_MAPPING_URL = "*.jspx";
    private static final String MDS_FILTER_NAME  = "mdsFilter";
    private static final String MDS_FILTER_CLASS = "oracle.mds.jsp.MDSJSPFilter";

/**
   * <p>Adds ADF binding filter and Adf servlet in web.xml file and sets the 
   * CHANGE_PERSISTENCE parameter to the hybrid change manager. Also register
   * adfphaselistener in faces-config.xml</p>
   * @see oracle.bali.xml.addin.config.ConfigurationTask#configureProjectImpl(Project, Map)
   */
    protected void configureProjectImpl( Project project, Map taskConfigProperties ) throws Exception
    {
       // reuse existing method to add the filter and servlet
       configureWebXmlForADFPortlet( project );
       // register ADFPhaseListener in faces-config
       configureFacesConfigForADFPortlet( project );
    }

    @Override
    public String getTaskDescription()
    {
        return "Configuring project for ADFp Portlet";
    }
    
    
    /**
     * The phase listener is registered in faces-config.xml for the project.
     */
    private void configureFacesConfigForADFPortlet( Project project )
    {
      // register the ADF phase listener
      ADFDatabindingUtils.registerADFPhaseListener( project );            
    }
    
    
    /**
     * Filters, servlets and their mappings are checked before being added, so running this again
     * on a configured web.xml adds none of them twice.
     */
    protected void configureWebXmlForADFPortlet( Project webProject ) throws Exception
    {        
      WebAppNode webAppNode = WebAppNode.findOrCreateIn( webProject );
      WebApp webApp = webAppNode.getWebApp();       
        
      _addWebAppFilter( webApp, 
                        ADF_BINDING_FILTER_NAME, 
                        ADF_BINDING_FILTER_CLASS_NAME, 
                        true );
      //add the jsf portlet servlet as well
      _addWebAppServlet( webApp, 
                         ADF_PORTLET_SERVLET_NAME, 
                         ADF_PORTLET_SERVLET_CLASS_NAME, 
                         ADF_PORTLET_SERVLET_URL_PATTERN, 
                         true );
      // The servlet already exists after the call above, so this call only adds the
      // "/adfportletfullpage" mapping to it.
      _addWebAppServlet( webApp, 
                         ADF_PORTLET_SERVLET_NAME, 
                         ADF_PORTLET_SERVLET_CLASS_NAME, 
                         ADF_PORTLET_FULL_PAGE_SERVLET_URL_PATTERN, 
                         true );
      
      // add resource proxy servlet
      _addWebAppServlet( webApp, 
                         WSRP_RESOURCE_PROXY_SERVLET_NAME, 
                         WSRP_RESOURCE_PROXY_SERVLET_CLASS_NAME, 
                         WSRP_RESOURCE_PROXY_PATH, 
                         false );
      
      // map the ADF binding filter to the resourceproxy and adfportlet servlets
      if( this._findFilterMappingServlet( webApp, 
                                         ADF_BINDING_FILTER_NAME,
                                         WSRP_RESOURCE_PROXY_SERVLET_NAME ) == null )      
        webApp.addFilterMappingServletName( ADF_BINDING_FILTER_NAME, 
                                            WSRP_RESOURCE_PROXY_SERVLET_NAME );      
      if( this._findFilterMappingServlet( webApp,
                                          ADF_BINDING_FILTER_NAME,
                                          ADF_PORTLET_SERVLET_NAME ) == null ) {
        webApp.addFilterMappingServletName( ADF_BINDING_FILTER_NAME,
                                            ADF_PORTLET_SERVLET_NAME );      
      }

      // Added <context-param> name="CpxFileName" value="mywebapp.DataBindings"/> 
      // into web.xml as in design time
      webApp.addContextParam( CPX_FILE_NAME, 
                              webProject.getProperty( PROJECT_DEFAULT_PACKAGE ) + ( CPX_DATA_BINDINGS ) );
      //
      // Add the MDS web app root parameter.
      //
      String absBaseDir = webProject.getBaseDirectory();
      // lastIndexOf returns -1 when there is no separator, so substring(0) takes the whole base
      // directory.
      int lastSeperatorIndex = absBaseDir.lastIndexOf( File.separatorChar );
      // The root is the last folder of the project base directory plus "/public_html". For
      // example, a base directory ".../work/MyPortlet" gives "/MyPortlet/public_html".
      String webAppRoot = '/' + absBaseDir.substring( lastSeperatorIndex + 1 ) + MDS_WEB_APP_ROOT_VALUE;
      webApp.addContextParam( MDS_WEB_APP_ROOT, webAppRoot );
      //
      // Configure OJSP servlet and MDS filter.
      //
      configureMdsOjspSettings( webApp );
      
      // commiting the changes to web.xml
      webAppNode.commit();

      // Set the CHANGE_PERSISTENCE parameter to the hybrid change manager
        ADFFacesDTUtils.setConfigurationParameter( webProject, "oracle.adf.view.faces.CHANGE_PERSISTENCE", CHG_PERSISTENCE_HYBRID );
    }
    
    private void _addWebAppFilter( WebApp webApp, 
                                   String filterName, 
                                   String filterClassName, 
                                   boolean addFilterMappingUrl )
    {
        // An existing filter ends the method early, so its URL mappings are left as they are and
        // "*.jsp"/"*.jspx" are not added to it.
        if( webApp.findFilter( filterName ) != null )
        {
            return;
        }
        webApp.addFilter( filterName, filterClassName );
        if( addFilterMappingUrl == true ) {
            webApp.addFilterMappingUrlPattern( filterName, "*.jsp" );
            webApp.addFilterMappingUrlPattern( filterName, "*.jspx" );
        }
    }
    
    private void _addWebAppServlet( WebApp webApp, 
                                    String servletName, 
                                    String servletClassName, 
                                    String servletMappingUrl, 
                                    boolean addSerlvetMappingUrl )
    {
        // The servlet and its URL mapping are checked separately. Calling this twice with one
        // servlet name and two URLs creates the servlet once and maps it to both URLs.
        if( webApp.findServlet( servletName ) == null )
        {
            webApp.addServlet( servletName, servletClassName, addSerlvetMappingUrl );
        }
        // The lookup is by URL only. If the URL is already mapped to a different servlet, that
        // mapping is kept and this servlet gets no mapping for it.
        if( webApp.findServletMapping( servletMappingUrl ) == null )
        {
            webApp.addServletMapping( servletName, servletMappingUrl );
        }
    }

    // returns the servlet name if the filter is already mapped to it, else null
    public String _findFilterMappingServlet( WebApp webApp, 
                                             String filName, 
                                             String servletName )
    {
        // Returns servletName if any mapping of the filter names that servlet, otherwise null. A
        // filter with no mappings gives null.
        String servName = null;
        ElementList filMappings = webApp.findFilterMappings( filName );
        for (int f = 0; f < filMappings.size(); f++)
        {
           FilterMapping fm = (FilterMapping)filMappings.get(f);
           servName = servletName;
           if ( !servName.equals( fm.getServletName() ) )
           {
             servName = null;
           }
           else break;
        }
        return servName;
    }


    
      public static void configureWorkspaceForPortlets(Context ideContext)   {
          final String METHOD_NAME = "configureWorkspaceForPortlets";
      
          // A failure to set the workspace type is only logged, and the Swing step below is still
          // queued.
          try
          {
              PortalDTConfigurator configurator = PortalDTConfigurator.getOrCreatePortalDTConfigurator ( ideContext );
              configurator.setWorkspaceType( 1 );
          }
          catch ( Exception ignore )
          {
              mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ignore.getMessage() );
          }
          // Some operations must be done on the Swing thread
          SwingUtilities.invokeLater ( new Runnable ()
          {
             public void run ()
             {
              final String METHOD_NAME = "configureWorkspaceForPortlets().run()";
             try
             {
                 // make sure we have the proper technology scope
                 String[] adfp = {  // show ADFp technology scope only
                                    "ADFP" };
                 TechnologyScopeConfiguration configurator = TechnologyScopeConfiguration.getInstance( Ide.getActiveProject() );
                 configurator.updateTechnologyScope( adfp );
                 
                 // add portlet taglib to the active project
                 JspLibrary jspLib = JSPTagUtils.getJspLibraryByURI( "http://xmlns.oracle.com/adf/faces/portlet" );
                 // The tag library is added only when it is registered and a project is active.
                 // Otherwise the step is skipped without a log entry.
                 if ( jspLib != null && Ide.getActiveProject() != null )
                 {
                   JSPTagUtils.updateProjectWithTagLibrary( jspLib, Ide.getActiveProject() );
                  
                   mLogger.logp( Level.FINEST, CLASS_NAME, METHOD_NAME, 
                                 "Added taglib " + jspLib.toString() );
                } 
             }
             catch( Exception ignore )
               {
                 mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ignore.getMessage() );
               }
             
             }
             }
         );
     }  

    /**
     * Adds the OJSP servlet and the MDS filter settings to the web application.
     *
     * @param portalWebApp
     */
    private void configureMdsOjspSettings( WebApp portalWebApp )
    {
        // 1) add jsp2 servlet info
        Servlet jsp2Servlet = portalWebApp.findServlet( OJSP_SERVLET_NAME );
        // The init parameters are set only on a newly created jsp2 servlet. A jsp2 servlet that
        // already exists keeps whatever parameters it has.
        if ( jsp2Servlet == null )
        {
            portalWebApp.addServlet( OJSP_SERVLET_NAME, OJSP_SERVLET_CLASS, true );
            // The servlet is looked up again because addServlet returns nothing to add init
            // parameters to.
            jsp2Servlet = portalWebApp.findServlet( OJSP_SERVLET_NAME );
            if ( jsp2Servlet != null )
            {
                // add the minimum init parameters we need
                jsp2Servlet.addInitParam( "tags_reuse_default", "none" );
                jsp2Servlet.addInitParam( "check_page_scope", "true" );
                jsp2Servlet.addInitParam( "debug_mode", "false" );
                // page_provider and page_repository both name the MDS JSP provider class.
                jsp2Servlet.addInitParam( "page_provider", MDS_JSP_PROVIDER_CLASS );
                jsp2Servlet.addInitParam( "page_repository", MDS_JSP_PROVIDER_CLASS );
            }
        }
        // 2) add servlet mapping
        if ( portalWebApp.findServletMapping( OJSP_SERVLET_MAPPING_URL ) == null )
            portalWebApp.addServletMapping( OJSP_SERVLET_NAME, OJSP_SERVLET_MAPPING_URL );
        // 3) add filter info
        if ( portalWebApp.findFilter( MDS_FILTER_NAME ) == null )
            portalWebApp.addFilter( MDS_FILTER_NAME, MDS_FILTER_CLASS );
        // 4) add filter mapping
        if ( portalWebApp.findFilterMapping( MDS_FILTER_NAME ) == null )
        {
            // The MDS filter is mapped by servlet name to the jsp2 servlet, not by URL pattern, so
            // it runs only on requests that jsp2 handles.
            portalWebApp.addFilterMappingServletName( MDS_FILTER_NAME, OJSP_SERVLET_NAME );
            FilterMapping filMapping = portalWebApp.findFilterMapping( MDS_FILTER_NAME );
            ElementList dispatchers = filMapping.getDispatchers();
            // Listing all three dispatchers makes the filter run on forwarded and included
            // requests as well as direct ones. Without FORWARD and INCLUDE, only direct requests
            // would pass through it.
            dispatchers.add( "FORWARD" );
            dispatchers.add( "INCLUDE" );
            dispatchers.add( "REQUEST" );
        }
    }
    /**
     * Method that copies the WSRP v1 and v2 WSDL and XSD files into the
     *  WEB-INF/wsdl dir and the mapping files into WEB-INF, then adds the
     *  WSRP <webservice-description> entries to oracle-webservices.xml and
     *  the <service-ref> entries to web.xml.
     */
    
    public static void configureWebInfForWSRP(Project project)
    {
        final String METHOD_NAME = "configureWebInfDirForWSRP";
        LogUtil.entering( mLogger, CLASS_NAME, METHOD_NAME );
        
        try
        {   
            // copy the WSDL & XSD files to the WEB-INF/wsdl dir
            copyFiles( getJarSource(),
                       new String[]{"WSRP_v1_Service.wsdl",
                                    "wsrp_v1_bindings.wsdl",
                                    "wsrp_v1_interfaces.wsdl",                             
                                    "wsrp_v1_types.xsd",
                                    "WSRP_v2_Service.wsdl",
                                    "wsrp_v2_bindings.wsdl",
                                    "wsrp_v2_interfaces.wsdl",
                                    "wsrp_v2_types.xsd", 
                                    "xml.xsd"}, getWebInfWsdlDir(project) );
            if ( mLogger.isLoggable( Level.FINE ) )
                mLogger.logp( Level.FINE, CLASS_NAME, "configureWebInfDirForWSRP",
                              "Copied WEB-INF/wsdl files");
                
            // Copy the v1 & v2 java->wsdl mapping files to WEB-INF dir
            copyFiles( getJarSource(),
                       new String[]{"WSRP_v1_Service-java-wsdl-mapping.xml", 
                                    "WSRP_v2_Service-java-wsdl-mapping.xml", },
                                    getWebInfDir(project) );
            if ( mLogger.isLoggable( Level.FINE ) )
                mLogger.logp( Level.FINE, CLASS_NAME, "configureWebInfDirForWSRP",
                              "Copied WEB-INF mapping files");
            
            // modify/add the orcl-webservices.xml file
            configureOracleWebservicesXml( project );
            if ( mLogger.isLoggable( Level.FINE ) )
                mLogger.logp( Level.FINE, CLASS_NAME, "configureWebInfDirForWSRP",
                              "Configured oracle-webservices.xml");
            
            // add <service-ref> entries in web.xml
            addWSRPServiceRefEntries( project );
            if ( mLogger.isLoggable( Level.FINE ) )
                mLogger.logp( Level.FINE, CLASS_NAME, "configureWebInfDirForWSRP",
                              "Added service-ref entries in web.xml");

        }
        catch( Exception e )
        {
            mLogger.logp( Level.WARNING, CLASS_NAME, "configureWebInfDirForWSRP",
                          e.getMessage() ); 
	    // Eat the exception.
        }
        finally
        {    
            LogUtil.exiting( mLogger, CLASS_NAME, METHOD_NAME );
        }
    }
    
    /**
     * Configures the oracle-webservices.xml file to contain the necessary
     *  web-service-description entries.
     * NOTE: this method will only add the appropriate entry/entries based 
     *  on whether or not they currently exist in the file
     */
    private static void configureOracleWebservicesXml(Project project)
    {
        final String METHOD_NAME = "configureOracleWebservicesXml";
        LogUtil.entering( mLogger, CLASS_NAME, METHOD_NAME );
        
        // if the file doesn't exist in the WEB-INF dir, copy the whole
        // file over
        if ( !URLFileSystem.exists( getOrclWSFile( project ) ) )
        {
            copyFiles( getJarSource(), 
                    new String[] {ORCL_WS_FILE_NAME}, getWebInfDir(project) );
            if ( mLogger.isLoggable( Level.FINE ) )
                mLogger.logp( Level.FINE, CLASS_NAME, "configureOracleWebservicesXml",
                              "Copied oracle-webservices.xml" );
            return;
        }
        // else the file exists in target dir, we need to check the contents
        // and add necessary elements to it
        
        XmlModel targetModel = null;
        Document targetDoc = null;
        XMLSourceNode targetXmlSourceNode = null;
        Element targetRootElem = null;
        try
        {
            targetXmlSourceNode = (XMLSourceNode) NodeFactory.findOrCreate( 
                                                    getOrclWSFile( project) );
            if ( targetXmlSourceNode == null)
            {
                mLogger.logp( Level.FINE, CLASS_NAME, "configureOracleWebservicesXml",
                              ExtRes.getString( ExtRes.DEST_ORCL_WS_NODE_NULL ));
                return;
            }
            Context ctx = new Context( targetXmlSourceNode );
            targetModel = XMLSourceNode.getXmlContext( ctx )
                                       .getModel();
            try 
            {
                targetModel.getDomModel().acquireReadLock();
                targetDoc = targetModel.getDocument();
                targetRootElem = targetDoc.getDocumentElement();
            }
            finally 
            {
                targetModel.getDomModel().releaseReadLock();
            }
            // ok, we have the document and root element
            // -retrieve, then check to see if each necessary
            //  <web-service-description> entry already exists
            boolean needWSDescV1 = 
                 getWebServiceDescriptionNode( targetDoc, WS_DESC_V1_SERVICE ) == null;                   
            boolean needWSDescV2 =
                 getWebServiceDescriptionNode( targetDoc, WS_DESC_V2_SERVICE ) == null;
            
            // The packaged source file is opened only when at least one entry is missing.
            if ( needWSDescV1 || needWSDescV2 )
            {
                // if either/both is needed, then the source is needed
                XMLSourceNode sourceXMLSourceNode = null;
                XmlModel sourceModel = null;
                Document sourceDoc = null;
                Element sourceRootElem = null;
                try
                {
                    // get the oracle-webservices.xml node from the jar
                    sourceXMLSourceNode = (XMLSourceNode) 
                            NodeFactory.findOrCreate( new URL( getJarSource() + 
                                             ORCL_WS_FILE_NAME ) );
                    if ( sourceXMLSourceNode != null )
                    {
                        Context srcCtx = new Context( sourceXMLSourceNode );
                        sourceModel = XMLSourceNode.getXmlContext( srcCtx ).getModel();
                        try 
                        {
                            sourceModel.getDomModel().acquireReadLock();
                            sourceDoc = sourceModel.getDocument();
                            sourceRootElem = sourceDoc.getDocumentElement();
                        }
                        finally 
                        {
                            sourceModel.getDomModel().releaseReadLock();
                        }
                        
                        if ( needWSDescV1 ) 
                        {
                            // pull the elements from the source & put into
                            // the target (we just need the "V1" version)
                            Node wsDescNode = 
                               getWebServiceDescriptionNode( sourceDoc, WS_DESC_V1_SERVICE );
                            if ( wsDescNode != null )
                                 insertNode( wsDescNode, targetModel, 
                                             targetDoc, targetRootElem );
                            mLogger.logp( Level.FINE, CLASS_NAME, 
                                          "configureOracleWebservicesXml", 
                                          ExtRes.getString( ExtRes.ADDED_V1_WEB_SERVICE_DESC ) );
                        }
                        
                        if ( needWSDescV2 )
                        {
                            // pull the elements from the source & put into
                            // the target (we just need the "V2" version)
                            Node wsDescNode = 
                               getWebServiceDescriptionNode( sourceDoc, WS_DESC_V2_SERVICE );
                            if ( wsDescNode != null )
                                 insertNode( wsDescNode, targetModel, targetDoc, targetRootElem );
                            mLogger.logp(Level.FINE, CLASS_NAME, "configureOracleWebservicesXml", 
                                         ExtRes.getString( ExtRes.ADDED_V2_WEB_SERVICE_DESC ) );
                        }
                        
                        // save it all to disk ...
                        targetXmlSourceNode.save();
                    }
                    else
                    {
                      mLogger.logp( Level.FINE, CLASS_NAME, "configureOracleWebservicesXml", 
                                    ExtRes.getString( ExtRes.SOURCE_ORCL_WS_NODE_NULL ) );
                       }
                }
                catch( Exception exp )
                {
                    mLogger.logp( Level.WARNING, CLASS_NAME, "configureOracleWebservicesXml",
                                  ExtRes.format( ExtRes.ERROR_ADD_WS_SERVICE_DESC, exp.getMessage() ) );
                }
            }
        }
        catch( Exception e )
        {
            mLogger.logp( Level.WARNING, CLASS_NAME, "configureOracleWebservicesXml",
                          ExtRes.format( ExtRes.ERR_GEN_EXC, e.getMessage() )); 
        }
        finally
        {    
            LogUtil.exiting( mLogger, CLASS_NAME, METHOD_NAME );
        }
    }

    /**
     * Wrapper method that inserts the XML node source at the end of the 
     *  target parent elem. Adds the node into a document fragment, then 
     *  inserts this document fragment.
     * @param srcNode
     * @param model
     * @param targetDoc
     * @param parentElem
     * @throws java.lang.Exception
     */
    private static void insertNode( Node srcNode, 
                                    XmlModel model,
                                    Document targetDoc,
                                    Element parentElem ) throws Exception
    {
        final String METHOD_NAME = "insertNode";
        LogUtil.entering( mLogger, CLASS_NAME, METHOD_NAME );
        try 
        {
            // The source node belongs to another document, so it cannot be appended here directly.
            // The identity transform copies it into a fragment owned by targetDoc. A transform
            // failure throws before the transaction starts, so nothing needs rolling back.
            Node frag = targetDoc.createDocumentFragment();

            DOMResult result = new DOMResult( frag );
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer tm = tf.newTransformer();
            // Indenting only adds whitespace text nodes to the copied subtree; the elements and
            // attributes are unchanged.
            tm.setOutputProperty(OutputKeys.INDENT, "yes");
            tm.transform( new DOMSource(srcNode), result); 

            // The transaction covers only the append. The name is built from the node, for example
            // "add_webservice-description" or "add_service-ref".
            model.startTransaction( "add_" + srcNode.getNodeName() );
            parentElem.appendChild( frag );
            model.commitTransaction();
        }
        catch ( XmlCommitException xce )
        {
            // Each failure that can happen inside the transaction rolls the model back before
            // rethrowing, so the caller never sees a half-applied append.
            model.rollbackTransaction();
            mLogger.throwing( CLASS_NAME, METHOD_NAME, xce );
            throw xce;
        } 
        catch ( Error err )
        {
            model.rollbackTransaction();
            mLogger.throwing( CLASS_NAME, METHOD_NAME, err );
            throw err;
        } 
        catch (RuntimeException rte)
        {
            model.rollbackTransaction();
            mLogger.throwing( CLASS_NAME, METHOD_NAME, rte );
            throw rte;
        }        
        finally
        {
         LogUtil.exiting( mLogger, CLASS_NAME, METHOD_NAME );
        }
    }
    
    /**
     * util method to copy files from the jar source to a target directory
     * @param jarSource  // the URL prefix of the source files
     * @param srcFiles   // names of the files to copy
     * @param targetDirURL // the URL of target directory 
     */
    private static void copyFiles(String jarSource,
                                  String[] srcFiles,
                                  URL targetDirURL)
    {
        final String METHOD_NAME = "copyFiles";
        LogUtil.entering( mLogger, CLASS_NAME, METHOD_NAME );
        try {
            URL destFile = null;
            // The try wraps the whole loop, so the first failed copy skips the remaining files of
            // this batch. The error is logged and not rethrown.
            for (int i=0; i < srcFiles.length; i++ )
            {
                // copy each file into the target directory
                destFile = new URL( targetDirURL, srcFiles[i] );
                URLFileSystem.copy( new URL( jarSource + srcFiles[i] ),
                                    destFile );
                mLogger.logp( Level.FINER,CLASS_NAME, "copyFiles",
                          "Copied " + destFile.toString() );
            }
            } 
            catch ( Exception e ) {
                mLogger.throwing( Level.WARNING, CLASS_NAME, METHOD_NAME, e );
                e.printStackTrace();
            } 
            finally {    
            LogUtil.exiting( mLogger, CLASS_NAME, METHOD_NAME );
            }
      }
    
    
    /**
     * method to construct the location of the jar source doc
     * @return URL prefix of the WSRP resources inside the predeploy jar
     */
    private static String getJarSource()
    {
        // The capacity is only an initial size, and the buffer grows if the path is longer.
        StringBuffer jarSourceBuf = new StringBuffer( 1000 );
        
        // the path is hard coded relative to the Oracle home directory
        jarSourceBuf.append( "jar:" )
                    .append( new File( Ide.getOracleHomeDirectory(), ORCL_HOME_WSRP_JAR ).toURI() )
                    .append( ORCL_HOME_WSRP_JAR_SOURCE );
                    
        return jarSourceBuf.toString();
    }   
    

    /**
     * Returns URL of the oracle-webservices.xml file
     * @return null if there is an exception thrown
     */
    private static URL getOrclWSFile( Project project ) 
    {
        URL theURL = null;
        try {
            theURL = URLFactory.newURL( getWebInfDir( project ), ORCL_WS_FILE_NAME );
        } catch ( Exception e ) {    
            // Any failure leaves the URL null, which is what callers receive.
            mLogger.logp( Level.WARNING, CLASS_NAME, "getOrclWSFile", e.getMessage() );
        }
        return theURL;
    }

    /**
     * Returns Directory URL of the WEB-INF directory
     */
    private static URL getWebInfDir( Project project ) 
    {
        URL publicHtmlDir = J2eeSettings.getInstance( project ).getHtmlRootDirectory();

        // WEB-INF is resolved under the project's HTML root directory, not under the project base
        // directory.
        return URLFactory.newDirURL( publicHtmlDir, WEB_INF_DIR );
    }
    
    /**
     * Returns URL of WEB-INF/wsdl directory for the specified Project
     */
    public static URL getWebInfWsdlDir( Project project )
    {
        URL publicHtmlDir = J2eeSettings.getInstance( project ).getHtmlRootDirectory();

        // "WEB-INF/wsdl" is the target for the WSDL and XSD copies.
        return URLFactory.newDirURL( publicHtmlDir, WEB_INF_DIR + "/wsdl" );
    }
    
    /**
     * Returns URL of WEB-INF/wsdl directory for the active Project
     */
    public static URL getWebInfWsdlDir()
    {
        // This depends on whichever project is active when it is called.
        return getWebInfWsdlDir( Ide.getActiveProject() );
    }
    
    /**
     * This method parses the web.xml file and adds appropriate Web service
     *  entries (<service-ref> elements ) to the file.
     * NOTE: this method will only add the appropriate entry/entries based 
     *  on whether or not they currently exist in the file
     */
    private static void addWSRPServiceRefEntries(Project project)
    {
        final String METHOD_NAME = "addWSRPServiceRefEntries";
        LogUtil.entering( mLogger, CLASS_NAME, METHOD_NAME );
            
        XmlModel targModel = null;
        Document targDoc = null;
        Element targRootElem = null;

        XmlModel sourceModel = null;
        
        try
        {
            WebAppNode targNode = WebAppNode.findOrCreateIn( project );
           
            if ( targNode == null)
            {
                mLogger.logp( Level.FINE, CLASS_NAME, "addWSRPServiceRefEntries",
                              ExtRes.getString( ExtRes.DEST_WEB_XML_NODE_NULL ) );
                return;
            }
                
            Context ctx = new Context( targNode );
            targModel = XMLSourceNode.getXmlContext( ctx ).getModel();
            try 
            {
                targModel.getDomModel().acquireReadLock();
                targDoc = targModel.getDocument();
                targRootElem = targDoc.getDocumentElement();
            }
            finally 
            {
                targModel.getDomModel().releaseReadLock();
            }
            // ok, we have the document and root element
            // -retrieve, then check to see if each necessary
            //  <service-ref> entry already exists
            boolean needV1ServiceRefNode = 
                 getServiceRefNode( targDoc, SERVICE_REF_V1 ) == null;                   
            boolean needV2ServiceRefNode =
                 getServiceRefNode( targDoc, SERVICE_REF_V2 ) == null;
            
            if ( needV1ServiceRefNode || needV2ServiceRefNode )
            {
                // if either/both is needed, then the source is needed
                XMLSourceNode sourceXMLSourceNode = null;
                Document sourceDoc = null;
                Element sourceRootElem = null;

                // get the web.xml snippet holding the service-ref entries
                URL webXmlSourceURL = 
                           ClassLoaderUtils.getResource( WEB_XML_SOURCE );
                if ( webXmlSourceURL == null )
                {
                    mLogger.logp( Level.FINE, CLASS_NAME, "addWSRPServiceRefEntries",
                                  ExtRes.getString( ExtRes.SOURCE_WEB_XML_URL_NULL ) );
                    return;
                }
                
                sourceXMLSourceNode = (XMLSourceNode) 
                        NodeFactory.findOrCreate( webXmlSourceURL );
                if ( sourceXMLSourceNode != null )
                {
                    Context sourceCtx = new Context( sourceXMLSourceNode );
                    sourceModel = 
                        XMLSourceNode.getXmlContext( sourceCtx ).getModel();
                    try 
                    {
                        sourceModel.getDomModel().acquireReadLock();
                        sourceDoc = sourceModel.getDocument();
                        sourceRootElem = sourceDoc.getDocumentElement();
                    }
                    finally 
                    {
                        sourceModel.getDomModel().releaseReadLock();
                    }
                    
                    try 
                    {
                        if ( needV1ServiceRefNode ) 
                        {
                            // pull the elements from the source & put into
                            // the target (we just need the "V1" version)
                            Node serviceRefV1SourceNode = 
                                 getServiceRefNode( sourceDoc, SERVICE_REF_V1 );
                            if ( serviceRefV1SourceNode != null )
                                 insertNode( serviceRefV1SourceNode, targModel, 
                                             targDoc, targRootElem );
                            mLogger.logp( Level.FINE, CLASS_NAME, "addWSRPServiceRefEntries", 
                                          ExtRes.getString( ExtRes.ADDED_V1_SERVICE_REF ) );
                        }
                        
                        if ( needV2ServiceRefNode )
                        {
                            // pull the elements from the source & put into
                            // the target (we just need the "V2" version)
                            Node serviceRefV2SourceNode = 
                                getServiceRefNode( sourceDoc, SERVICE_REF_V2 );
                            if ( serviceRefV2SourceNode != null )
                                insertNode( serviceRefV2SourceNode, targModel, 
                                            targDoc, targRootElem  );
                            mLogger.logp( Level.FINE, CLASS_NAME, "addWSRPServiceRefEntries", 
                                          ExtRes.getString( ExtRes.ADDED_V2_SERVICE_REF ) );
                        }

                        // save it all to disk ...
                        targNode.commit();
                    }
                    catch( Exception exp )
                    {
                        mLogger.logp( Level.WARNING, CLASS_NAME, "addWSRPServiceRefEntries",
                               ExtRes.format( ExtRes.ERROR_ADD_WS_SERVICE_REF, exp.getMessage() ) );
                    }
                }
                else
                {
                  mLogger.logp( Level.FINE, CLASS_NAME, "addWSRPServiceRefEntries", 
                                 ExtRes.getString( ExtRes.SOURCE_WEB_XML_NODE_NULL ) );
                }
            }
        }
        catch( Exception e )
        {
            mLogger.logp( Level.WARNING, CLASS_NAME, "addWSRPServiceRefEntries",
                          e.getMessage() ); 
	    // Eat the exception.
        }
        finally
        {    
            LogUtil.exiting( mLogger, CLASS_NAME, METHOD_NAME );
        }
    }
    
    /**
     * @param sourceDoc XML Document to check
     * @param wsDescNodeName the <webservice-description> name to look for
     *   ie. "WSRP_v1_Service" or "WSRP_v2_Service"
     * @return the node described by wsDescNodeName if found in the doc,
     *  else <code>null</code>
     */
    private static Node getWebServiceDescriptionNode( Document sourceDoc, 
                                                      String wsDescNodeName )
    {
        // find all occurrences of <webservice-description> elements
        NodeList nodes = sourceDoc.getElementsByTagName( WS_DESC_ELEMENT );
        if ( nodes != null )
        {
            // take these web-service-descriptions and cycle through 
            // to see if the service name exists
            for( int i = 0; i < nodes.getLength(); i++ )
            {
                Node wsDescNode = nodes.item( i );
                NamedNodeMap attrs = wsDescNode.getAttributes();
                String nodeName = attrs.getNamedItem( "name" ).getNodeValue();
                if ( nodeName.equals( wsDescNodeName ) )
                    return wsDescNode;
            }
        }
        return null;
    }

    /**
     * Returns the <service-ref> element whose <service-ref-name> is the
     *  given name, or <code>null</code> if there is none.
     */
    private static Node getServiceRefNode( Document sourceDoc, String name )
    {
        // Every service-ref element in the document is searched, at any depth.
        NodeList nl = sourceDoc.getElementsByTagName( SERVICE_REF_TAG );
        
        for( int i = 0; i < nl.getLength(); i++ )
        {
            String serviceRefName = null;
            Element serviceRefNode = (Element) nl.item( i );
            
            // get the <service-ref-name> elements
            String[] serviceRefNames = XMLUtil.getStringArrayValue( serviceRefNode,
                                                                    SERVICE_REF_NAME_TAG );
            // Only the first service-ref-name of each service-ref is compared. An element without
            // one leaves the name null, which never matches.
            if ( serviceRefNames != null && serviceRefNames.length > 0 )
                serviceRefName = serviceRefNames[0];
                
            // see if we have the correct one
            if ( name.equals( serviceRefName ) )
                return serviceRefNode;
        }
        return null;
    }

    /**
     * This is used as the source class name in every log record of this class.
     */
    private static final String CLASS_NAME = PortletConfigurationTask.class.getName();
    private static ADFLogger mLogger            = PortletJDevDTUtils.getLogger();

    private static final String CHG_PERSISTENCE_HYBRID = "oracle.adfinternal.view.faces.change.HybridChangeManager"; 

    // source & destination file names
    private static final String ORCL_WS_FILE_NAME = "oracle-webservices.xml";

    // the predeploy jar, relative to the Oracle home, and the location of the WSRP resources in it
    private static final String ORCL_HOME_WSRP_JAR = new StringBuffer( 500 )
            .append( "adfp" )
            .append( File.separator )
            .append( "lib" )
            .append( File.separator )
            .append( "wsrp-predeploy.jar" )
            .toString();
    private static final String ORCL_HOME_WSRP_JAR_SOURCE =
            "!/oracle/portlet/server/containerimpl/deploy/resource/";
            
    // constants for dealing with oracle-webservices.xml
    private static final String WS_DESC_ELEMENT = "webservice-description";
    /**
     * These values are compared with the name attribute of webservice-description elements.
     */
    private static final String WS_DESC_V1_SERVICE = "WSRP_v1_Service";
    private static final String WS_DESC_V2_SERVICE = "WSRP_v2_Service";
    
    private static final String SERVICE_REF_TAG = "service-ref";
    private static final String SERVICE_REF_NAME_TAG = "service-ref-name";
    /**
     * These values are compared with the first service-ref-name of each service-ref element.
     */
    private static final String SERVICE_REF_V1 = "service/WSRPServiceRefV1";
    private static final String SERVICE_REF_V2 = "service/WSRPServiceRefV2";

    private static final String WEB_INF_DIR = "WEB-INF";
    
    /**
     * This is a class-path resource path, resolved through ClassLoaderUtils, not a path on disk.
     */
    private static final String WEB_XML_SOURCE =
               "wsrp-web-app/WEB-INF/wsrp-servicerefs-web-xml-snippet.xml";

}
