package oracle.adfdtinternal.model.portlet.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.jdevimpl.deploy.Deployer;
import oracle.jdevimpl.deploy.DeployerWrapperFactory;

/**
 * Responsible for returning an instance of PortalPackagingPlugin to the 
 * DeployManager for WAR profiles that package mds/portlet.
 *
 */
public class PortalPackagingFactory implements DeployerWrapperFactory
{

    public Deployer newDeployer(Deployer deployer, String id, Project project, Node profileNode) 
    {
        // Only WAR profiles with an "mds/portlet" packaging group get the packaging plugin; all
        // others get null.
        if (profileNode.getData() instanceof WarProfile && ((WarProfile)profileNode.getData()).findPackagingFileGroup("mds/portlet") != null)
        {
             return new PortalPackagingPlugin(deployer, id, project, profileNode);
        }
        return null;
    }
}
