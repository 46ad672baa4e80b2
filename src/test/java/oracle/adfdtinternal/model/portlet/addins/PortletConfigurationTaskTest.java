/*
 * Drops two portlets of one producer in a single call, then reads back the web.xml and
 * faces-config.xml under the ViewController project's WEB-INF and compares each configured
 * element's text in document order. Because both drops go through one call, the single filter
 * class, servlet class and phase listener entries show that the configuration was written once and
 * not once per drop.
 */
package oracle.adfdtinternal.model.portlet.addins;

import static oracle.ide.Fixture.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import oracle.ide.Fixture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** Issue "JSF pages" item 1: the first drop into a project configures web.xml and faces-config.xml; the second adds nothing. */
class PortletConfigurationTaskTest {
  @TempDir
  Path dir;

  @Test
  void firstDropConfiguresWebXmlAndFacesConfigOnce() throws Exception {
    // The returned log has one line per dropped portlet, numbered portlet1 and portlet2 in drop
    // order.
    assertEquals("dropped portlet1\ndropped portlet2\n", Fixture.dropped(dir, "pdk-sample", "World Clock", "Hello World"));
    Path webInf = Path.of(Fixture.project("ViewController").getBaseDirectory(), "public_html", "WEB-INF");

    Document web = Fixture.parse(webInf.resolve("web.xml"));
    assertEquals(List.of("oracle.adf.model.servlet.ADFBindingFilter", "oracle.mds.jsp.MDSJSPFilter"),
        texts(web, "filter-class"));
    assertEquals(List.of("*.jsp", "*.jspx", "/adfportlet", "/adfportletfullpage", "/resourceproxy", "*.jspx"),
        texts(web, "url-pattern"));
    assertEquals(List.of("oracle.adfinternal.view.faces.renderkit.html.portlet.ADFPortletServlet",
        "oracle.portlet.client.resourceproxy.adf.ADFPortletResourceServlet", "oracle.jsp.runtimev2.JspServlet"),
        texts(web, "servlet-class"));
    assertEquals(List.of("FORWARD", "INCLUDE", "REQUEST"), texts(web, "dispatcher"));
    // Each element's text comes back run together, so a context-param shows its name followed by
    // its value, as in CpxFileName then view.DataBindings.
    assertEquals(List.of("CpxFileNameview.DataBindings", "oracle.mds.web-app-root/ViewController/public_html",
        "oracle.adf.view.faces.CHANGE_PERSISTENCEoracle.adfinternal.view.faces.change.HybridChangeManager"),
        texts(web, "context-param"));
    // A single phase listener shows the faces-config entry was added only once.
    assertEquals(List.of("oracle.adf.controller.faces.lifecycle.ADFPhaseListener"),
        texts(Fixture.parse(webInf.resolve("faces-config.xml")), "phase-listener"));
  }
}
