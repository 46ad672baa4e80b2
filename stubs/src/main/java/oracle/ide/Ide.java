// Stand-in for the IDE itself: its home, active workspace and project, main window, command ids,
// and the shell that opens a workspace, loads the add-ins and runs the user's gestures.
package oracle.ide;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.jdeveloper.builder.file.FileBuilder;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdevimpl.webapp.design.DesignTimeEngine;

import org.w3c.dom.Document;

public class Ide {
  private static Workspace activeWorkspace;
  private static Project activeProject;
  private static JFrame mainWindow;
  private static final Map<String, Integer> cmdIds = new HashMap<>();
  private static int nextCmdId = 1000;

  private Ide() {}

  /** The IDE's install directory, absolute and ending with a separator (system property ide.oracle.home). */
  public static String getOracleHomeDirectory() {
    // Without the ide.oracle.home property, the home falls back to target/oracle-home under the
    // working directory. The separator is added only when the path does not already end with one.
    String home = new File(System.getProperty("ide.oracle.home", "target/oracle-home")).getAbsolutePath();
    return home.endsWith(File.separator) || home.endsWith("/") ? home : home + File.separator;
  }

  public static Workspace getActiveWorkspace() { return activeWorkspace; }

  public static void setActiveWorkspace(Workspace workspace) {
    activeWorkspace = workspace;
    activeProject = workspace == null ? null : workspace.getActiveProject();
  }

  public static Project getActiveProject() { return activeProject; }

  public static void setActiveProject(Project project) {
    activeProject = project;
    if (activeWorkspace != null && project != null) {
      activeWorkspace.setActiveProject(project);
    }
  }

