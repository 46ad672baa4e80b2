package oracle.adfdtinternal.model.portlet.addins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** Issue "JSF pages" item 3: the visual editor renders a dropped portlet as a box with its title. */
class PortletDTRendererTest {
  @TempDir
  Path dir;

  @Test
  void renderShowsPortletBoxWithTitle() throws Exception {
    Fixture.workspace(dir);
    ProducerServer producer = Fixture.producer(dir);
    try {
      Fixture.register(producer, "pdk-sample", "Sample");
      PortletConfigurationTaskTest.drop("home.jspx", "World Clock");

      String shown = PortletConfigurationTaskTest.shell("render home.jspx");
      assertTrue(shown.startsWith("portlet1:\n"), shown);
      assertTrue(shown.contains("af_showDetailFrame_header-light"), shown);
      assertTrue(shown.contains("&gt;World Clock1&lt;/td&gt;"), "title from the portlet's name: " + shown);
      assertTrue(shown.contains("[Portlet Content Will Appear Here]"), shown);
      int image = shown.indexOf("jar:file:");
      String url = shown.substring(image, shown.indexOf(".gif", image) + 4);
      new URL(url).openStream().close();

      Project project = Ide.getActiveProject();
      JDevXmlContext page = JDevXmlContext.openPage(project,
          new File(project.getBaseDirectory(), "public_html/home.jspx"));
      Element portlet = (Element) page.getModel().getDocument().getElementsByTagNameNS("*", "portlet").item(0);
      portlet.setAttribute("text", "My Clock");
      portlet.setAttribute("expansionMode", "minimized");
      shown = PortletConfigurationTaskTest.shell("render home.jspx");
      assertTrue(shown.contains("&gt;My Clock&lt;/td&gt;"), "title from text: " + shown);
      assertFalse(shown.contains("[Portlet Content Will Appear Here]"), "minimized: no content row");
      assertEquals(shown.split("&lt;tr").length, shown.split("&lt;/tr&gt;").length, "rows closed once: " + shown);
    } finally {
      producer.stop();
    }
  }
}
