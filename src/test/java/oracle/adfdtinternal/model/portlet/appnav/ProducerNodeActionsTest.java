/*
 * Before each test, a sample producer is registered on a local producer server in a fresh
 * workspace. Each test then fires commands on the producer's navigator node on another thread,
 * while the test thread answers the dialogs they raise in the order they appear. After answering,
 * it waits up to ten seconds for the command to end. The deregistration checks look at three
 * places: the navigator, the producer's metadata folder under the workspace and the connections
 * file.
 */
package oracle.adfdtinternal.model.portlet.appnav;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Future;

import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.ide.Context;
import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Workspace;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "Producer node actions": refresh, deregister (also forced with the producer down), test connection. */
class ProducerNodeActionsTest {
  @TempDir
  Path dir;

  /**
   * Started in setUp and stopped after every test, including the tests that already stopped it.
   */
  private ProducerServer producer;
  private Workspace ws;
  private ProviderDT provider;

  @BeforeEach
  void setUp() throws Exception {
    producer = Fixture.producer(dir);
    ws = Fixture.workspace(dir);
    provider = Fixture.register(producer, "pdk-sample", "PDK Sample");
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  /** The command on the selected producer node, as its menu item fires it. */
  private static Future<Object> run(int cmdId) {
    // The context is built for the node found by its label, so the command acts as if the user had
    // selected the producer node.
    Context ctx = Ide.selectionContext(Ide.findElement("PDK Sample"));
    // Fixture.later gives back a Future, so the caller can answer modal dialogs before waiting on
    // the result.
    return Fixture.later(() -> ProducersController.getInstance().handleEvent(IdeAction.find(cmdId), ctx));
  }

  private Path store() {
    // The producer's metadata sits in a folder named by its id under the workspace's mds tree.
    return Path.of(ws.getBaseDirectory(), "mds/oracle/adf/portlet", provider.getId());
  }

  private void assertDeregistered() throws Exception {
    // Finding no node labelled PDK Sample throws, which is how the test sees that the node is
    // gone.
    assertThrows(IllegalArgumentException.class, () -> Ide.findElement("PDK Sample"), "node left the navigator");
    assertFalse(Files.exists(store()), "metadata removed");
    assertFalse(Files.readString(Path.of(ws.getBaseDirectory(), ".adf/META-INF/connections.xml"))
        .contains(provider.getProducerConnectionId()), "connection removed");
  }

  @Test
  void refreshReadsTheChangedDescription() throws Exception {
    // A Stock portlet is added to the producer's description file, so a refresh has something new
    // to find.
    Path desc = dir.resolve("descriptions/pdk-sample.xml");
    Files.writeString(desc, Files.readString(desc)
        .replace("</producer>", "<portlet id=\"Stock\" name=\"Stock\" title=\"Stock Ticker\"/></producer>"));
    Future<Object> done = run(ProducersController.COMMAND_ID_REFRESH);
    Fixture.answer("Refresh Portlet Producer PDK Sample?", "Yes");
    Fixture.answer("Successfully refreshed Portlet Producer PDK Sample", "OK");
    // The refresh handler's result is true when it has succeeded.
    assertEquals(true, done.get(10, SECONDS));

    assertTrue(Files.readString(store().resolve("portlets.xml")).contains("Stock Ticker"));
    String palette = Fixture.shell("palette home.jspx");
    // The palette key joins offeredPortlets_, the producer name with its space turned into an
    // underscore, the portlet id, then $#$ and the title.
    assertTrue(palette.contains("offeredPortlets_PDK_Sample_Stock$#$Stock Ticker"), palette);
  }

  @Test
  void testConnectionTellsSuccessAndFailure() throws Exception {
    Future<Object> done = run(ProducersController.COMMAND_ID_TEST_CONN);
    Fixture.answer("Connection to PDK Sample was successful!", "OK");
    done.get(10, SECONDS);

    // With the server stopped, the same command shows the failure message instead.
    producer.stop();
    done = run(ProducersController.COMMAND_ID_TEST_CONN);
    Fixture.answer("Connection to PDK Sample failed!", "OK");
    done.get(10, SECONDS);
  }

  @Test
  void deregisterRemovesTheProducer() throws Exception {
    Future<Object> done = run(ProducersController.COMMAND_ID_DEREGISTER);
    Fixture.answer("Deregister Portlet Producer PDK Sample?", "Yes");
    Fixture.answer("Successfully deregistered Portlet Producer PDK Sample", "OK");
    done.get(10, SECONDS);
    assertDeregistered();
  }

  @Test
  void deleteWithProducerDownRemovesClientDataOnYes() throws Exception {
    producer.stop();
    Future<Object> done = run(20); // the IDE's built-in Delete
    Fixture.answer("Deregister Portlet Producer PDK Sample?", "Yes");
    // Answering Yes to the remote failure still removes the client-side data, as
    // assertDeregistered then checks.
    Fixture.answer("Could not deregister PDK Sample at the remote producer", "Yes");
    Fixture.answer("Successfully deregistered Portlet Producer PDK Sample", "OK");
    done.get(10, SECONDS);
    assertDeregistered();
  }
}
