package oracle.adfdtinternal.model.portlet.addins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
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
    Fixture.workspace(dir);
    Path webInf = Files.createDirectories(
        Path.of(Fixture.project("ViewController").getBaseDirectory(), "public_html", "WEB-INF"));
    Files.writeString(webInf.resolve("oracle-webservices.xml"),
        "<oracle-webservices><webservice-description name=\"Own\"/></oracle-webservices>");
    ProducerServer producer = Fixture.producer(dir);
    try {
      Fixture.register(producer, "wsrp-sample", "WSRP Sample");
      assertEquals("dropped portlet1\n", PortletConfigurationTaskTest.drop("home.jspx", "Weather Forecast"));
      assertEquals("dropped portlet2\n", PortletConfigurationTaskTest.drop("home.jspx", "Stock Quotes"));
    } finally {
      producer.stop();
    }

    String[] wsdl = webInf.resolve("wsdl").toFile().list();
    Arrays.sort(wsdl);
    assertEquals(List.of("WSRP_v1_Service.wsdl", "WSRP_v2_Service.wsdl", "wsrp_v1_bindings.wsdl",
        "wsrp_v1_interfaces.wsdl", "wsrp_v1_types.xsd", "wsrp_v2_bindings.wsdl", "wsrp_v2_interfaces.wsdl",
        "wsrp_v2_types.xsd", "xml.xsd"), List.of(wsdl));
    try (ZipFile jar = new ZipFile(new File(Ide.getOracleHomeDirectory(), "adfp/lib/wsrp-predeploy.jar"))) {
      String entry = "oracle/portlet/server/containerimpl/deploy/resource/WSRP_v1_Service-java-wsdl-mapping.xml";
      assertEquals(new String(jar.getInputStream(jar.getEntry(entry)).readAllBytes()),
          Files.readString(webInf.resolve("WSRP_v1_Service-java-wsdl-mapping.xml")));
    }
    assertTrue(Files.exists(webInf.resolve("WSRP_v2_Service-java-wsdl-mapping.xml")));

    Document ws = PortletConfigurationTaskTest.parse(webInf.resolve("oracle-webservices.xml"));
    NodeList descriptions = ws.getElementsByTagName("webservice-description");
    String[] names = new String[descriptions.getLength()];
    for (int i = 0; i < names.length; i++) {
      names[i] = ((Element) descriptions.item(i)).getAttribute("name");
    }
    assertEquals(List.of("Own", "WSRP_v1_Service", "WSRP_v2_Service"), List.of(names));
    assertEquals(List.of("service/WSRPServiceRefV1", "service/WSRPServiceRefV2"),
        PortletConfigurationTaskTest.texts(PortletConfigurationTaskTest.parse(webInf.resolve("web.xml")),
            "service-ref-name"));
  }
}
