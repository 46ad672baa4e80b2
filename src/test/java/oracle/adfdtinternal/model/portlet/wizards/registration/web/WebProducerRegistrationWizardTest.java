/*
 * Before each test, a producer server, a workspace and the provider manager are started. Each test
 * then drives the PDK producer wizard as a user would: from the gallery, by opening a registered
 * producer, and from the Portlet Producers folder menu. Commands started with Fixture.run return a
 * future, so the test types and clicks through each page before waiting up to thirty seconds.
 * Results are checked in the navigator tree and in the stored connection, read back through the
 * connection manager.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.web;

import static oracle.ide.Fixture.TIMEOUT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.ide.Fixture;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "PDK producer wizard": register (gallery), edit (open), the page checks (folder menu). Needs a display (Xvfb). */
class WebProducerRegistrationWizardTest {
  @TempDir
  Path dir;

  private ProducerServer producer;
  private Workspace ws;
  /**
   * Used by the tests to read producer ids and their connections.
   */
  private PortletProviderManager mgr;

  @BeforeEach
  void setUp() throws Exception {
    producer = Fixture.producer(dir);
    ws = Fixture.workspace(dir);
    mgr = Fixture.manager();
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  private WebProviderConnectionInfoDT connection(ProviderDT p) throws Exception {
    // Looked up by the provider's connection id; the cast expects a web producer connection, which
    // is all these tests register.
    return (WebProviderConnectionInfoDT) mgr.getProducerConnectionManager().getProducerConnection(p.getProducerConnectionId(), 1);
  }

  @Test
  void galleryRegistersProducerAndConfiguresProject() throws Exception {
    String url = Fixture.url(producer, "pdk-sample");
    CompletableFuture<String> done = Fixture.run("new WebProducerRegGalleryWizard");
    Fixture.click("Next >");
    Fixture.type("Name:", "Sample PDK");
    Fixture.click("Next >");
    Fixture.type("URL Endpoint:", url);
    Fixture.click("Next >");
    Fixture.type("Shared Key:", "secretKey123");
    Fixture.click("Finish");
    // The expected text is the bundle's success message with {0} replaced by the entered name.
    assertEquals(ExtRes.getString(ExtRes.PDK_PROV_REG_SUCCESS).replace("{0}", "Sample PDK"), Fixture.message());
    Fixture.click("OK");
    assertTrue(done.get(30, TimeUnit.SECONDS).endsWith(": done\n"));

    assertTrue(Fixture.tree().contains("  Portlet Producers\n    Sample PDK\n"));
    // The workspace starts with no producers, so the first id is the one just registered.
    ProviderDT p = mgr.getPortletProvider((String) mgr.getPortletProducerIds().get(0));
    assertEquals(url, connection(p).getUrl());
    assertEquals("secretKey123", connection(p).getSharedKey());
    Project vc = Fixture.project("ViewController");
    // Registering also adds the ADFP technology scope and the portlet tag library to the
    // ViewController project.
    assertTrue(vc.getListProperty("technologyScope").contains("ADFP"));
    assertTrue(vc.getListProperty("tagLibraries").contains("ADF Portlet Components"));
  }

  @Test
  void openEditsNameTimeoutAndExternalAppAndRefreshesOnYes() throws Exception {
    ProviderDT p = Fixture.register(producer, "pdk-sample", "Sample PDK");
    Path config = Path.of(ws.getBaseDirectory(), ".adf", "META-INF", "adf-config.xml");
    // An external application is added to adf-config.xml first so the wizard has one to associate;
    // the replace only works if the empty externalApplications element is present.
    Files.writeString(config, Files.readString(config).replace("<externalApplications/>",
        "<externalApplications><externalApplication id=\"mail\" name=\"Mail Server\"/></externalApplications>"));

    CompletableFuture<String> done = Fixture.run("open \"Sample PDK\"");
    Fixture.type("Name:", "Renamed PDK");
    Fixture.click("Next >");
    Fixture.click("Associate producer with an external application");
    Fixture.click("Next >");
    Fixture.type(TIMEOUT, "45");
    Fixture.click("Finish");
    // The refresh prompt shows the name Sample PDK, not the new one.
    assertEquals(ExtRes.getString(ExtRes.PDK_POST_UPDATE_REFRESH).replace("{0}", "Sample PDK"), Fixture.message());
    Fixture.click("Yes");
    Fixture.answer("Renamed PDK", "OK");
    done.get(30, TimeUnit.SECONDS);

    assertTrue(Fixture.tree().contains("  Portlet Producers\n    Renamed PDK\n"));
    assertEquals(45, connection(p).getTimeout());
    // mail is the id of the only external application, so ticking the option selected it.
    assertEquals("mail", connection(p).getExternalAppId());
    assertTrue(connection(p).getEstablishSession(), "an external application needs sessions");
  }

  @Test
  void pageChecksKeepTheWizardOnItsPage() throws Exception {
    Fixture.register(producer, "pdk-sample", "Sample PDK");
    CompletableFuture<String> done = Fixture.run("do \"Portlet Producers\" \"New Oracle PDK Producer...\"");
    Fixture.click("Next >");
    Fixture.type("Name:", "");
    // An empty name is refused with the missing-name error, and the wizard stays on the name page.
    Fixture.refused("Next >", ExtRes.getString(ExtRes.ERR_MISSING_NAME), "Name:");
    Fixture.type("Name:", "Second");
    Fixture.click("Next >");
    Fixture.type("URL Endpoint:", Fixture.url(producer, "pdk-sample"));
    Fixture.click("Next >");
    // A negative timeout is refused at Finish.
    Fixture.type(TIMEOUT, "-1");
    Fixture.refused("Finish", ExtRes.getString(ExtRes.ERR_INVALID_TIMEOUT), TIMEOUT);
    Fixture.type(TIMEOUT, "30");
    // Both keys are refused at Finish, once the timeout is valid, with the invalid shared key
    // error.
    for (String key : List.of("short", "abc-def-ghi-jkl")) {
      Fixture.type("Shared Key:", key);
      Fixture.refused("Finish", ExtRes.getString(ExtRes.ERROR_INVALID_SHARED_KEY), "Shared Key:");
    }
    Fixture.click("Cancel");
    done.get(30, TimeUnit.SECONDS);
    // Cancel registers nothing: no Second node appears and only the producer registered at the
    // start remains.
    assertFalse(Fixture.tree().contains("Second"));
    assertEquals(1, mgr.getPortletProducerIds().size());
  }
}
