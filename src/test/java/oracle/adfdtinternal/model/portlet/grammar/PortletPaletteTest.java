/*
 * Registers two producers one after the other on the same server and reads the palette of
 * home.jspx after each, one entry per output line. The second list keeps the first producer's
 * entries and adds the new ones, which shows the palette follows new registrations.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import oracle.ide.Fixture;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "JSF pages" item 6: the palette lists the producers' offered portlets and follows a new producer. */
class PortletPaletteTest {
  @TempDir
  Path dir;

  /**
   * String.split drops trailing empty strings, so a final newline adds no empty entry.
   */
  private static List<String> palette() {
    return List.of(Fixture.shell("palette home.jspx").split("\n"));
  }

  @Test
  void paletteListsOfferedPortletsAndRefreshesWhenAProducerIsAdded() throws Exception {
    Fixture.workspace(dir);
    ProducerServer producer = Fixture.producer(dir);
    // The try/finally stops the server even when an assertion fails.
    try {
      Fixture.register(producer, "pdk-sample", "Pdk");
      assertEquals(List.of("offeredPortlets_Pdk_Clock$#$World Clock",
          "offeredPortlets_Pdk_HelloWorld$#$Hello World"), palette());

      Fixture.register(producer, "wsrp-sample", "Wsrp");
      // The Pdk entries are unchanged, and the Wsrp entries follow them.
      assertEquals(List.of("offeredPortlets_Pdk_Clock$#$World Clock",
          "offeredPortlets_Pdk_HelloWorld$#$Hello World",
          "offeredPortlets_Wsrp_Bookmarks$#$My Bookmarks",
          "offeredPortlets_Wsrp_StockQuote$#$Stock Quotes",
          "offeredPortlets_Wsrp_Weather$#$Weather Forecast"), palette());
    } finally {
      producer.stop();
    }
  }
}
