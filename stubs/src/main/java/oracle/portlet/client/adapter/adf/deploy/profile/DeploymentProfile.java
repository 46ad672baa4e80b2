// Stand-in for the portal client's target deployment profile: a name and the target metadata-store path.
package oracle.portlet.client.adapter.adf.deploy.profile;

public class DeploymentProfile {
  private final String name;
  private String mdsPath;

  public DeploymentProfile(String name) {
    this.name = name;
  }

  public String getName() { return name; }

  public void setMDSPath(String mdsPath) { this.mdsPath = mdsPath; }

  public String getMDSPath() { return mdsPath; }
}
