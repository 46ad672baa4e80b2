// Stand-in for the portal client's target deployment profile: the target metadata-store path.
package oracle.portlet.client.adapter.adf.deploy.profile;

public class DeploymentProfile {
  private String mdsPath;

  public DeploymentProfile(String name) {}

  public void setMDSPath(String mdsPath) { this.mdsPath = mdsPath; }

  public String getMDSPath() { return mdsPath; }
}
