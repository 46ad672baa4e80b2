package oracle.adfdtinternal.model.portlet.migration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adfdtinternal.model.portlet.addins.PortletAddin;
import oracle.ide.Ide;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Project migration through the add-in's own registration: the portlet TLD and the WSRP files are refreshed. */
class WebCenterProjectMigratorTest {
  private static final String RESOURCES = "oracle/portlet/server/containerimpl/deploy/resource/";

  @TempDir
  Path dir;

  @BeforeAll
  static void initializeAddin() {
    new PortletAddin().initialize();
  }

  private Project project(String tagLibraries) throws Exception {
    File jpr = dir.resolve("Portlets/Portlets.jpr").toFile();
    Project project = (Project) NodeFactory.findOrCreate(Project.class, jpr.toURI().toURL());
    project.setProperty("tagLibraries", tagLibraries);
    project.save();
    return project;
  }

  private Path webInf() {
    return dir.resolve("Portlets/public_html/WEB-INF");
  }

  private static byte[] jarEntry(String jar, String entry) throws Exception {
    File file = new File(Ide.getOracleHomeDirectory(), "adfp/lib/" + jar);
    URLConnection c = new URL("jar:" + file.toURI() + "!/" + entry).openConnection();
    c.setUseCaches(false);
    try (InputStream in = c.getInputStream()) {
      return in.readAllBytes();
    }
  }

  private void migrate(Project project) {
    NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).migrate(project);
  }

  @Test
  void staleTldOfThePortletLibraryIsReplaced() throws Exception {
    Project project = project("ADF Portlet Components");
    Path tld = webInf().resolve("adfp.tld");
    Files.createDirectories(tld.getParent());
    Files.writeString(tld, "<taglib>stale</taglib>");

    migrate(project);

    assertArrayEquals(jarEntry("portlet-client-adf.jar", "META-INF/adfp.tld"), Files.readAllBytes(tld));
  }

  @Test
  void projectWithoutThePortletLibraryKeepsItsTld() throws Exception {
    Project project = project("JSF Core");
    Path tld = webInf().resolve("adfp.tld");
    Files.createDirectories(tld.getParent());
    Files.writeString(tld, "<taglib>own</taglib>");

    migrate(project);

    assertEquals("<taglib>own</taglib>", Files.readString(tld));
    assertFalse(Files.exists(webInf().resolve("wsdl")));
  }

  @Test
  void existingWsrpFilesAreRefreshedAndReferencedInWebXml() throws Exception {
    Project project = project("ADF Portlet Components");
    Path wsdl = webInf().resolve("wsdl");
    Files.createDirectories(wsdl);
    for (String v : new String[] {"v1", "v2"}) {
      Files.writeString(wsdl.resolve("WSRP_" + v + "_Service.wsdl"), "<definitions/>");
      Files.writeString(webInf().resolve("WSRP_" + v + "_Service-java-wsdl-mapping.xml"), "<java-wsdl-mapping/>");
    }

    migrate(project);

    assertArrayEquals(jarEntry("wsrp-predeploy.jar", RESOURCES + "WSRP_v2_Service.wsdl"),
                      Files.readAllBytes(wsdl.resolve("WSRP_v2_Service.wsdl")));
    assertTrue(Files.exists(wsdl.resolve("xml.xsd")));
    assertTrue(Files.readString(webInf().resolve("oracle-webservices.xml")).contains("WSRP_v1_Service"));
    String webXml = Files.readString(webInf().resolve("web.xml"), StandardCharsets.UTF_8);
    assertTrue(webXml.contains("service/WSRPServiceRefV1"), webXml);
    assertTrue(webXml.contains("service/WSRPServiceRefV2"), webXml);
  }
}
