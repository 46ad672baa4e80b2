package oracle.adfdtinternal.model.portlet.wizards.deployment;

import java.net.URL;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletMDSInstance;
import oracle.adfinternal.extapp.mds.ExtAppMDSStore;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.file.FileBuilder;
import oracle.jdeveloper.builder.file.FileBuilderModel;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.SelectionRule;
import oracle.jdeveloper.deploy.common.SelectionRules;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdeveloper.deploy.war.WarProfile;

/***************************************************************
 * Provides for the creation of a DeploymentProfile
 */
public class PortletDeploymentWizard extends FileBuilder {
    /**
     * File extension for the new profile, passed to FileBuilderModel when the model is built.
     */
    private static final String _EXT = ".deploy";
    
    /***************************************************************
     * Constructor
     */
    public PortletDeploymentWizard() {
        largeIcon = DeployArb.getIcon(31);
    }

    /***************************************************************
     * Returns a short label for a DeploymentProfile
     * @return  a Short Label for this wizard
      */
    public String getShortLabel() {
        return ExtRes.getString(ExtRes.DEPLOY_WIZARD_SHORT_LABEL);
    }

    /***************************************************************
     * Returns a long label for a DeploymentProfile
     * @return  Long Label for this wizard
      */
    public String getLongLabel() {
        return ExtRes.getString(ExtRes.DEPLOY_WIZARD_LONG_LABEL);
    }
    
    /************************************************************************
     * Returns helpId of the dialog used by the wizard
     * @return helpId
     */    
    protected String getHelpID() {
        return "f1_jps_adfpdeployprofile_html";
    }

    /***************************************************************
     * Creates the builder model for the given context
     * @param context
     * @return builder model
     */
    protected AbstractBuilderModel _buildModel(Context context) {
        return new PortletDeployProfileBuilderModel(context);
    }

   /***************************************************************
    * Returns string to be used in the title for this wizard
    * @return title string
    */
    protected String _getTitleString() {
        return ExtRes.getString(ExtRes.DEPLOY_WIZARD_TITLE);
    }
    
    /**************************************************************************
     * Model class that contains enough information to build a DeploymentProfile
     */
    private static final class PortletDeployProfileBuilderModel extends FileBuilderModel {
        private final Context _ctx;
        private PortletDeployProfileBuilderModel(final Context ctx) {
            super(ctx, PortletDeploymentWizard._EXT);
            _ctx = ctx;
        }

        /***************************************************************
         * Returns a short label for this model class
         * @return short label
         */
        public String getFileType() {
            return ExtRes.getString(ExtRes.DEPLOY_PORTLET_FILE_TYPE);
        }
        /***************************************************************
         * Returns a label for this builder model
         * @return   long label for this model
         */
        public String getBuilderType() {
            return ExtRes.getString(ExtRes.DEPLOY_PORTLET_DEPLOY_FILE);
        }

        /***************************************************************
         * Returns base name to be used for profile name
         * @return name of profile
         */
        protected String getBaseName() {
            return "webCenterArchive";
        }
        /**
         * Adds the "mds/extapp" group unless the profile already has one by that name, so repeated
         * calls never add a duplicate.
         */
        private void addExtAppFileGroup(final WarProfile warProfile) {
            final PackagingFileGroup efg = warProfile.findPackagingFileGroup("mds/extapp");
            if(efg == null) {
                final PackagingFileGroup extappFileGroup = new PackagingFileGroup("mds/extapp", "mds/extapp");
                // Places the files under "mds/extapp" followed by the external application MDS
                // root.
                extappFileGroup.setTargetWithinJar("mds/extapp" + ExtAppMDSStore.getExternalAppMDSRoot());
                // Any failure here is only printed. The group is still added below, possibly with
                // no contributor and no filters.
                try {
                    String mdsPath = new PortletMDSInstance(_ctx).getPath(); 
                    if(!"".equals(mdsPath)) {
                        extappFileGroup.addContributor(new Contributor(1, new URL("file:///" + mdsPath + ExtAppMDSStore.getExternalAppMDSRoot())));
                    }
                    SelectionRules extappRules = new SelectionRules();
                    // "**" includes every file below the contributor directory.
                    extappRules.setRules(new SelectionRule[] {SelectionRule.newInclude("**")});
                    extappFileGroup.setFilters(extappRules);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                warProfile.addFileGroup(extappFileGroup);
            }
        }

        /**
         * Same pattern as addExtAppFileGroup, but it reads the export path, and the in-archive
         * target is plain "mds/portlet" with no root appended.
         */
        private void addPortletFileGroup(final WarProfile warProfile) {
            final PackagingFileGroup pfg = warProfile.findPackagingFileGroup("mds/portlet");
            if(pfg == null) {
                final PackagingFileGroup portletFileGroup = new PackagingFileGroup("mds/portlet", "mds/portlet");
                portletFileGroup.setTargetWithinJar("mds/portlet");
                try {
                    String exportMdsPath = new PortletMDSInstance(_ctx).getExportPath(); 
                    if(!"".equals(exportMdsPath)) {
                        portletFileGroup.addContributor(new Contributor(1, new URL("file:///" + exportMdsPath)));
                    }
                    SelectionRules portletRules = new SelectionRules();
                    portletRules.setRules(new SelectionRule[] {SelectionRule.newInclude("**")});
                    portletFileGroup.setFilters(portletRules);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                warProfile.addFileGroup(portletFileGroup);
            }
        }

        /***************************************************************
         * Writes out appropriate contents to resultant deployment profile
         * 
         * @param node node with newly created profile
         * @return true if file write was successful, else false
         */
        protected boolean buildFile(Node node) {
            final URL profileURL = node.getURL();

            final Node warProfileNode = Deployment.newDeploymentProfile(WarProfile.class, profileURL);
            final WarProfile warProfile = (WarProfile)warProfileNode.getData();

            // Both groups are added before the save, so they are written in the profile in this
            // order.
            addPortletFileGroup(warProfile);
            addExtAppFileGroup(warProfile);
            try {
                // Only a save failure returns false; errors while building the groups were already
                // caught and printed.
                warProfileNode.save();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        
        /***************************************************************
         * Provides for post processing after file is written
         * @param node  node with newly created profile
         */
        protected void postProcess(final Node node) {
        }
    }
    
}
