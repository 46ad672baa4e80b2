// Stand-in for the IDE's project-level copy of an IDE-level JSP library.
package oracle.jdevimpl.webapp.jsp.libraries;

import java.util.List;

import oracle.jdeveloper.jsp.libraries.JspLibrary;

public class DerivedJspLibrary extends JspLibrary {
  public DerivedJspLibrary(JspLibrary base) {
    super(base.getTldLocation(), base.getURI(), base.getName(), join(base.getRuntimeLibraries()));
    setTechnologyScope(base.getTechnologyScope());
    setVersion(base.getVersion());
    setJspVersion(base.getJspVersion());
    setPrefix(base.getPrefix());
    setRunInEditor(base.isRunInEditor());
  }

  private static String join(List<String> names) {
    return String.join(";", names);
  }
}
