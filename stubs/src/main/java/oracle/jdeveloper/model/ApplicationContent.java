// Stand-in for the IDE's application content: where a workspace keeps its META-INF files.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import oracle.ide.model.Workspace;

public class ApplicationContent {
  private final Workspace workspace;

  private ApplicationContent(Workspace workspace) {
    this.workspace = workspace;
  }

  public static ApplicationContent getInstance(Workspace workspace) {
    if (workspace == null) {
      throw new IllegalArgumentException("no workspace");
    }
    return new ApplicationContent(workspace);
  }

  /** file: URL of W/.adf/META-INF/, ending in '/'. */
  public URL getMetaInfURL() throws MalformedURLException {
    String url = new File(workspace.getBaseDirectory(), ".adf" + File.separator + "META-INF").toURI().toString();
    return new URL(url.endsWith("/") ? url : url + "/");
  }
}
