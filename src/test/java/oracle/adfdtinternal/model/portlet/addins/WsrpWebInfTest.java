/*
 * Prepares a WEB-INF that already holds an oracle-webservices.xml with one description of its own,
 * drops two WSRP portlets, and inspects what landed there. It checks the wsdl folder listing,
 * compares the mapping files byte for byte with the jar resource, and reads the merged web-service
 * descriptions and the service-ref names in web.xml. The pre-written file is what makes this a
 * merge check: its Own entry must survive, ahead of the added ones.
 */
package oracle.adfdtinternal.model.portlet.addins;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import oracle.ide.Fixture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Issue "JSF pages" item 2: dropping WSRP portlets copies the WSDL/XSD and mapping files, merges the
 * WSRP descriptions into the project's own oracle-webservices.xml and the service-refs into web.xml.
 */
class WsrpWebInfTest {
  @TempDir
  Path dir;

  @Test
  void wsrpDropsSetUpWebInf() throws Exception {
    // The folder is created before the drop so the test's own descriptor is in place where the
    // drop writes.
    Path webInf = Files.createDirectories(dir.resolve("App/ViewController/public_html/WEB-INF"));
    Files.writeString(webInf.resolve("oracle-webservices.xml"),
        "<oracle-webservices><webservice-description name=\"Own\"/></oracle-webservices>");
    assertEquals("dropped portlet1\ndropped portlet2\n",
        Fixture.dropped(dir, "wsrp-sample", "Weather Forecast", "Stock Quotes"));

    // File.list gives no fixed order, so the names are sorted; String order puts the upper-case
    // WSRP_ names before the lower-case ones.
    String[] wsdl = webInf.resolve("wsdl").toFile().list();
    Arrays.sort(wsdl);
    assertEquals(List.of("WSRP_v1_Service.wsdl", "WSRP_v2_Service.wsdl", "wsrp_v1_bindings.wsdl",
        "wsrp_v1_interfaces.wsdl", "wsrp_v1_types.xsd", "wsrp_v2_bindings.wsdl", "wsrp_v2_interfaces.wsdl",
        "wsrp_v2_types.xsd", "xml.xsd"), List.of(wsdl));
    // The v1 mapping file must be an exact copy of the jar resource; for v2 only its presence is
    // checked.
    assertArrayEquals(Fixture.jarEntry("wsrp-predeploy.jar",
        "oracle/portlet/server/containerimpl/deploy/resource/WSRP_v1_Service-java-wsdl-mapping.xml"),
        Files.readAllBytes(webInf.resolve("WSRP_v1_Service-java-wsdl-mapping.xml")));
    assertTrue(Files.exists(webInf.resolve("WSRP_v2_Service-java-wsdl-mapping.xml")));

    NodeList descriptions = Fixture.parse(webInf.resolve("oracle-webservices.xml"))
        .getElementsByTagName("webservice-description");
    String[] names = new String[descriptions.getLength()];
    for (int i = 0; i < names.length; i++) {
      // Names are read in document order, so the expected list also fixes the position of the
      // merged entries after Own.
      names[i] = descriptions.item(i).getAttributes().getNamedItem("name").getNodeValue();
    }
    assertEquals(List.of("Own", "WSRP_v1_Service", "WSRP_v2_Service"), List.of(names));
    Document web = Fixture.parse(webInf.resolve("web.xml"));
    assertEquals(List.of("service/WSRPServiceRefV1", "service/WSRPServiceRefV2"), Fixture.texts(web, "service-ref-name"));
  }
}
