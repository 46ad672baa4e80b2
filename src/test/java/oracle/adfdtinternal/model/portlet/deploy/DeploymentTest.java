package oracle.adfdtinternal.model.portlet.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.adfdtinternal.model.portlet.addins.PortletAddin;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.wizards.deployment.PortletDeploymentWizard;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.war.WarProfile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue "Deployment": the profile made by the gallery item, the producer metadata packaged into the WAR,
 * and the EAR targeted at a saved metadata-store path. Needs a display (Xvfb).
 */
class DeploymentTest {
  private static final AtomicInteger COUNT = new AtomicInteger();

  @TempDir
  Path dir;

  private Workspace workspace;
  private Project project;

  @BeforeAll
  static void initializeAddin() {
    new PortletAddin().initialize();
  }

  /** A workspace with a Portlets project, adf-config.xml, one stored producer and connections.xml. */
  @BeforeEach
  void workspace() throws Exception {
    String name = "DeployApp" + COUNT.incrementAndGet();
    Path w = dir.resolve(name);
    Workspace ws = new Workspace(w.resolve(name + ".jws").toUri().toURL());
    ws.addProject(w.resolve("Portlets/Portlets.jpr").toFile());
    ws.save();
    workspace = Workspace.open(w.toFile());
    Ide.setActiveWorkspace(workspace);
    project = workspace.findProject("Portlets");
    Ide.setActiveProject(project);
    write(w.resolve("Portlets/public_html/WEB-INF/web.xml"), "<web-app/>");
    PortalDTConfigurator.getOrCreatePortalDTConfigurator(new Context(workspace, project)).getOrCreateADFConfig();
    Path producer = w.resolve("mds/oracle/adf/portlet/P1");
    write(producer.resolve("producer.xml"), "<producer id=\"P1\" type=\"1\" name=\"Sample\" connectionId=\"P1\"/>");
    write(producer.resolve("portlets.xml"), "<portlets><portlet id=\"1\" name=\"Hello\" title=\"Hello\"/></portlets>");
    write(w.resolve(".adf/META-INF/connections.xml"), "<References/>");
  }

  private static void write(Path file, String text) throws Exception {
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  /** Runs the gallery item and answers its dialog with OK; returns the profile file. */
  private File newProfileThroughGallery() throws Exception {
    AtomicReference<Boolean> done = new AtomicReference<>();
    SwingUtilities.invokeLater(() -> done.set(new PortletDeploymentWizard().invoke(new Context(workspace, project))));
    JDialog dialog = waitForDialog(ExtRes.getString(163));
    List<JTextField> fields = new ArrayList<>();
    collect(dialog, JTextField.class, fields);
    assertEquals("webCenterArchive.deploy", fields.get(0).getText());
    assertEquals(project.getBaseDirectory(), fields.get(1).getText());
    SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());
    for (int i = 0; i < 100 && done.get() == null; i++) {
      Thread.sleep(100);
    }
    assertEquals(Boolean.TRUE, done.get());
    return new File(project.getBaseDirectory(), "webCenterArchive.deploy");
  }

  private static JDialog waitForDialog(String title) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window win : Window.getWindows()) {
        if (win instanceof JDialog && win.isShowing() && title.equals(((JDialog) win).getTitle())) {
          return (JDialog) win;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog " + title);
  }

  private static <T> void collect(Container c, Class<T> type, List<T> found) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        collect((Container) child, type, found);
      }
    }
  }

  private static JButton button(Container c, String text) {
    List<JButton> buttons = new ArrayList<>();
    collect(c, JButton.class, buttons);
    return buttons.stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
  }

  /** Saves the deployment choice the way the deployment dialog does ("do not show again"). */
  private void saveChoice(Node profile, String mdsPath, boolean hidden) throws Exception {
    Class<?> c = Class.forName(PortalDeploymentPlugin.class.getName() + "$DeploymentSetting");
    Constructor<?> k = c.getDeclaredConstructor(PortalDeploymentPlugin.class, String.class, boolean.class);
    k.setAccessible(true);
    Object setting = k.newInstance(new PortalDeploymentPlugin(null, "RemoteDeployer", project, profile), mdsPath, hidden);
    ClientSetting.findOrCreate("oracle.adfp.portlet")
        .putData("oracle.adfp.deploy.settings." + profile.getURL().getPath(), setting);
  }

  private String deploy(Node profile) {
    StringWriter log = new StringWriter();
    Deployment.deploy(profile, project, new PrintWriter(log, true));
    return log.toString();
  }

  private static String entry(File zip, String name) throws Exception {
    try (ZipFile z = new ZipFile(zip)) {
      assertNotNull(z.getEntry(name), name + " in " + zip);
      return new String(z.getInputStream(z.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void galleryProfileKeepsItsFileGroups() throws Exception {
    File file = newProfileThroughGallery();

    Node profile = Deployment.openProfile(file.toURI().toURL());
    WarProfile war = (WarProfile) profile.getData();
    PackagingFileGroup portlet = war.findPackagingFileGroup("mds/portlet");
    assertEquals("mds/portlet", portlet.getTargetWithinJar());
    Contributor c = portlet.getContributors().get(0);
    assertEquals(1, c.getType());
    assertEquals(new File(workspace.getBaseDirectory(), ".mdsExport"), c.getDirectory());
    assertTrue(portlet.getFilters().isSelected("oracle/adf/portlet/P1/portlets.xml"));
    assertEquals("mds/extapp/oracle/adf/extapp", war.findPackagingFileGroup("mds/extapp").getTargetWithinJar());
    assertTrue(project.getListProperty("deploymentProfiles").contains("webCenterArchive.deploy"));
  }

  @Test
  void warHoldsTheExportedProducerMetadata() throws Exception {
    Node profile = Deployment.openProfile(newProfileThroughGallery().toURI().toURL());
    saveChoice(profile, "/target/mds", true);

    String log = deploy(profile);

    File war = new File(project.getBaseDirectory(), "deploy/webCenterArchive.war");
    assertTrue(entry(war, "mds/portlet/oracle/adf/portlet/P1/portlets.xml").contains("Hello"), log);
    entry(war, "mds/portlet/connections.xml");
    entry(war, "WEB-INF/web.xml");
  }

  @Test
  void earIsTargetedAtTheSavedMdsPath() throws Exception {
    Node profile = Deployment.openProfile(newProfileThroughGallery().toURI().toURL());
    saveChoice(profile, "/target/mds", true);

    String log = deploy(profile);

    assertTrue(log.contains(ExtRes.format(180, "/target/mds")), log);
    File ear = new File(project.getBaseDirectory(), "deploy/server/webCenterArchive.ear");
    assertTrue(entry(ear, "adf/META-INF/adf-config.xml").contains("path=\"/target/mds\""), log);
    entry(ear, "webCenterArchive.war");
  }

  @Test
  void emptySavedPathStopsTheDeployment() throws Exception {
    Node profile = Deployment.openProfile(newProfileThroughGallery().toURI().toURL());
    saveChoice(profile, "", true);

    String log = deploy(profile);

    assertTrue(log.contains(ExtRes.getString(172)), log);
    assertFalse(new File(project.getBaseDirectory(), "deploy/server/webCenterArchive.ear").exists(), log);
  }
}
