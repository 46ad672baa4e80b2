/*
 * Drops one portlet from the WSRP sample onto home.jspx and checks that the three written files
 * agree with one another. The page's portlet element names a binding through an EL expression, and
 * the page definition holds that binding with its parameters and page variables. DataBindings.cpx
 * maps the page to its page definition. The parse and only helpers are reused by
 * PortletRemoveTest.
 */
package oracle.adfdtinternal.view.faces.portlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import oracle.ide.Fixture;
import oracle.ide.Ide;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Issue "JSF pages" item 6: dropping a portlet writes the page, its page definition and DataBindings.cpx. */
class PortletDropTest {
  static final String PORTLET_NS = "http://xmlns.oracle.com/adf/faces/portlet";
  static final String BINDINGS_NS = "http://xmlns.oracle.com/portlet/bindings";

  @TempDir
  Path dir;

  static Element parse(File f) throws Exception {
    return Fixture.parse(f.toPath()).getDocumentElement();
  }

  /**
   * Fails, naming the tag, unless exactly one element matches; "*" as namespace matches any.
   */
  static Element only(Element root, String ns, String name) {
    NodeList list = root.getElementsByTagNameNS(ns, name);
    assertEquals(1, list.getLength(), name);
    return (Element) list.item(0);
  }

  @Test
  void dropWritesPagePageDefinitionAndDataBindings() throws Exception {
    // Fixture.dropped prints one line per dropped portlet, and the first one gets id portlet1.
    assertEquals("dropped portlet1\n", Fixture.dropped(dir, "wsrp-sample", "Weather Forecast"));
    File vc = new File(Ide.getActiveWorkspace().getBaseDirectory(), "ViewController");

    Element page = only(parse(new File(vc, "public_html/home.jspx")), PORTLET_NS, "portlet");
    assertEquals("adfp:portlet", page.getTagName());
    assertEquals("portlet1", page.getAttribute("id"));
    String value = page.getAttribute("value");
    assertTrue(value.matches("#\\{bindings\\.\\w+\\}"), value);
    // Strips the "#{bindings." prefix and the closing brace: #{bindings.abc} gives abc.
    String bindingId = value.substring("#{bindings.".length(), value.length() - 1);
    String instanceId = page.getAttribute("portletType");
    // portletType holds the portlet instance id, which the manager resolves to the producer that
    // Fixture.dropped registered as Wsrp.
    assertEquals("Wsrp", Fixture.manager().getPortlet(instanceId).getProducer().getId());

    Element pageDef = parse(new File(vc, "src/view/pageDefs/homePageDef.xml"));
    Element binding = only(pageDef, BINDINGS_NS, "portlet");
    assertEquals(bindingId, binding.getAttribute("id"));
    assertEquals(instanceId, binding.getAttribute("portletInstance"));
    NodeList params = binding.getElementsByTagNameNS(BINDINGS_NS, "parameter");
    assertEquals(2, params.getLength());
    NodeList vars = pageDef.getElementsByTagNameNS("*", "variable");
    assertEquals(2, vars.getLength());
    // Parameters and variables must come in the same order: each parameter's pageVariable and the
    // i-th variable's Name are bindingId_name, e.g. binding abc with parameter city gives
    // abc_city.
    for (int i = 0; i < 2; i++) {
      Element param = (Element) params.item(i);
      String var = bindingId + "_" + param.getAttribute("name");
      assertEquals(var, param.getAttribute("pageVariable"));
      assertEquals(var, ((Element) vars.item(i)).getAttribute("Name"));
    }
    assertEquals("city", ((Element) params.item(0)).getAttribute("name"));

    Element cpx = parse(new File(vc, "src/view/DataBindings.cpx"));
    Element map = only(cpx, "*", "pageMap");
    Element mapped = (Element) map.getElementsByTagNameNS("*", "page").item(0);
    assertEquals("/home.jspx", mapped.getAttribute("path"));
    Element usage = (Element) only(cpx, "*", "pageDefinitionUsages").getElementsByTagNameNS("*", "page").item(0);
    // usageId links the page path in pageMap to the usage entry, whose path is the page
    // definition's dotted name.
    assertEquals(mapped.getAttribute("usageId"), usage.getAttribute("id"));
    assertEquals("view.pageDefs.homePageDef", usage.getAttribute("path"));
  }
}
