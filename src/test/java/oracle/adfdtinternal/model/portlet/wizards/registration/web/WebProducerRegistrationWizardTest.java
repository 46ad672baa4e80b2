package oracle.adfdtinternal.model.portlet.wizards.registration.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.ide.Context;
import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "PDK producer wizard": register (gallery), edit (open), the page checks (folder menu). Needs a display (Xvfb). */
class WebProducerRegistrationWizardTest {
  private static final String TIMEOUT = "Default Execution Timeout (Seconds): ";

  @TempDir
  Path dir;

  private ProducerServer producer;
  private Workspace ws;
  private PortletProviderManager mgr;

  @BeforeEach
  void setUp() throws Exception {
    producer = Fixture.producer(dir);
    ws = Fixture.workspace(dir);
    mgr = PortletJDevDTUtils.getPortletProviderManager(new Context(ws, Ide.getActiveProject()));
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  /** Starts a shell command off the event thread; its dialogs are then answered by the test. */
  private static CompletableFuture<String> run(String command) {
    return CompletableFuture.supplyAsync(() -> {
      StringWriter out = new StringWriter();
      Ide.command(command, new PrintWriter(out));
      return out.toString();
    });
  }

  private static String tree() throws Exception {
    return run("tree").get(30, TimeUnit.SECONDS).replace(System.lineSeparator(), "\n");
  }

  private WebProviderConnectionInfoDT connection(ProviderDT p) throws Exception {
    return (WebProviderConnectionInfoDT) mgr.getProducerConnectionManager().getProducerConnection(p.getProducerConnectionId(), 1);
  }

  /** The press is refused with the message and the wizard stays on the page with that field. */
  private static void refused(String button, String message, String fieldLabel) throws Exception {
    Fixture.click(button);
    assertEquals(message, Fixture.message());
    Fixture.click("OK");
    Fixture.find(JLabel.class, l -> fieldLabel.equals(l.getText()));
  }

  @Test
  void galleryRegistersProducerAndConfiguresProject() throws Exception {
    String url = Fixture.url(producer, "pdk-sample");
    CompletableFuture<String> done = run("new WebProducerRegGalleryWizard");
    Fixture.click("Next >");
    Fixture.type("Name:", "Sample PDK");
    Fixture.click("Next >");
    Fixture.type("URL Endpoint:", url);
    Fixture.click("Next >");
    Fixture.type("Shared Key:", "secretKey123");
    Fixture.click("Finish");
    assertEquals(ExtRes.getString(68).replace("{0}", "Sample PDK"), Fixture.message());
    Fixture.click("OK");
    assertTrue(done.get(30, TimeUnit.SECONDS).endsWith(": done\n"));

    assertTrue(tree().contains("  Portlet Producers\n    Sample PDK\n"));
    ProviderDT p = mgr.getPortletProvider((String) mgr.getPortletProducerIds().get(0));
    assertEquals(url, connection(p).getUrl());
    assertEquals("secretKey123", connection(p).getSharedKey());
    Project vc = Fixture.project("ViewController");
    assertTrue(vc.getListProperty("technologyScope").contains("ADFP"));
    assertTrue(vc.getListProperty("tagLibraries").contains("ADF Portlet Components"));
  }

  @Test
  void openEditsNameTimeoutAndExternalAppAndRefreshesOnYes() throws Exception {
    ProviderDT p = Fixture.register(producer, "pdk-sample", "Sample PDK");
    Path config = Path.of(ws.getBaseDirectory(), ".adf", "META-INF", "adf-config.xml");
    Files.writeString(config, Files.readString(config).replace("<externalApplications/>",
        "<externalApplications><externalApplication id=\"mail\" name=\"Mail Server\"/></externalApplications>"));

    CompletableFuture<String> done = run("open \"Sample PDK\"");
    Fixture.type("Name:", "Renamed PDK");
    Fixture.click("Next >");
    Fixture.click("Associate producer with an external application");
    Fixture.click("Next >");
    Fixture.type(TIMEOUT, "45");
    Fixture.click("Finish");
    assertEquals(ExtRes.getString(70).replace("{0}", "Sample PDK"), Fixture.message());
    Fixture.click("Yes");
    Fixture.find(JOptionPane.class, x -> String.valueOf(x.getMessage()).contains("Renamed PDK"));
    Fixture.click("OK");
    done.get(30, TimeUnit.SECONDS);

    assertTrue(tree().contains("  Portlet Producers\n    Renamed PDK\n"));
    assertEquals(45, connection(p).getTimeout());
    assertEquals("mail", connection(p).getExternalAppId());
    assertTrue(connection(p).getEstablishSession(), "an external application needs sessions");
  }

  @Test
  void pageChecksKeepTheWizardOnItsPage() throws Exception {
    Fixture.register(producer, "pdk-sample", "Sample PDK");
    CompletableFuture<String> done = run("do \"Portlet Producers\" \"New Oracle PDK Producer...\"");
    Fixture.click("Next >");
    Fixture.type("Name:", "");
    refused("Next >", ExtRes.getString(198), "Name:");
    Fixture.type("Name:", "Second");
    Fixture.click("Next >");
    Fixture.type("URL Endpoint:", Fixture.url(producer, "pdk-sample"));
    Fixture.click("Next >");
    Fixture.type(TIMEOUT, "-1");
    refused("Finish", ExtRes.getString(196), TIMEOUT);
    Fixture.type(TIMEOUT, "30");
    for (String key : List.of("short", "abc-def-ghi-jkl")) {
      Fixture.type("Shared Key:", key);
      refused("Finish", ExtRes.getString(276), "Shared Key:");
    }
    Fixture.click("Cancel");
    done.get(30, TimeUnit.SECONDS);
    assertFalse(tree().contains("Second"));
    assertEquals(1, mgr.getPortletProducerIds().size());
  }
}
