package oracle.adfdtinternal.model.portlet.deploy;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.model.portlet.utils.PortletMDSInstance;
import oracle.adfdtinternal.model.portlet.wizards.deployment.AdfpDeploymentDialog;
import oracle.ide.config.ClientSetting;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.jdevimpl.deploy.DeployShell;
import oracle.jdevimpl.deploy.Deployer;
import oracle.jdevimpl.deploy.DeployerWrapperBase;
import oracle.portlet.client.adapter.adf.deploy.LifecycleException;
import oracle.portlet.client.adapter.adf.deploy.LifecycleTool;
import oracle.portlet.client.adapter.adf.deploy.profile.DeploymentProfile;

/**
 * This plug-in class is responsible for display the Deployment Dialog
 * at deployment time.  The deployment dialog allows the user to input
 * the mds path to be used in the target environment.
 *
 */
public class PortalDeploymentPlugin extends DeployerWrapperBase 
{
    /**
     * 
     * @param deployer
     * @param id
     * @param project
     * @param profileNode
     */
    public PortalDeploymentPlugin(Deployer deployer, String id, Project project, Node profileNode)
    {
        super(deployer, id, project, profileNode);
        _profile = profileNode;
        _project = project;
        // The key includes the profile file path, so each profile keeps its own saved MDS path and
        // hide-dialog choice.
        DEPLOY_SETTINGS_KEY = "oracle.adfp.deploy.settings." + _profile.getURL().getPath();
    }

    /**
     * Called to create the targeted part of the ear.
     */
    private void createTargetedEar()
    {
        final String METHOD_NAME = "createTargetedEar";
        URL earURL = null;
        WarProfile profile = (WarProfile) _profile.getData();
        earURL = profile.getEarURL();
        
        DeploymentProfile dp = new DeploymentProfile("Profile");
        dp.setMDSPath(_ds.getMdsPath());
        
        File earFile = new File(earURL.getPath());
        File genericEarFile;
        try
        {
            // The temp file is created beside the ear so the rename stays in one directory.
            // Example name: generic_12345.ear.
            genericEarFile = File.createTempFile(GENERIC_PREFIX, EAR_EXT, earFile.getParentFile());
            if (earFile.renameTo(genericEarFile))
            {
                sLogger.finest(CLASS_NAME, METHOD_NAME, "Renamed to generic ear successfully");
                _log.println(ExtRes.format(ExtRes.DEPLOY_BACKUP_GEN_EAR, genericEarFile.getPath()));
            }
            else
            {
                sLogger.finest(CLASS_NAME, METHOD_NAME, ExtRes.getString(ExtRes.ERROR_DEPLOY_EAR_RENAME));
                // When the rename fails, the predeploy step reads and writes the same ear path.
                genericEarFile.delete();
                genericEarFile = earFile;
            }
        }
        catch (IOException e)
        {
            // Could not create the temp file, use the original ear.
            genericEarFile = earFile;
        }
       
        try
        {
            // Reads the renamed generic ear and writes the targeted ear back at the original ear
            // path, using the MDS path chosen in preDeploy.
            LifecycleTool.doPredeploy(genericEarFile.getAbsolutePath(), earURL.getPath(), dp, null);
        }
        catch (LifecycleException e)
        {
            _log.println(e.getMessage());
            // Logged to the deployment log, then rethrown unchecked so the failure reaches the
            // progress runner.
            throw new  RuntimeException(e.getMessage());
        }
       
        
        // After the file is deployed, get rid of the renamed copy (never the targeted ear)
        if (genericEarFile != earFile)
            genericEarFile.deleteOnExit();
    }
    
