package oracle.adfdtinternal.model.portlet.addins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Issue "JSF pages" item 1: the first drop into a project configures web.xml and faces-config.xml, once. */
class PortletConfigurationTaskTest {
  @TempDir
  Path dir;

  private ProducerServer producer;

  @BeforeEach
  void setUp() throws Exception {
    Fixture.workspace(dir);
    producer = Fixture.producer(dir);
    Fixture.register(producer, "pdk-sample", "Sample");
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  static String shell(String line) {
    StringWriter out = new StringWriter();
    Ide.command(line, new PrintWriter(out));
    return out.toString();
  }

  /** Drops the palette item with that title on the page. */
  static String drop(String page, String title) {
    for (String item : shell("palette " + page).split("\n")) {
      if (item.endsWith("$#$" + title)) {
        return shell("drop " + page + " \"" + item + "\"");
      }
    }
    throw new AssertionError("the palette offers no " + title);
  }

  static List<String> texts(Document doc, String tag) {
    List<String> list = new ArrayList<>();
    NodeList l = doc.getElementsByTagNameNS("*", tag);
    for (int i = 0; i < l.getLength(); i++) {
      list.add(l.item(i).getTextContent().trim());
    }
    return list;
  }

  static Document parse(Path file) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(file.toFile());
  }

  @Test
  void firstDropConfiguresWebXmlAndFacesConfigOnce() throws Exception {
    Path webInf = Path.of(Fixture.project("ViewController").getBaseDirectory(), "public_html", "WEB-INF");
    assertEquals("dropped portlet1\n", drop("home.jspx", "World Clock"));

    Document web = parse(webInf.resolve("web.xml"));
    assertEquals(List.of("adfBindings", "mdsFilter"), texts(web, "filter-name").subList(0, 2));
    assertEquals(List.of("oracle.adf.model.servlet.ADFBindingFilter", "oracle.mds.jsp.MDSJSPFilter"),
        texts(web, "filter-class"));
    assertEquals(List.of("/adfportlet", "/adfportletfullpage", "/resourceproxy", "*.jspx"),
        texts(web, "url-pattern").subList(2, 6));
    assertTrue(texts(web, "servlet-class").containsAll(List.of("oracle.jsp.runtimev2.JspServlet",
        "oracle.portlet.client.resourceproxy.adf.ADFPortletResourceServlet",
        "oracle.adfinternal.view.faces.renderkit.html.portlet.ADFPortletServlet")));
    assertEquals(List.of("FORWARD", "INCLUDE", "REQUEST"), texts(web, "dispatcher"));
    List<String> params = new ArrayList<>();
    NodeList cp = web.getElementsByTagNameNS("*", "context-param");
    for (int i = 0; i < cp.getLength(); i++) {
      params.add(((Element) cp.item(i)).getTextContent().replaceAll("\\s", ""));
    }
    assertEquals(List.of("CpxFileNameview.DataBindings", "oracle.mds.web-app-root/ViewController/public_html",
        "oracle.adf.view.faces.CHANGE_PERSISTENCEoracle.adfinternal.view.faces.change.HybridChangeManager"), params);
    assertEquals(List.of("oracle.adf.controller.faces.lifecycle.ADFPhaseListener"),
        texts(parse(webInf.resolve("faces-config.xml")), "phase-listener"));

    String webXml = Files.readString(webInf.resolve("web.xml"));
    String facesConfig = Files.readString(webInf.resolve("faces-config.xml"));
    assertEquals("dropped portlet1\n", drop("other.jspx", "Hello World"));
    assertEquals(webXml, Files.readString(webInf.resolve("web.xml")), "a second drop adds nothing");
    assertEquals(facesConfig, Files.readString(webInf.resolve("faces-config.xml")));
  }
}
