// Stand-in for the IDE's deployment framework: deployment profiles (.deploy files), deployer wrapper
// factories, and a deployment that assembles <project>/deploy/<profile>.war and .ear and copies the
// EAR to the "server" folder (system property ide.deploy.dir, default <project>/deploy/server/).
package oracle.jdeveloper.deploy.dt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.SelectionRule;
import oracle.jdeveloper.deploy.common.SelectionRules;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.jdevimpl.deploy.DeployShell;
import oracle.jdevimpl.deploy.Deployer;
import oracle.jdevimpl.deploy.DeployerWrapperFactory;

public class Deployment {
  public static final String ASSEMBLY = "assembly-sequence";
  public static final String REMOTE = "RemoteDeployer";
  public static final String PROFILE_EXT = ".deploy";

  private static final Map<String, List<DeployerWrapperFactory>> factories = new LinkedHashMap<>();

  private Deployment() {}

  /** Keeps the factory for the deployer id; a later factory of the same class replaces the earlier one. */
  public static synchronized void registerDeployerWrapperFactory(String deployerId, DeployerWrapperFactory f) {
    List<DeployerWrapperFactory> list = factories.computeIfAbsent(deployerId, k -> new ArrayList<>());
    list.removeIf(old -> old.getClass() == f.getClass());
    list.add(f);
  }

  /** A node bound to the URL whose getData() is a fresh profile of the class (no file groups). */
  public static Node newDeploymentProfile(Class profileClass, URL url) {
    Object profile;
    try {
      profile = profileClass.getConstructor().newInstance();
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot create a profile of " + profileClass, e);
    }
    return new ProfileNode(url, profile);
  }

