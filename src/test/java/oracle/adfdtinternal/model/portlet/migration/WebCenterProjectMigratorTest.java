/*
 * Each test builds the template's Portlets project with a chosen tag-library list and a
 * WEB-INF/adfp.tld of known text, runs migrate Portlets through the shell, and checks WEB-INF
 * afterwards. Whether the project lists ADF Portlet Components decides what is touched. With it,
 * the TLD is replaced by the jar's copy and existing WSRP files are refreshed; without it, the TLD
 * is kept and no wsdl folder appears.
 */
package oracle.adfdtinternal.model.portlet.migration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.ide.Fixture;
import oracle.ide.model.Project;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "Migration": `migrate Portlets` refreshes the portlet TLD and the WSRP files of the template's project. */
class WebCenterProjectMigratorTest {
  @TempDir
  Path dir;

  /**
   * Set by portlets and read by each test after the migration.
   */
  private Path webInf;

  /** The template's Portlets project using those tag libraries, with a WEB-INF/adfp.tld of that text. */
  private void portlets(String tagLibraries, String tld) throws Exception {
    Fixture.workspace(dir);
    Project project = Fixture.project("Portlets");
    project.setProperty("tagLibraries", tagLibraries);
    // The project is saved with the chosen library list before the migration runs.
    project.save();
    webInf = Files.createDirectories(Path.of(project.getBaseDirectory(), "public_html", "WEB-INF"));
    Files.writeString(webInf.resolve("adfp.tld"), tld);
  }

  @Test
  void staleTldOfThePortletLibraryIsReplaced() throws Exception {
    portlets("ADF Portlet Components", "<taglib>stale</taglib>");
    // The shell prints one line naming the migrated project.
    assertEquals("migrated Portlets\n", Fixture.shell("migrate Portlets"));
    assertArrayEquals(Fixture.jarEntry("portlet-client-adf.jar", "META-INF/adfp.tld"),
                      Files.readAllBytes(webInf.resolve("adfp.tld")));
  }

  @Test
  void projectWithoutThePortletLibraryKeepsItsTld() throws Exception {
    portlets("JSF Core", "<taglib>own</taglib>");
    Fixture.shell("migrate Portlets");
    assertEquals("<taglib>own</taglib>", Files.readString(webInf.resolve("adfp.tld")));
    // No wsdl folder is created for a project without the portlet library.
    assertFalse(Files.exists(webInf.resolve("wsdl")));
  }

  @Test
  void existingWsrpFilesAreRefreshedAndReferencedInWebXml() throws Exception {
    portlets("ADF Portlet Components", "<taglib>stale</taglib>");
    Path wsdl = Files.createDirectories(webInf.resolve("wsdl"));
    // Small v1 and v2 WSDL and mapping files make the project look as if it already uses WSRP.
    for (String v : new String[] {"v1", "v2"}) {
      Files.writeString(wsdl.resolve("WSRP_" + v + "_Service.wsdl"), "<definitions/>");
      Files.writeString(webInf.resolve("WSRP_" + v + "_Service-java-wsdl-mapping.xml"), "<java-wsdl-mapping/>");
    }
    Fixture.shell("migrate Portlets");
    assertArrayEquals(Fixture.jarEntry("wsrp-predeploy.jar",
        "oracle/portlet/server/containerimpl/deploy/resource/WSRP_v2_Service.wsdl"),
        Files.readAllBytes(wsdl.resolve("WSRP_v2_Service.wsdl")));
    // xml.xsd was not written beforehand, so its presence shows the migration adds files beyond
    // those already present.
    assertTrue(Files.exists(wsdl.resolve("xml.xsd")));
    assertTrue(Files.readString(webInf.resolve("oracle-webservices.xml")).contains("WSRP_v1_Service"));
    assertEquals(List.of("service/WSRPServiceRefV1", "service/WSRPServiceRefV2"),
        Fixture.texts(Fixture.parse(webInf.resolve("web.xml")), "service-ref-name"));
  }
}
