package oracle.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderRegistrationInfoDT;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.portlet.producer.ProducerServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * What the job tests share: a workspace made by the shell from the template, the producer
 * stand-in over copies of the sample descriptions, and a user's hands on the shown windows.
 */
public final class Fixture {
  private Fixture() {}

  /** Starts the shell on a new folder: the workspace from the template, the add-in loaded. */
  public static Workspace workspace(Path dir) throws Exception {
    Workspace ws = Ide.start(dir.resolve("App").toFile(), new PrintWriter(new StringWriter()));
    Ide.setActiveProject(ws.findProject("ViewController"));
    return ws;
  }

  /** Runs a shell command; returns what it printed, lines ending in '\\n'. */
  public static String shell(String line) {
    StringWriter out = new StringWriter();
    Ide.command(line, new PrintWriter(out));
    return out.toString().replace(System.lineSeparator(), "\n");
  }

  /** Starts a shell command off the event thread; its dialogs are then answered by the test. */
  public static CompletableFuture<String> run(String command) {
    return CompletableFuture.supplyAsync(() -> shell(command));
  }

  /** The application navigator as the shell's `tree` prints it. */
  public static String tree() {
    return shell("tree");
  }

  public static Project project(String name) {
    return Ide.getActiveWorkspace().findProject(name);
  }

  /** The producer stand-in serving copies of stubs/producer/*.xml from dir/descriptions. */
  public static ProducerServer producer(Path dir) throws IOException {
    Path descriptions = Files.createDirectories(dir.resolve("descriptions"));
    for (File f : new File("stubs/producer").listFiles((d, n) -> n.endsWith(".xml"))) {
      Files.copy(f.toPath(), descriptions.resolve(f.getName()));
    }
    return ProducerServer.start(0, descriptions.toFile());
  }

  public static String url(ProducerServer server, String name) {
    return "http://127.0.0.1:" + server.getPort() + "/" + name;
  }

  public static PortletProviderManager manager() {
    return PortletJDevDTUtils.getPortletProviderManager(new Context(Ide.getActiveWorkspace(), Ide.getActiveProject()));
  }

  /**
   * Registers a producer of the stand-in (description "wsrp-sample" or "pdk-sample") in the active
   * workspace under that display name, through the manager as the registration wizards' Finish does.
   */
  public static ProviderDT register(ProducerServer server, String description, String name) throws Exception {
    PortletProviderManager mgr = manager();
    if (description.startsWith("wsrp")) {
      WSRPProducerConnectionInfoDT conn = new WSRPProducerConnectionInfoDT();
      conn.setUrl(url(server, description) + "?WSDL");
      conn.setTimeout(5);
      conn.setTokenProfile("None");
      mgr.getProducerConnectionManager().createWSRPProducerConnection(conn, "WsrpConnection");
      WSRPProducerRegistrationInfoDT reg = new WSRPProducerRegistrationInfoDT();
      reg.setProviderType(2);
      reg.setProviderName(name);
      return mgr.registerPortletProvider(reg, conn.getId());
    }
    WebProviderConnectionInfoDT conn = new WebProviderConnectionInfoDT();
    conn.setUrl(url(server, description));
    conn.setTimeout(5);
    mgr.getProducerConnectionManager().createWebProducerConnection(conn, "WebConnection");
    WebProviderRegistrationInfoDT reg = new WebProviderRegistrationInfoDT();
    reg.setProviderType(1);
    reg.setProviderName(name);
    return mgr.registerPortletProvider(reg, conn.getId());
  }

  /**
   * The template's workspace in dir with the stand-in's producer ("wsrp-sample" as "Wsrp" or
   * "pdk-sample" as "Pdk") registered, and its portlets with those titles dropped on home.jspx.
   */
  public static String dropped(Path dir, String description, String... titles) throws Exception {
    workspace(dir);
    ProducerServer server = producer(dir);
    try {
      register(server, description, description.startsWith("wsrp") ? "Wsrp" : "Pdk");
      StringBuilder out = new StringBuilder();
      for (String title : titles) {
        out.append(drop("home.jspx", title));
      }
      return out.toString();
    } finally {
      server.stop();
    }
  }

