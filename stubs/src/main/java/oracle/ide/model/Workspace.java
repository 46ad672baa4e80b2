// Stand-in for the IDE's application workspace: a .jws file listing its projects, in the workspace folder.
package oracle.ide.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Reads and writes the workspace as java.util.Properties XML, not in the IDE's own .jws format.
 * The file holds a ';'-separated list of project paths relative to the workspace folder, plus the
 * active project's short name.
 */
public class Workspace extends Node {
  private final List<Project> projects = new ArrayList<>();
  private Project activeProject;

  public Workspace(URL url) {
    super(url);
  }

  /** Opens the workspace file in the folder, or null when the folder holds none. */
  public static Workspace open(File dir) throws IOException {
    File[] files = dir.listFiles((d, n) -> n.endsWith(".jws"));
    if (files == null || files.length == 0) {
      return null;
    }
    Workspace ws = (Workspace) find(Workspace.class, files[0]);
    ws.load();
    return ws;
  }

  private static Node find(Class cls, File file) throws IOException {
    try {
      return NodeFactory.findOrCreate(cls, file.toURI().toURL());
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  private void load() throws IOException {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(getFile())) {
      p.loadFromXML(in);
    }
    projects.clear();
    String list = p.getProperty("projects", "");
    for (String rel : list.split(";")) {
      if (!rel.isEmpty()) {
        addProject(new File(getBaseDirectory(), rel));
      }
    }
    Project active = findProject(p.getProperty("activeProject", ""));
    if (active != null) {
      activeProject = active;
    }
  }

  /** Adds (and loads, if present) the project file. */
  public Project addProject(File jpr) throws IOException {
    Project project = (Project) find(Project.class, jpr);
    project.setWorkspace(this);
    if (!projects.contains(project)) {
      projects.add(project);
    }
    if (activeProject == null) {
      activeProject = project;
    }
    return project;
  }

  public List<Project> getProjects() { return projects; }

  public Project findProject(String name) {
    for (Project p : projects) {
      if (p.getShortLabel().equals(name)) {
        return p;
      }
    }
    return null;
  }

  /** The project whose folder holds the URL, or null. */
  public Project findOwningProject(URL url) {
    if (url == null) {
      return null;
    }
    String path = new Node(url).getFile().getAbsolutePath();
    for (Project p : projects) {
      if (path.startsWith(p.getBaseDirectory() + File.separator)) {
        return p;
      }
    }
    return null;
  }

  public Project getActiveProject() { return activeProject; }
  public void setActiveProject(Project project) { activeProject = project; }

  public URL getActiveProjectURL() {
    return activeProject == null ? null : activeProject.getURL();
  }

  public String getShortLabel() {
    String name = super.getShortLabel();
    return name.endsWith(".jws") ? name.substring(0, name.length() - 4) : name;
  }

  /** The workspace folder, no trailing separator. */
  public String getBaseDirectory() {
    return getFile().getParentFile().getAbsolutePath();
  }

  public boolean mayHaveChildren() { return true; }

  public Iterator getChildren() { return new ArrayList<Object>(projects).iterator(); }

  public void save() throws IOException {
    Properties p = new Properties();
    List<String> rel = new ArrayList<>();
    String base = new File(getBaseDirectory()).toURI().getPath();
    for (Project project : projects) {
      rel.add(project.getFile().toURI().getPath().substring(base.length()));
      project.save();
    }
    p.setProperty("projects", String.join(";", rel));
    if (activeProject != null) {
      p.setProperty("activeProject", activeProject.getShortLabel());
    }
    getFile().getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(getFile())) {
      p.storeToXML(out, "workspace");
    }
  }
}
