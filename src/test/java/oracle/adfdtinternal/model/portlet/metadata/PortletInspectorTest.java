/*
 * Drops a WSRP portlet and asks the shell's inspect command about single properties, checking the
 * group shown and the value list offered. The second test writes its own page definition before
 * the drop. It then removes the variable iterator from the loaded model to see the pageVariable
 * list when the page definition has no variables.
 */
package oracle.adfdtinternal.model.portlet.metadata;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Issue "JSF pages" item 4: the property inspector of a dropped portlet: its producer as group, the value lists. */
class PortletInspectorTest {
  @TempDir
  Path dir;

  @Test
  void inspectorShowsProducerGroupAndValueLists() throws Exception {
    Fixture.dropped(dir, "wsrp-sample", "Weather Forecast");
    String shown = Fixture.shell("inspect home.jspx portlet1 expansionMode");
    assertTrue(shown.contains("\ngroup: Wsrp\n"), shown);
    assertTrue(shown.contains("\nvalues: normal, minimized, maximized\n"), shown);
    assertTrue(Fixture.shell("inspect home.jspx portlet1 background").contains("\nvalues: light, medium, dark\n"));
    shown = Fixture.shell("inspect home.jspx portlet1 pageVariable");
    // The pageVariable list holds the page's variables, here the two the drop created with the
    // WeatherForecast1_1_ prefix, and the current value is the city one.
    assertTrue(shown.contains("parameter: city\nattribute: pageVariable = WeatherForecast1_1_city\n"
        + "values: WeatherForecast1_1_city, WeatherForecast1_1_units\n"), shown);
  }

  /** An indented page definition, then one whose variables the user deleted. */
  @Test
  void pageVariablesOfIndentedOrIncompletePageDefinition() throws Exception {
    Fixture.workspace(dir);
    // The full name is the project's default package followed by .pageDefs.homePageDef, and the
    // manager maps it to a file path.
    String fullName = PageDefinitionManager.getDefaultPackage(Ide.getActiveProject()) + ".pageDefs.homePageDef";
    Path pageDef = PageDefinitionManager.getPageDefinitionFile(Ide.getActiveProject(), fullName).toPath();
    Files.createDirectories(pageDef.getParent());
    // The file is written indented, with whitespace between elements, and declares a zip variable
    // of its own before any drop.
    Files.writeString(pageDef, "<pageDefinition xmlns=\"http://xmlns.oracle.com/adfm/uimodel\" id=\"homePageDef\">\n"
        + "  <executables>\n    <variableIterator id=\"variables\">\n"
        + "      <variable Name=\"zip\" Type=\"java.lang.String\"/>\n    </variableIterator>\n  </executables>\n"
        + "</pageDefinition>\n");
    ProducerServer server = Fixture.producer(dir);
    Fixture.register(server, "wsrp-sample", "Wsrp");
    Fixture.drop("home.jspx", "Weather Forecast");
    // The server is stopped before inspecting, so the checks below rest on the page definition
    // alone.
    server.stop();
    String shown = Fixture.shell("inspect home.jspx portlet1 pageVariable");
    // The user's zip variable comes first, followed by the two variables the drop added.
    assertTrue(shown.contains("\nvalues: zip, WeatherForecast1_1_city, WeatherForecast1_1_units\n"), shown);

    Document doc = PageDefinitionManager.findPageDefinition(Ide.getActiveProject(), fullName, false).getDocument();
    Node iterator = doc.getElementsByTagNameNS("*", "variableIterator").item(0);
    // The iterator is removed from the in-memory document without saving, and the next inspect
    // already prints an empty value list.
    iterator.getParentNode().removeChild(iterator);
    assertTrue(Fixture.shell("inspect home.jspx portlet1 pageVariable").contains("\nvalues: \n"));
  }
}