  /** Drops the palette item with that title on the page. */
  public static String drop(String page, String title) {
    for (String item : shell("palette " + page).split("\n")) {
      if (item.endsWith("$#$" + title)) {
        return shell("drop " + page + " \"" + item + "\"");
      }
    }
    throw new AssertionError("the palette offers no " + title);
  }

  public static Document parse(Path file) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(file.toFile());
  }

  /** The trimmed texts of the elements with that local name. */
  public static List<String> texts(Document doc, String tag) {
    List<String> list = new ArrayList<>();
    NodeList l = doc.getElementsByTagNameNS("*", tag);
    for (int i = 0; i < l.getLength(); i++) {
      list.add(l.item(i).getTextContent().trim());
    }
    return list;
  }

  /** An entry of a jar of the IDE home's adfp/lib. */
  public static byte[] jarEntry(String jar, String entry) throws IOException {
    File file = new File(Ide.getOracleHomeDirectory(), "adfp/lib/" + jar);
    URLConnection c = new URL("jar:" + file.toURI() + "!/" + entry).openConnection();
    c.setUseCaches(false);
    try (InputStream in = c.getInputStream()) {
      return in.readAllBytes();
    }
  }

  /** Runs the gesture on the event thread in the background, as the user's click starts it. */
  public static FutureTask<Object> later(Callable<Object> gesture) {
    FutureTask<Object> task = new FutureTask<>(gesture);
    SwingUtilities.invokeLater(task);
    return task;
  }

  /** Waits for a showing component of that type passing the test, in any window. */
  public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      List<T> found = new ArrayList<>();
      for (Window w : Window.getWindows()) {
        if (w.isShowing()) {
          collect(w, type, test, found);
        }
      }
      if (!found.isEmpty()) {
        return found.get(found.size() - 1);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
    if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
      found.add(type.cast(c));
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        collect(child, type, test, found);
      }
    }
  }

  /** Presses the enabled button with that text. */
  public static void click(String text) throws InterruptedException {
    AbstractButton b = find(AbstractButton.class, x -> text.equals(x.getText()) && x.isEnabled());
    SwingUtilities.invokeLater(b::doClick);
    Thread.sleep(100);
  }

  /** The text of the field that the label with that text names. */
  public static String text(String label) throws Exception {
    return ((JTextComponent) find(JLabel.class, l -> label.equals(l.getText())).getLabelFor()).getText();
  }

  /** Types into the text field that the label with that text (mnemonic marker removed) names. */
  public static void type(String label, String text) throws Exception {
    JLabel l = find(JLabel.class, x -> label.equals(x.getText()) && x.getLabelFor() instanceof JTextComponent);
    JTextComponent field = (JTextComponent) l.getLabelFor();
    SwingUtilities.invokeAndWait(() -> field.setText(text));
  }

  /** The text of the shown message box (an exception box's first line of text). */
  public static String message() throws InterruptedException {
    return message(find(JOptionPane.class, x -> true));
  }

  private static String message(JOptionPane p) {
    return p.getMessage() instanceof JPanel
        ? ((JTextComponent) ((JPanel) p.getMessage()).getComponent(0)).getText() : String.valueOf(p.getMessage());
  }

  /** Waits for the message box saying that, then presses the button. */
  public static void answer(String text, String button) throws Exception {
    find(JOptionPane.class, p -> message(p).contains(text));
    click(button);
  }

  public static final String TIMEOUT = "Default Execution Timeout (Seconds): ";

  /** The press is refused with the message and the wizard stays on the page with that field. */
  public static void refused(String button, String message, String fieldLabel) throws Exception {
    click(button);
    assertEquals(message, message());
    click("OK");
    find(JLabel.class, l -> fieldLabel.equals(l.getText()));
  }
}
