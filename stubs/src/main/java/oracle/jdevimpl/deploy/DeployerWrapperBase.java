// Stand-in for the IDE's deployer wrapper: runs preDeploy, the wrapped deployer, then postDeploy.
package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

public abstract class DeployerWrapperBase implements Deployer {
  private final Deployer deployer;

  protected DeployerWrapperBase(Deployer deployer, String id, Project project, Node profileNode) {
    this.deployer = deployer;
  }

  public void deploy(DeployShell shell) {
    preDeploy(shell);
    if (deployer != null) {
      deployer.deploy(shell);
    }
    postDeploy(shell);
  }

  public void preDeploy(DeployShell shell) {}

  public void postDeploy(DeployShell shell) {}
}
