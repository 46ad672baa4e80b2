package oracle.adfdtinternal.model.portlet.appnav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProducerConnectionManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderRegistrationInfoDT;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.portlet.client.container.PortletConnectionException;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "Producers" item 6: a registered producer shows in the Portlet Producers folder; a producer that is down. */
class ProducersFolderRegistrationTest {
  @TempDir
  Path dir;

  private ProducerServer producer;
  private Context ctx;
  private Workspace ws;

  @BeforeEach
  void setUp() throws Exception {
    Path descriptions = Files.createDirectories(dir.resolve("descriptions"));
    Files.writeString(descriptions.resolve("sample.xml"),
        "<producer type=\"pdk\" name=\"Sample\"><portlet id=\"Clock\" name=\"Clock\" title=\"World Clock\"/></producer>");
    producer = ProducerServer.start(0, descriptions.toFile());

    File wsDir = Files.createDirectories(dir.resolve("App")).toFile();
    ws = new Workspace(new File(wsDir, "App.jws").toURI().toURL());
    Project project = ws.addProject(new File(wsDir, "ViewController/ViewController.jpr"));
    ws.save();
    Ide.setActiveWorkspace(ws);
    ctx = new Context(ws, project);
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  private ProviderDT register(PortletProviderManager mgr, String name) throws Exception {
    WebProviderConnectionInfoDT conn = new WebProviderConnectionInfoDT();
    conn.setUrl("http://127.0.0.1:" + producer.getPort() + "/sample");
    conn.setTimeout(5);
    mgr.getProducerConnectionManager().createWebProducerConnection(conn, "SampleConnection");
    WebProviderRegistrationInfoDT reg = new WebProviderRegistrationInfoDT();
    reg.setProviderName(name);
    return mgr.registerPortletProvider(reg, conn.getId());
  }

  private static List<String> labels(ProducersFolder folder) {
    List<String> labels = new ArrayList<>();
    for (Iterator it = folder.getChildren(); it.hasNext();) {
      labels.add(((ProducerNode) it.next()).getShortLabel());
    }
    return labels;
  }

  @Test
  void registeredProducerShowsInFolderAndRenameRelabelsIt() throws Exception {
    PortletProviderManager mgr = PortletJDevDTUtils.getPortletProviderManager(ctx);
    assertNotNull(mgr);
    List children = new ArrayList();
    new ProducersFilter().initChildren(ctx, children);
    assertTrue(children.isEmpty(), "no folder before any producer");

    ProviderDT provider = register(mgr, "Sample Producer");
    assertTrue(provider instanceof WebProviderDT);

    new ProducersFilter().initChildren(ctx, children);
    assertEquals(1, children.size());
    ProducersFolder folder = (ProducersFolder) children.get(0);
    assertEquals("Portlet Producers", folder.getShortLabel());
    assertEquals(List.of("Sample Producer"), labels(folder));

    WebProviderRegistrationInfoDT rename = new WebProviderRegistrationInfoDT();
    rename.setProviderId(provider.getId());
    rename.setProviderName("Renamed Producer");
    rename.setRegistered(true);
    provider.update(rename);
    assertEquals(List.of("Renamed Producer"), labels(folder));
  }

  @Test
  void producerDownGivesConnectionException() throws Exception {
    PortletProviderManager mgr = PortletJDevDTUtils.getPortletProviderManager(ctx);
    ProviderDT provider = register(mgr, "Sample Producer");
    producer.stop();

    ProducerConnectionManager connections = mgr.getProducerConnectionManager();
    assertThrows(PortletConnectionException.class,
        () -> connections.checkConnection(provider.getProducerConnectionId(), provider.getType()));
    assertThrows(PortletConnectionException.class, provider::delete);
    assertEquals(List.of(provider.getId()), mgr.getPortletProducerIds(), "a failed delete keeps the producer");
  }
}