  /** Reads a saved profile; null when the file is missing or is not a profile. */
  public static Node openProfile(URL url) {
    try {
      File file = new File(url.toURI());
      if (!file.isFile()) {
        return null;
      }
      Document doc;
      try (InputStream in = new FileInputStream(file)) {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
      }
      Element root = doc.getDocumentElement();
      if (!"deployment-profile".equals(root.getTagName())) {
        return null;
      }
      WarProfile profile = new WarProfile();
      NodeList groups = root.getElementsByTagName("file-group");
      for (int i = 0; i < groups.getLength(); i++) {
        Element g = (Element) groups.item(i);
        PackagingFileGroup group = new PackagingFileGroup(g.getAttribute("name"), g.getAttribute("display-name"));
        group.setTargetWithinJar(g.getAttribute("target-within-jar"));
        NodeList cs = g.getElementsByTagName("contributor");
        for (int j = 0; j < cs.getLength(); j++) {
          Element c = (Element) cs.item(j);
          group.addContributor(new Contributor(Integer.parseInt(c.getAttribute("type")), new URL(c.getAttribute("url"))));
        }
        NodeList fs = g.getElementsByTagName("filters");
        if (fs.getLength() > 0) {
          List<SelectionRule> rules = new ArrayList<>();
          NodeList rs = ((Element) fs.item(0)).getElementsByTagName("include");
          for (int j = 0; j < rs.getLength(); j++) {
            Element r = (Element) rs.item(j);
            String pattern = r.getAttribute("pattern");
            rules.add(SelectionRule.newInclude(pattern));
          }
          SelectionRules filters = new SelectionRules();
          filters.setRules(rules.toArray(new SelectionRule[0]));
          group.setFilters(filters);
        }
        profile.addFileGroup(group);
      }
      return new ProfileNode(url, profile);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Deploys the profile of the project: the "assembly-sequence" deployer (WAR and EAR under
   * <project>/deploy/), then the "RemoteDeployer" (copies the EAR to the server folder), each wrapped
   * by the registered factories. A RuntimeException stops the deployment; its message goes to the log.
   */
  public static void deploy(Node profileNode, Project project, PrintWriter log) {
    if (profileNode == null || project == null) {
      log.println("Deployment failed: no " + (profileNode == null ? "deployment profile" : "project"));
      log.flush();
      return;
    }
    Workspace ws = project.getWorkspace() != null ? project.getWorkspace() : Ide.getActiveWorkspace();
    DeployShell shell = new DeployShell(new Context(ws, project, profileNode), log);
    PrintWriter out = shell.getLog();
    Object data = profileNode.getData();
    if (!(data instanceof WarProfile)) {
      out.println("Deployment failed: " + profileNode.getURL() + " is not a WAR deployment profile");
      return;
    }
    WarProfile profile = (WarProfile) data;
    String base = baseName(profileNode);
    File deployDir = new File(project.getBaseDirectory(), "deploy");
    File war = new File(deployDir, base + ".war");
    File ear = new File(deployDir, base + ".ear");
    try {
      profile.setEarURL(new URL("file", "", ear.getAbsolutePath().replace(File.separatorChar, '/')));
    } catch (IOException e) {
      out.println("Deployment failed: " + e.getMessage());
      return;
    }
    out.println("---- Deployment started: " + profileNode.getFile());
    try {
      wrap(ASSEMBLY, new AssemblyDeployer(profile, project, ws, war, ear), project, profileNode).deploy(shell);
      wrap(REMOTE, new RemoteDeployer(profile, project), project, profileNode).deploy(shell);
      out.println("---- Deployment finished.");
    } catch (RuntimeException e) {
      out.println(e.getMessage() != null ? e.getMessage() : e.toString());
      out.println("---- Deployment incomplete.");
    }
  }

  private static Deployer wrap(String id, Deployer deployer, Project project, Node profileNode) {
    List<DeployerWrapperFactory> list;
    synchronized (Deployment.class) {
      list = new ArrayList<>(factories.getOrDefault(id, new ArrayList<>()));
    }
    for (DeployerWrapperFactory f : list) {
      Deployer d = f.newDeployer(deployer, id, project, profileNode);
      if (d != null) {
        deployer = d;
      }
    }
    return deployer;
  }

  private static String baseName(Node profileNode) {
    String name = new File(profileNode.getURL().getPath()).getName();
    return name.endsWith(PROFILE_EXT) ? name.substring(0, name.length() - PROFILE_EXT.length()) : name;
  }

  /** Builds the WAR (web root + file groups) and the EAR (WAR + adf/META-INF/adf-config.xml). */
  private static final class AssemblyDeployer implements Deployer {
    private final WarProfile profile;
    private final Project project;
    private final Workspace workspace;
    private final File war;
    private final File ear;

    AssemblyDeployer(WarProfile profile, Project project, Workspace workspace, File war, File ear) {
      this.profile = profile;
      this.project = project;
      this.workspace = workspace;
      this.war = war;
      this.ear = ear;
    }

    public void deploy(DeployShell shell) {
      PrintWriter log = shell.getLog();
      try {
        war.getParentFile().mkdirs();
        Map<String, File> entries = new LinkedHashMap<>();
        addTree(entries, new File(project.getBaseDirectory(), "public_html"), "", null);
        for (PackagingFileGroup g : profile.getFileGroups()) {
          String target = g.getTargetWithinJar().replace('\\', '/');
          while (target.startsWith("/")) {
            target = target.substring(1);
          }
          if (!target.isEmpty() && !target.endsWith("/")) {
            target += "/";
          }
          for (Contributor c : g.getContributors()) {
            if (c.getType() == Contributor.DIRECTORY) {
              addTree(entries, c.getDirectory(), target, g.getFilters());
            }
          }
        }
        zip(war, entries);
        log.println("Wrote WAR file to " + war.getAbsolutePath());
        Map<String, File> earEntries = new LinkedHashMap<>();
        earEntries.put(war.getName(), war);
        if (workspace != null) {
          File adfConfig = new File(workspace.getBaseDirectory(), ".adf/META-INF/adf-config.xml");
          if (adfConfig.isFile()) {
            earEntries.put("adf/META-INF/adf-config.xml", adfConfig);
          }
        }
        zip(ear, earEntries);
        log.println("Wrote EAR file to " + ear.getAbsolutePath());
      } catch (IOException e) {
        throw new RuntimeException("Deployment failed while assembling the archives: " + e.getMessage(), e);
      }
    }
  }

  /** Stands for the application server: copies the EAR into the server folder. */
  private static final class RemoteDeployer implements Deployer {
    private final WarProfile profile;
    private final Project project;

    RemoteDeployer(WarProfile profile, Project project) {
      this.profile = profile;
      this.project = project;
    }

    public void deploy(DeployShell shell) {
      File ear = new File(profile.getEarURL().getPath());
      String dir = System.getProperty("ide.deploy.dir");
      File server = dir != null && !dir.isEmpty() ? new File(dir) : new File(project.getBaseDirectory(), "deploy/server");
      try {
        if (!ear.isFile()) {
          throw new IOException("the EAR " + ear + " does not exist");
        }
        Files.createDirectories(server.toPath());
        Path to = new File(server, ear.getName()).toPath();
        Files.copy(ear.toPath(), to, StandardCopyOption.REPLACE_EXISTING);
        shell.getLog().println("Deployed " + ear.getName() + " to " + server.getAbsolutePath());
      } catch (IOException e) {
        throw new RuntimeException("Deployment to " + server + " failed: " + e.getMessage(), e);
      }
    }
  }

  private static void addTree(Map<String, File> entries, File dir, String target, SelectionRules filters) throws IOException {
    if (dir == null || !dir.isDirectory()) {
      return;
    }
    Path root = dir.toPath();
    Set<String> names = new TreeSet<>();
    try (Stream<Path> walk = Files.walk(root)) {
      walk.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
    }
    for (String rel : names) {
      if (filters == null || filters.isSelected(rel)) {
        entries.put(target + rel, new File(dir, rel));
      }
    }
  }

  private static void zip(File file, Map<String, File> entries) throws IOException {
    file.getParentFile().mkdirs();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      for (Map.Entry<String, File> e : entries.entrySet()) {
        out.putNextEntry(new ZipEntry(e.getKey()));
        Files.copy(e.getValue().toPath(), out);
        out.closeEntry();
      }
    }
  }

  /** A deployment profile file (.deploy): getData() is the profile; save() writes its XML. */
  private static final class ProfileNode extends Node {
    private final Object profile;

    ProfileNode(URL url, Object profile) {
      super(url);
      this.profile = profile;
    }

    public Object getData() { return profile; }

    public void save() throws IOException {
      try {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("deployment-profile");
        root.setAttribute("class", profile.getClass().getName());
        doc.appendChild(root);
        if (profile instanceof WarProfile) {
          for (PackagingFileGroup g : ((WarProfile) profile).getFileGroups()) {
            Element ge = doc.createElement("file-group");
            ge.setAttribute("name", g.getName());
            ge.setAttribute("display-name", g.getDisplayName() == null ? g.getName() : g.getDisplayName());
            ge.setAttribute("target-within-jar", g.getTargetWithinJar());
            root.appendChild(ge);
            for (Contributor c : g.getContributors()) {
              Element ce = doc.createElement("contributor");
              ce.setAttribute("type", String.valueOf(c.getType()));
              ce.setAttribute("url", String.valueOf(c.getURL()));
              ge.appendChild(ce);
            }
            if (g.getFilters() != null) {
              Element fe = doc.createElement("filters");
              ge.appendChild(fe);
              for (SelectionRule r : g.getFilters().getRules()) {
                Element re = doc.createElement("include");
                re.setAttribute("pattern", r.getPattern());
                fe.appendChild(re);
              }
            }
          }
        }
        File file = getFile();
        file.getAbsoluteFile().getParentFile().mkdirs();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        try (OutputStream out = new FileOutputStream(file)) {
          t.transform(new DOMSource(doc), new StreamResult(out));
        }
      } catch (IOException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException("Cannot save the deployment profile " + getURL() + ": " + e.getMessage(), e);
      }
    }
  }
}
