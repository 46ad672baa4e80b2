package oracle.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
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
  public void templateWorkspaceHasItsThreeProjects() throws Exception {
    File folder = dir.resolve("App").toFile();
    Workspace ws = Ide.start(folder, new PrintWriter(new StringWriter()));
    List<String> names = new ArrayList<>();
    for (Project p : ws.getProjects()) {
      names.add(p.getShortLabel());
    }
    assertEquals(List.of("Model", "ViewController", "Portlets"), names);
    assertEquals("view", ws.findProject("ViewController").getProperty("defaultPackage"));
    // a second start opens the saved workspace instead of making a new one
    assertEquals(3, Ide.start(folder, new PrintWriter(new StringWriter())).getProjects().size());
  }

  @Test
  public void addinRegistersEverythingWithoutWarnings() throws Exception {
    List<LogRecord> warnings = new ArrayList<>();
    Handler handler = new Handler() {
      public void publish(LogRecord r) {
        if (r.getLevel().intValue() >= Level.WARNING.intValue()) {
          warnings.add(r);
        }
      }
      public void flush() {}
      public void close() {}
    };
    Logger.getLogger("").addHandler(handler);
    try {
      StringWriter out = new StringWriter();
      Ide.start(dir.resolve("Fresh").toFile(), new PrintWriter(out));
      assertTrue(out.toString().contains("Project ViewController"), out.toString());
      new PortletAddin().initialize();
    } finally {
      Logger.getLogger("").removeHandler(handler);
    }
    assertTrue(warnings.isEmpty(), () -> "warning logged: " + warnings.get(0).getMessage());

    assertTrue(hasInstance(NamespaceTaskManager.getConfigurationTasks(PORTLET_NS), ADFConfigurationTask.class));
    assertTrue(hasInstance(NamespaceTaskManager.getConfigurationTasks(PORTLET_NS), PortletConfigurationTask.class));
    TechnologyRegistry tech = TechnologyRegistry.getInstance();
    assertEquals(List.of("JSF"), tech.getRequiredTechIds(PortletAddin.ADF_PORTLET_KEY));
    assertNotNull(tech.getLabel(PortletAddin.ADF_JCR_KEY));
    assertTrue(hasInstance(JspProjectMetadataRegistry.getRegistry().getMetadataProviderSources(),
                           PortletMetadataProviderSource.class));
    JspLibrary library = JspLibraryManager.getInstance().getLibrary("ADF Portlet Components");
    assertEquals(PORTLET_NS, library.getURI());
    assertNotNull(JspLibraryManager.getKnownLibraryAnnotations(PORTLET_NS));
    assertNotNull(PageDefinitionManager.getMetadataFile("http://xmlns.oracle.com/portlet/bindings"));
    assertTrue(PageDefinitionManager.getRegisteredSchemas().stream().allMatch(u -> u != null));
    assertTrue(FactoryManager.getInstance().findFactory("http://xmlns.oracle.com/portlet/bindings")
                 instanceof PortletDefinitionDTFactory);
    assertTrue(DesignTimeEngine.getInstance().getConfiguratorClassNames().contains(PortletAddin.class.getName()));
    NavigatorManager nav = NavigatorManager.getApplicationNavigatorManager();
    assertTrue(hasInstance(nav.getChildFilterFactoryForType(Workspace.class).getChildFilterHelpers(),
                           ProducersFilter.class));
    assertTrue(nav.getContextMenuListeners().contains(ProducersController.getInstance()));
    assertTrue(hasInstance(NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).getHelpers(),
                           WebCenterProjectMigrator.class));
    assertTrue(new File(Ide.getOracleHomeDirectory(), "adfp/lib/portlet-client-adf.jar").isFile());
  }

  private static boolean hasInstance(List<?> list, Class<?> cls) {
    return list.stream().anyMatch(cls::isInstance);
  }
}
