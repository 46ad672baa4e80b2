/*
 * Drops two portlets from the PDK sample on home.jspx, then removes the first through the shell.
 * The page must keep only portlet2, the page definition a single binding, and the page's value
 * must still point at that remaining binding.
 */
package oracle.adfdtinternal.view.faces.portlet;

import static oracle.adfdtinternal.view.faces.portlet.PortletDropTest.BINDINGS_NS;
import static oracle.adfdtinternal.view.faces.portlet.PortletDropTest.PORTLET_NS;
import static oracle.adfdtinternal.view.faces.portlet.PortletDropTest.only;
import static oracle.adfdtinternal.view.faces.portlet.PortletDropTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import oracle.ide.Fixture;
import oracle.ide.Ide;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** Issue "JSF pages" item 6: removing a dropped portlet removes its binding from the page definition. */
class PortletRemoveTest {
  @TempDir
  Path dir;

  @Test
  void removeDropsOnlyThatPortletsBinding() throws Exception {
    // Both drops must succeed, giving two bindings, before the removal is tested.
    assertEquals("dropped portlet1\ndropped portlet2\n", Fixture.dropped(dir, "pdk-sample", "World Clock", "Hello World"));
    File vc = new File(Ide.getActiveWorkspace().getBaseDirectory(), "ViewController");
    File pageDef = new File(vc, "src/view/pageDefs/homePageDef.xml");
    assertEquals(2, parse(pageDef).getElementsByTagNameNS(BINDINGS_NS, "portlet").getLength());

    assertEquals("removed\n", Fixture.shell("remove home.jspx portlet1"));

    Element kept = only(parse(new File(vc, "public_html/home.jspx")), PORTLET_NS, "portlet");
    assertEquals("portlet2", kept.getAttribute("id"));
    // only also fails unless exactly one binding is left.
    assertEquals(kept.getAttribute("value"),
        "#{bindings." + only(parse(pageDef), BINDINGS_NS, "portlet").getAttribute("id") + "}");
  }
}
