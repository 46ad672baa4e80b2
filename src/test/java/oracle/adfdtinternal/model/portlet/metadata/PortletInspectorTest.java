package oracle.adfdtinternal.model.portlet.metadata;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "JSF pages" item 4: the property inspector of a dropped portlet: its producer as group, the value lists. */
class PortletInspectorTest {
  @TempDir
  Path dir;

  private static String shell(String line) {
    StringWriter out = new StringWriter();
    Ide.command(line, new PrintWriter(out));
    return out.toString();
  }

  @Test
  void inspectorShowsProducerGroupAndValueLists() throws Exception {
    Fixture.workspace(dir);
    ProducerServer producer = Fixture.producer(dir);
    try {
      Fixture.register(producer, "wsrp-sample", "WSRP Sample");
      String item = null;
      for (String line : shell("palette home.jspx").split("\n")) {
        item = line.endsWith("$#$Weather Forecast") ? line : item;
      }
      assertTrue(shell("drop home.jspx \"" + item + "\"").startsWith("dropped portlet1"));

      String shown = shell("inspect home.jspx portlet1 expansionMode");
      assertTrue(shown.contains("\ngroup: WSRP Sample\n"), shown);
      assertTrue(shown.contains("\nvalues: normal, minimized, maximized\n"), shown);
      assertTrue(shell("inspect home.jspx portlet1 background").contains("\nvalues: light, medium, dark\n"));
      shown = shell("inspect home.jspx portlet1 pageVariable");
      assertTrue(shown.contains("parameter: city\nattribute: pageVariable = WeatherForecast1_1_city\n"
          + "values: WeatherForecast1_1_city, WeatherForecast1_1_units\n"), shown);
    } finally {
      producer.stop();
    }
  }
}
