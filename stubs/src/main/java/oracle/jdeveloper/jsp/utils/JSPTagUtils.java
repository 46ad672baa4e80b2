// Stand-in for the IDE's JSP tag utilities: find a tag library and add it to a project.
package oracle.jdeveloper.jsp.utils;

import java.io.IOException;

import oracle.ide.model.Project;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;

public class JSPTagUtils {
  public static final String TAG_LIBRARIES = "tagLibraries";
  public static final String LIBRARIES = "libraries";

  private JSPTagUtils() {}

  public static JspLibrary getJspLibraryByURI(String uri) {
    return JspLibraryManager.getInstance().getLibraryByURI(uri);
  }

  /** Adds the library's name to the project's tagLibraries and its runtime libraries to libraries; saves. */
  public static boolean updateProjectWithTagLibrary(JspLibrary library, Project project) throws IOException {
    if (library == null || project == null) {
      throw new IllegalArgumentException("No library or project");
    }
    boolean changed = project.addToListProperty(TAG_LIBRARIES, library.getName());
    for (String lib : library.getRuntimeLibraries()) {
      changed |= project.addToListProperty(LIBRARIES, lib);
    }
    if (changed) {
      project.save();
    }
    return changed;
  }
}
