// Stand-in for the IDE's tag libraries of a project (the project's tagLibraries list property).
package oracle.jdevimpl.webapp.jsp.libraries.model;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;
import oracle.jdevimpl.webapp.jsp.libraries.DerivedJspLibrary;

public class ProjectTagLibraries {
  private final Project project;

  private ProjectTagLibraries(Project project) {
    this.project = project;
  }

  public static ProjectTagLibraries getInstance(Project project) {
    return new ProjectTagLibraries(project);
  }

  /** The project's tag libraries: a copy of the IDE library of each listed name the IDE knows. */
  public List getLibraries(Project p) {
    Project target = p != null ? p : project;
    List<JspLibrary> libs = new ArrayList<>();
    if (target == null) {
      return libs;
    }
    for (String name : target.getListProperty("tagLibraries")) {
      JspLibrary known = JspLibraryManager.getInstance().getLibrary(name);
      if (known != null) {
        libs.add(new DerivedJspLibrary(known));
      }
    }
    return libs;
  }
}
