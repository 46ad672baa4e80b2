/*
 * Deployer wrapper factory that wraps a deployer in a PortalDeploymentPlugin only for WAR profiles
 * that hold an mds/portlet packaging file group.
 */
package oracle.adfdtinternal.model.portlet.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.jdevimpl.deploy.Deployer;
import oracle.jdevimpl.deploy.DeployerWrapperFactory;

/**
 * Returns a PortalDeploymentPlugin for WAR profiles that package mds/portlet.
 *
 */
public class PortalDeploymentFactory implements  DeployerWrapperFactory
{
    public Deployer newDeployer(Deployer deployer, String id, Project project, Node profileNode)
    {
        if (profileNode.getData() instanceof WarProfile && 
                ((WarProfile) profileNode.getData()).findPackagingFileGroup("mds/portlet") != null)
        {
            return new PortalDeploymentPlugin(deployer, id, project, profileNode);
        }
        // Reached for non-WAR profiles and for WAR profiles without the mds/portlet group; no
        // plugin is created for them.
        return null;
    }
}
