/*
 * Checks start-up two ways. One test launches the shell as a separate headless JVM on an empty
 * folder, feeds it commands on stdin, and checks the printed workspace and navigator tree and that
 * stderr has no warnings. The other starts the workspace in-process through Fixture. It then
 * checks, one host registry at a time, that the add-in registered its pieces.
 */
package oracle.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.adf.dt.managers.FactoryManager;
import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adfdtinternal.model.portlet.addins.PortletAddin;
import oracle.adfdtinternal.model.portlet.addins.PortletConfigurationTask;
import oracle.adfdtinternal.model.portlet.appnav.ProducersController;
import oracle.adfdtinternal.model.portlet.appnav.ProducersFilter;
import oracle.adfdtinternal.model.portlet.metadata.PortletMetadataProviderSource;
import oracle.adfdtinternal.model.portlet.migration.WebCenterProjectMigrator;
import oracle.adfdtinternal.view.faces.addin.ADFConfigurationTask;
import oracle.adfdtinternal.view.faces.portlet.PortletDefinitionDTFactory;
import oracle.bali.xml.addin.config.NamespaceTaskManager;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;
import oracle.jdevimpl.webapp.design.DesignTimeEngine;
import oracle.jdevimpl.webapp.jsp.metadata.JspProjectMetadataRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the shell opens a workspace made from the template and initialises the add-in. */
public class StartTest {
  private static final String PORTLET_NS = "http://xmlns.oracle.com/adf/faces/portlet";

  @TempDir
  Path dir;

  @Test
  public void shellMakesTheTemplateWorkspaceAndLoadsTheAddinQuietly() throws Exception {
    // The shell is given an existing, empty App folder.
    Path app = Files.createDirectories(dir.resolve("App"));
    // Only target/classes is on the class path, AWT is headless, and the home directory is passed
    // on from the test's own system property; stderr goes to a file that is read after exit.
    Process ide = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Djava.awt.headless=true", "-Dide.oracle.home=" + System.getProperty("ide.oracle.home"),
        "-cp", "target/classes", "oracle.ide.Ide", app.toString())
        .redirectError(dir.resolve("err").toFile()).start();
    // The commands are tree, then quit.
    ide.getOutputStream().write("tree\nquit\n".getBytes(StandardCharsets.UTF_8));
    // Closing stdin ends the shell's input after these two commands.
    ide.getOutputStream().close();
    // Reading stdout to its end before waitFor keeps the child from stalling on a full output
    // pipe.
    String out = new String(ide.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, ide.waitFor());
    String err = Files.readString(dir.resolve("err"));

    // The first block lists the workspace with its path and its three projects in order, each
    // indented two spaces.
    assertTrue(out.contains("Workspace App (" + app + ")\n  Project Model\n  Project ViewController\n"
        + "  Project Portlets\n"), out);
    // The leading newline makes this block start on its own line: the bare names of the workspace
    // and its projects.
    assertTrue(out.contains("\nApp\n  Model\n  ViewController\n  Portlets\n"), out);
    // Any WARNING or SEVERE on stderr fails the test, and the message shows the whole stderr text.
    assertFalse(err.contains("WARNING") || err.contains("SEVERE"), err);
  }

  @Test
  public void addinRegistersWithTheHost() throws Exception {
    // Starting the workspace loads the add-in; every registry below is then read through its
    // static accessor.
    Fixture.workspace(dir);
    // The XmlContext setup hook and the deployment wrapper factories give nothing to read back:
    // PortletPaletteTest and DeploymentTest prove them.
    assertTrue(hasInstance(NamespaceTaskManager.getConfigurationTasks(PORTLET_NS), ADFConfigurationTask.class));
    assertTrue(hasInstance(NamespaceTaskManager.getConfigurationTasks(PORTLET_NS), PortletConfigurationTask.class));
    TechnologyRegistry tech = TechnologyRegistry.getInstance();
    // The portlet technology must require JSF and nothing else.
    assertEquals(List.of("JSF"), tech.getRequiredTechIds(PortletAddin.ADF_PORTLET_KEY));
    assertNotNull(tech.getLabel(PortletAddin.ADF_JCR_KEY));
    assertTrue(hasInstance(JspProjectMetadataRegistry.getRegistry().getMetadataProviderSources(),
                           PortletMetadataProviderSource.class));
    assertEquals(PORTLET_NS, JspLibraryManager.getInstance().getLibrary("ADF Portlet Components").getURI());
    assertNotNull(JspLibraryManager.getKnownLibraryAnnotations(PORTLET_NS));
    // The schema is compared as the resource URL found on the add-in's class path.
    assertTrue(PageDefinitionManager.getRegisteredSchemas().contains(
        PortletAddin.class.getResource("/oracle/adfdtinternal/model/portlet/metadata/PortletBinding.xsd")));
    assertNotNull(PageDefinitionManager.getMetadataFile("http://xmlns.oracle.com/portlet/bindings"));
    // FactoryManager keeps one factory per namespace, the last one registered, so this checks
    // which factory won for the bindings namespace.
    assertTrue(FactoryManager.getInstance().findFactory("http://xmlns.oracle.com/portlet/bindings")
                 instanceof PortletDefinitionDTFactory);
    assertTrue(DesignTimeEngine.getInstance().getConfiguratorClassNames().contains(PortletAddin.class.getName()));
    NavigatorManager nav = NavigatorManager.getApplicationNavigatorManager();
    assertTrue(hasInstance(nav.getChildFilterFactoryForType(Workspace.class).getChildFilterHelpers(),
                           ProducersFilter.class));
    // contains compares by equals against the controller's single shared instance.
    assertTrue(nav.getContextMenuListeners().contains(ProducersController.getInstance()));
    assertTrue(hasInstance(NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).getHelpers(),
                           WebCenterProjectMigrator.class));
  }

  /**
   * True if any element is an instance of cls or of a subclass; an empty list gives false.
   */
  private static boolean hasInstance(List<?> list, Class<?> cls) {
    return list.stream().anyMatch(cls::isInstance);
  }
}
