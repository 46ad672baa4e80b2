// Stand-in for the IDE's J2EE project settings: the project's web root.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import oracle.ide.model.Project;

public class J2eeSettings {
  private final Project project;

  private J2eeSettings(Project project) {
    this.project = project;
  }

  public static J2eeSettings getInstance(Project project) {
    return new J2eeSettings(project);
  }

  /** The URL of {@code <project dir>/public_html/}, ending in '/'. */
  public URL getHtmlRootDirectory() {
    if (project == null || project.getURL() == null) {
      return null;
    }
    try {
      String dir = new File(project.getBaseDirectory(), "public_html").toURI().toString();
      return new URL(dir.endsWith("/") ? dir : dir + "/");
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
