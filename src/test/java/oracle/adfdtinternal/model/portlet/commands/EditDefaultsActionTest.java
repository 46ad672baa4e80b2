/*
 * Runs the EditDefaults action through the shell while standard output goes into a buffer, then
 * checks that the shell printed nothing and that the buffer holds the browser line with the
 * producer address.
 */
package oracle.adfdtinternal.model.portlet.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import oracle.ide.Fixture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main-window action "Edit defaults": it opens the IDE's browser on the producer address. */
public class EditDefaultsActionTest {
  @TempDir
  Path dir;

  @Test
  public void actionOpensTheBrowserOnTheProducerAddress() throws Exception {
    Fixture.workspace(dir);
    PrintStream stdout = System.out;
    ByteArrayOutputStream browser = new ByteArrayOutputStream();
    String shell;
    // Output is swapped only for this run and restored in finally, so a failing action cannot
    // leave System.out pointing at the buffer for later tests.
    System.setOut(new PrintStream(browser, true, StandardCharsets.UTF_8));
    try {
      shell = Fixture.shell("action EditDefaults");
    } finally {
      System.setOut(stdout);
    }
    assertEquals("", shell);
    assertTrue(browser.toString(StandardCharsets.UTF_8).contains("browser: http://www.producer.example"
        + System.lineSeparator()), browser.toString(StandardCharsets.UTF_8));
  }
}