    /**
     * Called before the deploy method in the wrapped Deployer is called. This enables
     * the plug in to get environment settings or to perform other work before the deploy.
     * @param dsh The deployment shell
     */
    public void preDeploy(DeployShell dsh)
    {
        final String METHOD_NAME = "preDeploy";
        
        PortletMDSInstance mdsInstance  = new PortletMDSInstance(dsh.getContext());
        // An empty MDS path means no MDS is configured; the dialog and the targeted ear are then
        // skipped entirely.
        if(!"".equals(mdsInstance.getPath()))   //If we do have an MDS match then run the dialog
        {
            boolean ranDialog = false;
            ClientSetting dtSettings = ClientSetting.findOrCreate("oracle.adfp.portlet");
            this._log = dsh.getLog();
            this._log.println(ExtRes.getString(ExtRes.DEPLOY_CREATE_EAR));
            if (dtSettings.hasData(DEPLOY_SETTINGS_KEY))
            {
                _ds = (DeploymentSetting) dtSettings.getData(DEPLOY_SETTINGS_KEY);
            }
            // A saved setting with the hide flag reuses the saved path and skips the dialog.
            if (_ds != null &&_ds.isDialogHidden())
            {
                sLogger.finest(CLASS_NAME, METHOD_NAME, "Saved Preferences: mds path = " + _ds.getMdsPath());
                if (_ds.isDialogHidden())
                sLogger.finest(CLASS_NAME, METHOD_NAME, "Saved Preferences: hide dialog = true");
                else
                    sLogger.finest(CLASS_NAME, METHOD_NAME, "Saved Preferences: hide dialog = false");  
                _log.println(ExtRes.format(ExtRes.DEPLOY_USE_SAVED_PREF, _ds.getMdsPath()));
            }
            else
            {
                AdfpDeploymentDialog dlg;
                // The dialog is pre-filled with the previously saved path when there is one.
                if (_ds != null && _ds.getMdsPath() != null)
                {
                    dlg = new AdfpDeploymentDialog(_ds.getMdsPath());
                }
                else
                {
                    dlg = new AdfpDeploymentDialog();
                }
                ranDialog = WizardLauncher.runDialog(dlg.getDialog());
                // Cancelling the dialog aborts the deployment.
                if (!ranDialog)
                {
                    throw new RuntimeException(ExtRes.getString(ExtRes.DEPLOY_DIALOG_CANCEL));                    
                }
                else 
                {
                    _ds = new DeploymentSetting(dlg.getMdsPath().getText(), dlg.isSkipDialog());
                }
            }
            // An empty path aborts before any ear is touched.
            if (_ds.getMdsPath() == null || _ds.getMdsPath().equals(""))
            {
                throw new RuntimeException(ExtRes.getString(ExtRes.DEPLOY_MDS_PATH_NULL));
            }
            if (_ds.getMdsPath() != null)
            {                
                ProgressRunnable runner = new ProgressRunnable() 
                {
                    protected Object doWork()
                    {
                        createTargetedEar();
                        return null;
                    }
                };
                runner.setTitle(ExtRes.getString(ExtRes.DEPLOY_PROGRESS_TITLE));
                runner.setMessage(ExtRes.getString(ExtRes.DEPLOY_CREATE_EAR));
                // Not cancelable, so the ear rename and predeploy cannot be interrupted halfway by
                // the user.
                runner.setCancelable(false);
                try
                {
                    // ProgressException and Error are logged here, then stop the deployment.
                    runner.start(true);
                }
                catch (ProgressException pe)
                {     
                    _log.println(pe.getMessage());
                    throw new RuntimeException(pe.getMessage());
                }
                catch (Error e)
                {
                    _log.println(e.getMessage());
                    throw e;
                }
                // Settings are saved only after the dialog ran, so a hidden dialog leaves the
                // stored choice unchanged. A save failure is logged at info level and does not
                // stop deployment.
                if (ranDialog)
                {
                    try
                    {
                        dtSettings.putData(DEPLOY_SETTINGS_KEY, _ds);
                        dtSettings.save();
                    }
                    catch (IOException e) 
                    {
                        sLogger.info(CLASS_NAME, METHOD_NAME, ExtRes.getString(ExtRes.ERROR_SAVING_DEPLOY_PREFS));
                    }
                }
            }
            else
            {
                _log.println(ExtRes.getString(ExtRes.DEPLOY_MDS_PATH_NULL));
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
  
    /*
     * Holds the user choices for deployment.
     */
    private class DeploymentSetting implements Copyable
    {
        /**
         * Copyable lets ClientSetting store and copy these values; copyTo with null builds a new
         * instance.
         */
        private DeploymentSetting(String path, boolean isHidden)
        {
            mMdsPath = path;
            mIsDialogHidden = isHidden;
        }
        
        public Object copyTo(Object object)
        {
            DeploymentSetting copy = 
                object != null ? (DeploymentSetting)object : new DeploymentSetting(null, false);
            copy.mMdsPath = mMdsPath;
            copy.mIsDialogHidden = mIsDialogHidden;
            return copy;
        }
        
        public String getMdsPath()
        {
            return mMdsPath;
        }
        
        public boolean isDialogHidden()
        {
            return mIsDialogHidden;
        }
        
        private String mMdsPath = null;
        
        private boolean mIsDialogHidden = false; 
    }

    DeploymentSetting _ds = null;
    Node _profile;
    Project _project;
    PrintWriter _log;
    final String DEPLOY_SETTINGS_KEY;
    
    static final String GENERIC_PREFIX = "generic_";
    static final String EAR_EXT = ".ear";
    
    static final ADFLogger sLogger = PortletJDevDTUtils.getLogger();
    static final String CLASS_NAME = PortalDeploymentPlugin.class.getName();
}
