// Stand-in for the IDE's deployer wrapper: runs preDeploy, the wrapped deployer, then postDeploy.
package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

public abstract class DeployerWrapperBase implements Deployer {
  private final Deployer deployer;
  private final String id;
  private final Project project;
  private final Node profileNode;

  protected DeployerWrapperBase(Deployer deployer, String id, Project project, Node profileNode) {
    this.deployer = deployer;
    this.id = id;
    this.project = project;
    this.profileNode = profileNode;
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

  public String getId() { return id; }

  public Project getProject() { return project; }
}
