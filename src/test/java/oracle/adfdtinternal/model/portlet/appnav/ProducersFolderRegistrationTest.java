/*
 * Before each test, a workspace and a producer server are started; after it, the server is
 * stopped. One test reads the navigator tree as indented text to see the Portlet Producers folder
 * appear on the first registration and relabel after the provider's name is updated. The other
 * stops the server and expects the connection check to throw.
 */
package oracle.adfdtinternal.model.portlet.appnav;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderRegistrationInfoDT;
import oracle.ide.Fixture;
import oracle.portlet.client.container.PortletConnectionException;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "Producers": a registered producer shows in the Portlet Producers folder; a producer that is down. */
class ProducersFolderRegistrationTest {
  @TempDir
  Path dir;

  private ProducerServer producer;

  @BeforeEach
  void setUp() throws Exception {
    Fixture.workspace(dir);
    producer = Fixture.producer(dir);
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  @Test
  void registeredProducerShowsInFolderAndRenameRelabelsIt() throws Exception {
    assertFalse(Fixture.tree().contains("Portlet Producers"), "no folder before any producer");
    ProviderDT provider = Fixture.register(producer, "pdk-sample", "Sample Producer");
    // Each tree level is indented by two spaces, so the folder sits one level deep and the
    // producer two.
    assertTrue(Fixture.tree().contains("\n  Portlet Producers\n    Sample Producer\n"), Fixture.tree());

    // The update carries the provider's own id and the registered flag, and differs only in its
    // name.
    WebProviderRegistrationInfoDT rename = new WebProviderRegistrationInfoDT();
    rename.setProviderId(provider.getId());
    rename.setProviderName("Renamed Producer");
    rename.setRegistered(true);
    provider.update(rename);
    assertTrue(Fixture.tree().contains("\n  Portlet Producers\n    Renamed Producer\n"), Fixture.tree());
  }

  @Test
  void producerDownGivesConnectionException() throws Exception {
    ProviderDT provider = Fixture.register(producer, "pdk-sample", "Sample Producer");
    producer.stop();
    // The check runs directly on the connection manager with the provider's connection id and
    // type, not through the UI.
    assertThrows(PortletConnectionException.class, () -> Fixture.manager().getProducerConnectionManager()
        .checkConnection(provider.getProducerConnectionId(), provider.getType()));
  }
}
