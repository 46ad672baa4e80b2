// Stand-in for the IDE's deployer wrapper factory: may wrap a deployer of a given id (null = leave it).
package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

public interface DeployerWrapperFactory {
  Deployer newDeployer(Deployer deployer, String id, Project project, Node profileNode);
}
