// Stand-in for the IDE's deployer: one step of a deployment, run in a deploy shell.
package oracle.jdevimpl.deploy;

public interface Deployer {
  /** Runs the step; a RuntimeException stops the deployment. */
  void deploy(DeployShell shell);
}
