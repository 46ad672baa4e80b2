// Stand-in for the IDE's TLD utilities: copy a library's TLD into a project's web content.
package oracle.jdevimpl.webapp.jsp.libraries;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.model.J2eeSettings;

public class TldUtils {
  private static final Logger LOG = Logger.getLogger(TldUtils.class.getName());

  private TldUtils() {}

  /**
   * Copies the library's TLD (from its jar) to {@code <web root>/WEB-INF/<tld file name>}, overwriting.
   * @return false (and a logged warning) when the TLD cannot be read or written
   */
  public static boolean forceCopyTldResource(JspLibrary library, Project project) {
    URL from = library == null ? null : library.getTldURL();
    URL to = null;
    try {
      URL webInf = URLFactory.newDirURL(J2eeSettings.getInstance(project).getHtmlRootDirectory(), "WEB-INF");
      to = URLFactory.newURL(webInf, library.getTldFileName());
      URLFileSystem.copy(from, to);
      return true;
    } catch (Exception e) {
      LOG.log(Level.WARNING, "Cannot copy the TLD " + from + " to " + to + ": " + e);
      return false;
    }
  }
}
