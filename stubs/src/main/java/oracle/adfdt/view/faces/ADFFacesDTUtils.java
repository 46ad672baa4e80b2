// Stand-in for the IDE's JSF component design-time utilities: web.xml configuration parameters.
package oracle.adfdt.view.faces;

import oracle.ide.model.Project;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

public class ADFFacesDTUtils {
  private ADFFacesDTUtils() {}

  /** Sets (or replaces) the web.xml context-param {@code name} of the project and writes web.xml. */
  public static void setConfigurationParameter(Project project, String name, String value) throws Exception {
    WebAppNode node = WebAppNode.findOrCreateIn(project);
    node.getWebApp().addContextParam(name, value);
    node.commit();
  }
}
