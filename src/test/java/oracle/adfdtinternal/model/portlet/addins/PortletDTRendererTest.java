/*
 * Drops one portlet onto home.jspx, renders the page through the shell and checks the escaped HTML
 * of the portlet box. It then edits the portlet element's attributes in the page's XML model and
 * renders again. The checks after the edit hold only if the renderer reads the same document the
 * edits were made on.
 */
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** Issue "JSF pages" item 3: the visual editor renders a dropped portlet as a box with its title. */
class PortletDTRendererTest {
  @TempDir
  Path dir;

  @Test
  void renderShowsPortletBoxWithTitle() throws Exception {
    Fixture.dropped(dir, "pdk-sample", "World Clock");
    String shown = Fixture.shell("render home.jspx");
    assertTrue(shown.startsWith("portlet1:\n"), shown);
    assertTrue(shown.contains("af_showDetailFrame_header-light"), shown);
    // The default title is the portlet's name followed by 1.
    assertTrue(shown.contains("&gt;World Clock1&lt;/td&gt;"), "title from the portlet's name: " + shown);
    assertTrue(shown.contains("[Portlet Content Will Appear Here]"), shown);
    // The first jar:file: URL in the output is cut up to and including .gif, four characters, and
    // opened, so the test fails if the referenced image cannot be read.
    int image = shown.indexOf("jar:file:");
    new URL(shown.substring(image, shown.indexOf(".gif", image) + 4)).openStream().close();

    // the inspector's edit of the attributes, on the page's document (the shell has no such command)
    File page = new File(Ide.getActiveProject().getBaseDirectory(), "public_html/home.jspx");
    // The namespace wildcard finds the portlet whatever prefix the page uses; item(0) is the one
    // portlet dropped.
    Element portlet = (Element) JDevXmlContext.openPage(Ide.getActiveProject(), page).getModel().getDocument()
        .getElementsByTagNameNS("*", "portlet").item(0);
    portlet.setAttribute("text", "My Clock");
    portlet.setAttribute("expansionMode", "minimized");
    shown = Fixture.shell("render home.jspx");
    assertTrue(shown.contains("&gt;My Clock&lt;/td&gt;"), "title from text: " + shown);
    // Minimized mode leaves out the content row that held the placeholder text.
    assertFalse(shown.contains("[Portlet Content Will Appear Here]"), "minimized: no content row");
    // Splitting on the escaped row opener and on the row closer gives equal piece counts only when
    // there are as many openers as closers.
    assertEquals(shown.split("&lt;tr").length, shown.split("&lt;/tr&gt;").length, "rows closed once: " + shown);
  }
}
