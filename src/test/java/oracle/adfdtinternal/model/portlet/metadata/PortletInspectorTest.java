package oracle.adfdtinternal.model.portlet.metadata;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import oracle.ide.Fixture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
    assertTrue(shown.contains("parameter: city\nattribute: pageVariable = WeatherForecast1_1_city\n"
        + "values: WeatherForecast1_1_city, WeatherForecast1_1_units\n"), shown);
  }
}