  /** Runs the code on the event thread and waits for it; its runtime failures pass through. */
  public static void runOnEventThread(Runnable code) {
    if (SwingUtilities.isEventDispatchThread()) {
      code.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(code);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (java.lang.reflect.InvocationTargetException e) {
      Throwable c = e.getCause();
      if (c instanceof RuntimeException) {
        throw (RuntimeException) c;
      }
      if (c instanceof Error) {
        throw (Error) c;
      }
      throw new IllegalStateException(c);
    }
  }

  /** An action listener that runs the code on the event thread (a click from another thread is passed over). */
  public static ActionListener eventThreadListener(Runnable code) {
    return e -> {
      if (SwingUtilities.isEventDispatchThread()) {
        code.run();
      } else {
        SwingUtilities.invokeLater(code);
      }
    };
  }

  public static synchronized int findOrCreateCmdID(String name) {
    // Ids start at 1000 and count up in the order names are first asked for. A repeated name gets
    // its earlier id, and the ids last only for this run.
    return cmdIds.computeIfAbsent(name, n -> nextCmdId++);
  }

  /** The main window, parent of every dialog; null where there is no display. */
  public static synchronized Frame getMainWindow() {
    if (mainWindow == null && !GraphicsEnvironment.isHeadless()) {
      // In this stub the main window is an empty 400 by 200 frame with no menus or toolbars. It
      // stays null when there is no display.
      mainWindow = new JFrame("IDE");
      mainWindow.setSize(400, 200);
    }
    return mainWindow;
  }

  // ---------------------------------------------------------------------------------------------
  // The shell: Ide <workspace folder>, then one command a line on standard input.
  // ---------------------------------------------------------------------------------------------

  private static final String MANIFEST = "META-INF/extension.xml";
  private static final List<Object> galleryItems = new ArrayList<>();
  private static final Map<String, String> mainActions = new HashMap<>();
  private static boolean addinsLoaded;

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: Ide <workspace folder>");
      System.exit(2);
    }
    PrintWriter out = new PrintWriter(System.out, true);
    start(new File(args[0]), out);
    if (getMainWindow() != null) {
      SwingUtilities.invokeAndWait(() -> mainWindow.setVisible(true));
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null) {
      if (!command(line, out)) {
        break;
      }
    }
    System.exit(0);
  }

  /** Opens (or creates from the application template) the workspace and loads the add-ins. */
  public static Workspace start(File folder, PrintWriter out) throws Exception {
    List<Document> manifests = readManifests();
    folder.mkdirs();
    Workspace ws = Workspace.open(folder);
    if (ws == null) {
      ws = createFromTemplate(folder, manifests, out);
    }
    setActiveWorkspace(ws);
    out.println("Workspace " + ws.getShortLabel() + " (" + ws.getBaseDirectory() + ")");
    for (Project p : ws.getProjects()) {
      out.println("  Project " + p.getShortLabel());
    }
    galleryItems.clear();
    for (Document m : manifests) {
      for (org.w3c.dom.Element e : elements(m, "item")) {
        galleryItems.add(Class.forName(e.getTextContent().trim()).getConstructor().newInstance());
      }
      for (org.w3c.dom.Element e : elements(m, "action")) {
        mainActions.put(e.getAttribute("name"), e.getAttribute("class"));
      }
      // Add-ins are initialized only on the first start in a run. A later start reloads the
      // gallery items and actions but does not run any add-in again.
      for (org.w3c.dom.Element e : addinsLoaded ? new ArrayList<org.w3c.dom.Element>() : elements(m, "addin")) {
        Addin addin = (Addin) Class.forName(e.getTextContent().trim()).getConstructor().newInstance();
        addin.initialize();
      }
    }
    addinsLoaded = true;
    if (getMainWindow() != null) {
      mainWindow.setTitle("IDE - " + ws.getShortLabel());
    }
    return ws;
  }

  private static List<Document> readManifests() throws Exception {
    List<Document> docs = new ArrayList<>();
    Enumeration<URL> urls = Ide.class.getClassLoader().getResources(MANIFEST);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    while (urls.hasMoreElements()) {
      try (InputStream in = urls.nextElement().openStream()) {
        docs.add(f.newDocumentBuilder().parse(in));
      }
    }
    return docs;
  }

  private static List<org.w3c.dom.Element> elements(Document doc, String tag) {
    List<org.w3c.dom.Element> list = new ArrayList<>();
    org.w3c.dom.NodeList nodes = doc.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++) {
      list.add((org.w3c.dom.Element) nodes.item(i));
    }
    return list;
  }

  /** Creates the workspace in the folder from the first application template of the manifests. */
  private static Workspace createFromTemplate(File folder, List<Document> manifests, PrintWriter out)
    throws Exception {
    for (Document m : manifests) {
      for (org.w3c.dom.Element t : elements(m, "application-template")) {
        ResourceBundle texts = ResourceBundle.getBundle(t.getAttribute("bundle"));
        out.println("New application from template: " + texts.getString(t.getAttribute("name")));
        out.println("  " + texts.getString(t.getAttribute("description")));
        Workspace ws = new Workspace(new File(folder, folder.getName() + ".jws").toURI().toURL());
        org.w3c.dom.NodeList projects = t.getElementsByTagName("project");
        Project active = null;
        for (int i = 0; i < projects.getLength(); i++) {
          org.w3c.dom.Element pe = (org.w3c.dom.Element) projects.item(i);
          String file = texts.getString(pe.getAttribute("file"));
          String name = file.substring(0, file.lastIndexOf('.'));
          Project p = ws.addProject(new File(new File(folder, name), file));
          p.setProperty("defaultPackage", texts.getString(pe.getAttribute("package")));
          new File(p.getBaseDirectory(), "public_html").mkdirs();
          if ("true".equals(pe.getAttribute("active"))) {
            active = p;
          }
        }
        if (active != null) {
          ws.setActiveProject(active);
        }
        ws.save();
        return Workspace.open(folder);
      }
    }
    throw new IllegalStateException("no application template in " + MANIFEST);
  }

  /** Runs one shell command; false on quit. */
  public static boolean command(String line, PrintWriter out) {
    List<String> words = split(line);
    if (words.isEmpty()) {
      return true;
    }
    String cmd = words.get(0);
    try {
      switch (cmd) {
        case "quit":
          return false;
        case "tree":
          printTree(out);
          break;
        case "menu":
          for (JMenuItem item : menu(findElement(arg(words, 1)))) {
            out.println(item.getText() + (item.getAction() instanceof IdeAction && !item.isEnabled() ? " (disabled)" : ""));
          }
          break;
        case "do":
          doItem(findElement(arg(words, 1)), arg(words, 2), out);
          break;
        case "open":
          open(findElement(arg(words, 1)), out);
          break;
        case "new":
          gallery(words.size() > 1 ? words.get(1) : null, out);
          break;
        case "palette":
          for (String item : page(arg(words, 1)).paletteItems()) {
            out.println(item);
          }
          break;
        case "drop":
          org.w3c.dom.Element e = page(arg(words, 1)).drop(arg(words, 2));
          out.println(e == null ? "nothing dropped" : "dropped " + e.getAttribute("id"));
          break;
        case "remove":
          out.println(page(arg(words, 1)).remove(arg(words, 2)) ? "removed" : "no such element");
          break;
        case "render":
          out.println(DesignTimeEngine.render(page(arg(words, 1))));
          break;
        case "inspect":
          out.println(page(arg(words, 1)).inspect(arg(words, 2), arg(words, 3)));
          break;
        case "deploy":
          deploy(arg(words, 1), out);
          break;
        case "migrate":
          Project project = findProject(arg(words, 1));
          NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).migrate(project);
          out.println("migrated " + project.getShortLabel());
          break;
        case "action":
          runAction(arg(words, 1));
          break;
        default:
          out.println("unknown command: " + cmd);
      }
    } catch (Exception ex) {
      out.println("error: " + ex);
    }
    out.flush();
    return true;
  }

  private static String arg(List<String> words, int i) {
    if (words.size() <= i) {
      throw new IllegalArgumentException("missing argument " + i + " of " + words.get(0));
    }
    return words.get(i);
  }

  /** Splits a command line into words; double quotes group words. */
  private static List<String> split(String line) {
    List<String> words = new ArrayList<>();
    StringBuilder sb = null;
    boolean quoted = false;
    for (char c : line.trim().toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
        if (sb == null) {
          sb = new StringBuilder();
        }
      } else if (Character.isWhitespace(c) && !quoted) {
        if (sb != null) {
          words.add(sb.toString());
          sb = null;
        }
      } else {
        if (sb == null) {
          sb = new StringBuilder();
        }
        sb.append(c);
      }
    }
    if (sb != null) {
      words.add(sb.toString());
    }
    return words;
  }

  /** The navigator's children of an element: a workspace's go through the registered filters. */
  private static List<Element> children(Element element) {
    List<Element> children = new ArrayList<>();
    if (element instanceof Node && ((Node) element).mayHaveChildren()) {
      Node node = (Node) element;
      node.ensureOpen();
      for (Iterator it = node.getChildren(); it.hasNext();) {
        children.add((Element) it.next());
      }
      if (node instanceof Workspace) {
        NavigatorManager.getApplicationNavigatorManager().getChildFilterFactoryForType(Workspace.class)
          .filter(new Context(node), children);
      }
    }
    return children;
  }

  private static void printTree(PrintWriter out) {
    printTree(getActiveWorkspace(), "", out);
  }

  private static void printTree(Element element, String indent, PrintWriter out) {
    out.println(indent + element.getShortLabel());
    for (Element child : children(element)) {
      printTree(child, indent + "  ", out);
    }
  }

  /** The element of the navigator tree with that label (or that label path, parts joined by '/'). */
  public static Element findElement(String label) {
    Workspace ws = getActiveWorkspace();
    if (ws.getShortLabel().equals(label)) {
      return ws;
    }
    List<Element> level = children(ws);
    while (!level.isEmpty()) {
      List<Element> next = new ArrayList<>();
      for (Element e : level) {
        if (label.equals(e.getShortLabel())) {
          return e;
        }
        next.addAll(children(e));
      }
      level = next;
    }
    throw new IllegalArgumentException("no node " + label);
  }

  /** The context of a navigator selection; selecting a project makes it the active one. */
  public static Context selectionContext(Element element) {
    Workspace ws = getActiveWorkspace();
    if (element instanceof Project) {
      setActiveProject((Project) element);
    }
    Context ctx = new Context(ws, getActiveProject(), element instanceof Node ? (Node) element : null);
    ctx.setSelection(new Element[] { element });
    return ctx;
  }

  /** Builds the context menu of the element through the registered listeners. */
  private static List<JMenuItem> menu(Element element) {
    Context ctx = selectionContext(element);
    ContextMenu popup = new ContextMenu(ctx);
    List<ContextMenuListener> listeners = NavigatorManager.getApplicationNavigatorManager().getContextMenuListeners();
    for (ContextMenuListener l : listeners) {
      l.menuWillShow(popup);
    }
    for (JMenuItem item : popup.getItems()) {
      Action a = item.getAction();
      if (a instanceof IdeAction) {
        ((IdeAction) a).updateAction(ctx);
      }
    }
    for (ContextMenuListener l : listeners) {
      l.menuWillHide(popup);
    }
    return popup.getItems();
  }

  /** Chooses an item of the element's context menu, as a click does. */
  private static void doItem(Element element, String itemText, PrintWriter out) throws Exception {
    for (JMenuItem item : menu(element)) {
      if (itemText.equals(item.getText())) {
        if (!item.isEnabled()) {
          out.println(itemText + " is disabled");
          return;
        }
        // The click runs on the event thread, and the shell waits for it to finish before reading
        // the next command.
        SwingUtilities.invokeAndWait(item::doClick);
        return;
      }
    }
    out.println("no menu item " + itemText);
  }

  /** The default action (double-click) on an element. */
  private static void open(Element element, PrintWriter out) throws Exception {
    Context ctx = selectionContext(element);
    IdeAction.setCurrentContext(ctx);
    boolean[] handled = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      for (ContextMenuListener l : NavigatorManager.getApplicationNavigatorManager().getContextMenuListeners()) {
        if (l.handleDefaultAction(ctx)) {
          handled[0] = true;
          return;
        }
      }
    });
    if (!handled[0]) {
      out.println("no default action for " + element.getShortLabel());
    }
  }

  /** Lists the gallery items, or invokes the one with that label or class name. */
  private static void gallery(String name, PrintWriter out) throws Exception {
    Context ctx = new Context(getActiveWorkspace(), getActiveProject());
    for (Object item : galleryItems) {
      String label;
      String description;
      if (item instanceof oracle.ide.wizard.Wizard) {
        label = ((oracle.ide.wizard.Wizard) item).getShortLabel();
        description = ((oracle.ide.wizard.Wizard) item).getLongLabel();
      } else {
        label = ((FileBuilder) item).getShortLabel();
        description = ((FileBuilder) item).getLongLabel();
      }
      if (name == null) {
        out.println(label + " - " + description);
      } else if (name.equals(label) || name.equals(item.getClass().getSimpleName())) {
        boolean[] done = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
          if (item instanceof oracle.ide.wizard.Wizard) {
            oracle.ide.wizard.Wizard w = (oracle.ide.wizard.Wizard) item;
            done[0] = w.isAvailable(ctx) && w.invoke(ctx);
          } else {
            done[0] = ((FileBuilder) item).invoke(ctx);
          }
        });
        out.println(label + (done[0] ? ": done" : ": not done"));
        return;
      }
    }
    if (name != null) {
      out.println("no gallery item " + name);
    }
  }

  private static Project findProject(String name) {
    Project p = getActiveWorkspace().findProject(name);
    if (p == null) {
      throw new IllegalArgumentException("no project " + name);
    }
    return p;
  }

  /** Opens a page: "Project/page.jspx", or a page of the active project, under its web root. */
  private static JDevXmlContext page(String path) throws Exception {
    File file = projectFile(path, "public_html");
    Project p = getActiveProject();
    JDevXmlContext[] ctx = new JDevXmlContext[1];
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        // The page opens on the event thread, and an exception from it is handed back and rethrown
        // on the shell's thread.
        ctx[0] = JDevXmlContext.openPage(p, file);
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
    return ctx[0];
  }

  /** Runs a deployment profile of the active project: "Project/name.deploy" or "name.deploy". */
  private static void deploy(String path, PrintWriter out) throws Exception {
    File file = new File(path).isAbsolute() ? new File(path) : projectFile(path, "");
    Node profile = Deployment.openProfile(file.toURI().toURL());
    Deployment.deploy(profile, getActiveProject(), out);
  }

  /**
   * The file "Project/name", or "name" of the active project, in the folder sub of that project;
   * the project becomes the active one.
   */
  private static File projectFile(String path, String sub) {
    Project project = getActiveProject();
    int slash = path.indexOf('/');
    if (slash > 0 && getActiveWorkspace().findProject(path.substring(0, slash)) != null) {
      project = findProject(path.substring(0, slash));
      path = path.substring(slash + 1);
    }
    setActiveProject(project);
    return new File(new File(project.getBaseDirectory(), sub), path);
  }

  /** Fires a main-window action named in the manifest. */
  private static void runAction(String name) throws Exception {
    String cls = mainActions.get(name);
    if (cls == null) {
      throw new IllegalArgumentException("no action " + name);
    }
    Action action = (Action) Class.forName(cls).getConstructor(String.class).newInstance(name);
    // The event's source is the main window, or a bare Object when there is no display, and its id
    // is 0.
    SwingUtilities.invokeAndWait(() -> action.actionPerformed(new java.awt.event.ActionEvent(mainWindow == null ? new Object() : mainWindow, 0, name)));
  }
}
