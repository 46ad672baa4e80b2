package oracle.adfdtinternal.model.portlet.migration;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.addins.PortletConfigurationTask;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdevimpl.webapp.jsp.libraries.DerivedJspLibrary;
import oracle.jdevimpl.webapp.jsp.libraries.TldUtils;
import oracle.jdevimpl.webapp.jsp.libraries.model.ProjectTagLibraries;

/**
 * Migrates the portlet tag library and the WSRP web service
 * configuration of projects.
 */
public class WebCenterProjectMigrator extends NodeMigratorHelper
{
	private static ADFLogger _logger = PortletJDevDTUtils.getLogger();
	private static final String CLASS_NAME = WebCenterProjectMigrator.class.getName();
	
	/**
     * Migrates the portlet tag library and the WSRP web service
     * configuration of every project found in the node list.
     * 
     * @param infos      the migration infos of the selected nodes
     * @param context    a context to help with user i/o
     */
    public void migrate(MigrationInfo[] infos, TraversableContext context)
    {
    	final String METHOD_NAME = "migrate";
    	LogUtil.entering(_logger,CLASS_NAME,METHOD_NAME);

    	// loop through the nodes and migrate any TLDs
        for (int i = 0; i < infos.length; i++)
        {
            MigrationInfo info = infos[i];
            Node node = info.getNode();
            // Non-project nodes are skipped. Each project has its tag library refreshed before its
            // WSRP configuration.
            if (node instanceof Project)
            {
                Project project = (Project) node;
                // get project TLDs
                ProjectTagLibraries jspLibs = ProjectTagLibraries.getInstance(project);
                migrateProjectTagLibs(jspLibs,project);
                // Now check if we need to update the WSDL files
                migrateWebServiceWSDL(project);
            }
        }
        LogUtil.exiting(_logger,CLASS_NAME,METHOD_NAME);
        
    }
    
    /**
     * Copies the built-in portlet TLD into the project at most once. This happens only if the
     * project already uses a library of that exact name and the manager still knows it.
     */
    private void migrateProjectTagLibs(ProjectTagLibraries jspLibs,Project project)
    {
        final String METHOD_NAME = "migrateProjectTagLibs";
    	LogUtil.entering(_logger,CLASS_NAME,METHOD_NAME);

        // get project TLDs
        JspLibraryManager jspLibraryManager = JspLibraryManager.getInstance();
        List libs = jspLibs.getLibraries(project);
        Iterator it = libs.iterator();
        while(it.hasNext())
        {
            JspLibrary lib = (JspLibrary)it.next();
            // Library names are compared exactly and case-sensitively.
            if(lib.getName().equals("ADF Portlet Components"))
            {
                // found portlet tag libs
                // copy the TLD of the built-in library into the project
                JspLibrary portletLib = jspLibraryManager.getLibrary("ADF Portlet Components");
                if(portletLib != null)
                {
                    _logger.info(CLASS_NAME,METHOD_NAME,"Updating Portlet Tag library");
                    DerivedJspLibrary derivedLib = new DerivedJspLibrary(portletLib);
                    TldUtils.forceCopyTldResource(derivedLib,project);
                    // One forced copy is enough, so the remaining libraries are not examined.
                    break;
                }
                         
            }
        }

        LogUtil.exiting(_logger,CLASS_NAME,METHOD_NAME);
    
    }
    
    /**
     * True only when WEB-INF/wsdl exists under the HTML root and all four WSRP v1 and v2 WSDL and
     * mapping files are present. A missing directory or any single missing file gives false.
     */
    private boolean webCenterWsdlExists(Project project)
    {
        final String METHOD_NAME = "webCenterWsdlExists";
    	final String WEB_INF_DIR = "WEB-INF/";
    	final String WSDL_DIR = "wsdl/";

    	J2eeSettings j2eeSettings = J2eeSettings.getInstance(project);
    	URL webInfDirUrl = URLFactory.newDirURL(j2eeSettings.getHtmlRootDirectory(),WEB_INF_DIR);
    	URL wsdlDirUrl = URLFactory.newDirURL(webInfDirUrl,WSDL_DIR);

    	if(URLFileSystem.exists(wsdlDirUrl))
    	{
    		// now check for the files
    		URL wsrp1Wsdl = URLFactory.newURL(wsdlDirUrl,"WSRP_v1_Service.wsdl");
    		URL wsrp2Wsdl = URLFactory.newURL(wsdlDirUrl,"WSRP_v2_Service.wsdl");
    		// The mapping files are looked up directly in WEB-INF, not in the wsdl directory.
    		URL wsrp1MappingXml = URLFactory.newURL(webInfDirUrl,"WSRP_v1_Service-java-wsdl-mapping.xml");
    		URL wsrp2MappingXml = URLFactory.newURL(webInfDirUrl,"WSRP_v2_Service-java-wsdl-mapping.xml");

    		if(!URLFileSystem.exists(wsrp1Wsdl) || !URLFileSystem.exists(wsrp2Wsdl) 
    		|| !URLFileSystem.exists(wsrp1MappingXml) || !URLFileSystem.exists(wsrp2MappingXml))
    		{
    			_logger.info(CLASS_NAME,METHOD_NAME,"WSDL files do not exist and so not updating WEB-INF/wsdl..");
    			return false;
    		}
    		_logger.info(CLASS_NAME,METHOD_NAME,"WSDL files exist and so proceed with the update..");
    		return true;
    	}
    	return false;

    }
    private void migrateWebServiceWSDL(Project project)
    {
    	final String METHOD_NAME = "migrateWebServiceWSDL";
    	LogUtil.entering(_logger,CLASS_NAME,METHOD_NAME);
    	// only reconfigure WEB-INF when the WSRP WSDL and mapping files already exist
    	if(webCenterWsdlExists(project))
    	{
    		_logger.info(CLASS_NAME,METHOD_NAME,"Migrating WebService WSDL entries");
    		PortletConfigurationTask.configureWebInfForWSRP(project);
    	}
    	LogUtil.exiting(_logger,CLASS_NAME,METHOD_NAME);
    }
    
    
}
