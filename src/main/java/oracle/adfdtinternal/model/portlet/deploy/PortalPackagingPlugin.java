package oracle.adfdtinternal.model.portlet.deploy;

import java.io.File;
import java.io.PrintWriter;

import oracle.adfdtinternal.model.portlet.context.JdevDTContext;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletMDSInstance;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.net.EncoderUtils;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdevimpl.deploy.DeployShell;
import oracle.jdevimpl.deploy.Deployer;
import oracle.jdevimpl.deploy.DeployerWrapperBase;
import oracle.portlet.client.adapter.simple.SimpleImportExport;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.utils.PortletWSDLProcessingException;

/**
 * Responsible for over-riding the preDeploy method of the DeployManager
 * in order to export the portlet producer metadata from the mds into the
 * export directory before packaging.
 *
 */
public class PortalPackagingPlugin extends DeployerWrapperBase
{ 
    /**
     * 
     * @param deployer
     * @param id
     * @param project
     * @param profileNode
     */
    public PortalPackagingPlugin(Deployer deployer, String id, Project project, Node profileNode)
    {
        super(deployer, id, project, profileNode);
        _profile = profileNode;
        _project = project;
        // The workspace is captured when the plugin is built, not when preDeploy runs.
        _ideContext = new Context(Ide.getActiveWorkspace(), project);
    }
    
    /**
     * Deletes the file or directory, including all its contents.
     * @param dir
     * @return true if everything was deleted
     */
    public static boolean deleteDir(File dir) 
    {
        // Depth-first: contents are removed before the directory itself. The first failure stops
        // the walk and can leave part of the tree behind.
        if (dir.isDirectory()) 
        {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) 
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) 
                {
                    return false;
                }
            }
        }
        // either file or an empty directory
        return dir.delete();
    }
    
    /**
     * Creates the directory specified. If the path already exists then it is
     * deleted first.
     * @param name
     * @return  boolean true is operation is sucess else false
     */
    public boolean createOrRecreateDir(String name)
    {        
        File exportMdsDir = new File(name);

        // The old export directory is removed so files from earlier runs are not packaged again.
        if (exportMdsDir.exists())
        {
            boolean deleted = deleteDir(exportMdsDir);
            if (!deleted)
            {
                _log.println(ExtRes.getString(ExtRes.DEPLOY_DELETE_DIR_ERROR));
                return false;
            }

        }

        // mkdir, not mkdirs, so this returns false when the parent directory does not exist.
        return exportMdsDir.mkdir();
    }

    /**
     * Called before the deploy method in the wrapped Deployer is called. This enables
     * the plug in to get environment settings for the packaging phase of the deploy accessed via the DSH
     * @param dsh The deployment shell
     */
    public void preDeploy(DeployShell dsh)
    {
        PortletMDSInstance mdsInstance = new PortletMDSInstance(_ideContext);
        
        String sourceMdsPath = mdsInstance.getPath();
        String exportMdsPath = mdsInstance.getExportPath();
        
        // only export when a source mds is present
        if (sourceMdsPath != null && !sourceMdsPath.equals(""))
        {
            _log = dsh.getLog();                        
            SimpleImportExport portletExport = new SimpleImportExport();
            
            try
            {
                // errors are logged and the deployment continues
                JdevDTContext dtContext = JdevDTContext.getOrCreateJdevDTContext(_ideContext);
                PortletProviderManager ptlMgr = PortletProviderManager.getOrCreateInstance(dtContext.getApplicationName(), dtContext);
                boolean created = createOrRecreateDir(exportMdsPath);
                
                if (!created)
                {
                    // Thrown into the generic catch below, so the export is skipped and only the
                    // message is logged.
                    throw new Exception(ExtRes.getString(ExtRes.ERR_CREATING_MDS_EXP_PATH));
                }
                             
                // The file name is appended with no separator, so the META-INF URL string must
                // already end with "/". The result is URL-encoded as UTF-8.
                String connectionXmlPath = EncoderUtils.encodeURL(new StringBuffer(ApplicationContent.getInstance(Ide.getActiveWorkspace()).getMetaInfURL().toString()).append(JdevDTContext.CONNECTION_FILE_NAME).toString(), "UTF-8", false);
                _log.println(ExtRes.getString(ExtRes.DEPLOY_PORTLET_EXPORT));
                // Exports every producer id known to the provider manager into the fresh export
                // directory under "/export".
                portletExport.mdsExport(sourceMdsPath, connectionXmlPath, exportMdsPath, ptlMgr.getPortletProducerIds(), "/export");                 
            } 
            catch (PortletDTException pde)
            {
                _log.println(ExtRes.format(ExtRes.ERR_PROV_MGR_CONTEXT, pde.getMessage()));
                pde.printStackTrace();
            } 
            catch (PortletWSDLProcessingException pwe)
            {
                _log.println(pwe.getMessage());
                pwe.printStackTrace();
            }
            catch (PortletException pe)
            {
                _log.println(pe.getMessage());
                pe.printStackTrace();
            }
            catch (Exception e)
            {
                _log.println(e.getMessage());
                e.printStackTrace();
            }          
        }       
    }
    
    /**
     * Called after the deploy method in the wrapped Deployer is called.  This enables
     * the plug in to perform other work after the deploy has completed, such as 
     * saving off deployment information, or cleaning up.
     * @param dsh The deployment shell
     */
    public void postDeploy(DeployShell dsh)
    {
    }
    
    
    Node _profile;
    Project _project;
    PrintWriter _log;
    Context _ideContext;
    
    PortalDeploymentPlugin deploy;
}
