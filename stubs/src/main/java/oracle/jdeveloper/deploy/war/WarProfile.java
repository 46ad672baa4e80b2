// Stand-in for the IDE's WAR deployment profile: its packaging file groups and the EAR it builds.
package oracle.jdeveloper.deploy.war;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.jdeveloper.deploy.common.PackagingFileGroup;

public class WarProfile {
  private final List<PackagingFileGroup> fileGroups = new ArrayList<>();
  private URL earURL;

  public WarProfile() {}

  public PackagingFileGroup findPackagingFileGroup(String name) {
    for (PackagingFileGroup g : fileGroups) {
      if (g.getName().equals(name)) {
        return g;
      }
    }
    return null;
  }

  public void addFileGroup(PackagingFileGroup group) {
    fileGroups.add(group);
  }

  public List<PackagingFileGroup> getFileGroups() { return fileGroups; }

  /** The file: URL of the EAR this profile builds (set by the deployment: <project>/deploy/<profile>.ear). */
  public URL getEarURL() { return earURL; }

  public void setEarURL(URL earURL) { this.earURL = earURL; }
}
