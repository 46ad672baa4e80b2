// Stand-in for the IDE's deployment resources (icons); there are no images, so none is returned.
package oracle.jdeveloper.deploy.res;

import javax.swing.Icon;

public class DeployArb {
  private DeployArb() {}

  public static Icon getIcon(int id) {
    return null;
  }
}
