/*
 * Drives the WSRP producer wizards through their Swing dialogs as a user would, then checks what
 * the portlet provider manager, the navigator tree and the workspace files hold afterwards. Each
 * test gets its own temporary folder, a started ProducerServer serving the sample descriptions, a
 * workspace and the manager, and the server is stopped after each test. A wizard command runs on a
 * background thread through Fixture.run while the test thread finds, fills and presses components
 * in the shown windows. The test then waits on the returned future for the command's printed
 * output. The gallery and cell helpers fill in the registration pages that two tests share.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import static oracle.ide.Fixture.TIMEOUT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerDT;
import oracle.ide.Fixture;
import oracle.ide.model.Workspace;
import oracle.portlet.client.container.wsrp.WSRPUserCategory;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue "WSRP producer wizard": register (gallery), its security pages, edit (open), the page checks. Needs a display (Xvfb). */
class WSRPProducerRegistrationWizardTest {
  /**
   * JUnit makes a new folder for each test; the copied descriptions, the workspace and the
   * generated key store all live under it.
   */
  @TempDir
  Path dir;

  /**
   * URLs to this server are built from its actual port through Fixture.url, never from a fixed
   * number.
   */
  private ProducerServer producer;
  private Workspace ws;
  private PortletProviderManager mgr;

  /**
   * The order matters: Fixture.manager reads Ide.getActiveWorkspace, which Fixture.workspace sets
   * up, so the manager must be fetched after the workspace exists.
   */
  @BeforeEach
  void setUp() throws Exception {
    producer = Fixture.producer(dir);
    ws = Fixture.workspace(dir);
    mgr = Fixture.manager();
  }

  /**
   * Only the server needs stopping; JUnit deletes the temporary folder holding the workspace.
   */
  @AfterEach
  void tearDown() {
    producer.stop();
  }

  /** The connection of the (only) registered producer. */
  private WSRPProducerConnectionInfoDT connection() throws Exception {
    // Index 0 is right only while a single producer is registered, which holds in every test that
    // calls this.
    ProviderDT p = mgr.getPortletProvider((String) mgr.getPortletProducerIds().get(0));
    // The cast holds only for WSRP connections; 2 is the same value Fixture.register passes as
    // provider type for WSRP registrations.
    return (WSRPProducerConnectionInfoDT) mgr.getProducerConnectionManager().getProducerConnection(p.getProducerConnectionId(), 2);
  }

  /** Edits the last column of a row of the shown table: a text cell takes the text, a combo cell the item. */
  private static void cell(int row, String value) throws Exception {
    // Any table is accepted, and Fixture.find returns the last matching showing component it
    // walks, waiting up to 200 tries of 50 ms, about 10 seconds.
    JTable table = Fixture.find(JTable.class, t -> true);
    // invokeAndWait runs the edit on the event thread and returns only when it is done, so the
    // next cell or click sees the new value.
    SwingUtilities.invokeAndWait(() -> {
      // Rows count from 0 and column 2 is the third, the value column, so cell(0, "Acme") edits
      // the first property's value.
      table.editCellAt(row, 2);
      // A combo editor only gets its item selected; a text editor needs stopCellEditing as well,
      // since setText alone changes the editor component and not the table model.
      if (table.getEditorComponent() instanceof JComboBox) {
        ((JComboBox) table.getEditorComponent()).setSelectedItem(value);
      } else {
        ((JTextComponent) table.getEditorComponent()).setText(value);
        table.getCellEditor().stopCellEditing();
      }
    });
  }

  /** The gallery's wizard filled in up to its registration properties page. */
  private CompletableFuture<String> gallery(String name) throws Exception {
    // The command runs off the test thread so its modal dialogs don't block it; the future
    // completes with the command's output once the wizard closes.
    CompletableFuture<String> done = Fixture.run("new WSRPProducerRegGalleryWizard");
    // Waits for the welcome page so the first Next press lands on the wizard's first page.
    Fixture.find(JLabel.class, l -> ExtRes.getString(ExtRes.WELCOME).equals(l.getText())); // the welcome page's label
    Fixture.click("Next >");
    Fixture.type("Name:", name);
    Fixture.click("Next >");
    Fixture.type("URL Endpoint:", Fixture.url(producer, "wsrp-sample") + "?WSDL");
    Fixture.click("Next >");
    // The wizard is now on its registration properties page; the value put in row 0 is later read
    // back as registration property 0.
    cell(0, "Acme");
    cell(1, "me@acme.test");
    // Returned unfinished: callers still press Finish or move on to further pages, and must then
    // wait on it.
    return done;
  }

  @Test
  void galleryRegistersProducerAndMapsUserCategories() throws Exception {
    // Writes a web.xml into ViewController's public_html/WEB-INF declaring the security roles
    // users and admins, which the user-category table later maps.
    Path webXml = Files.createDirectories(
        Path.of(Fixture.project("ViewController").getBaseDirectory(), "public_html", "WEB-INF")).resolve("web.xml");
    Files.writeString(webXml, "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">"
        + "<security-role><role-name>users</role-name></security-role>"
        + "<security-role><role-name>admins</role-name></security-role></web-app>");
    CompletableFuture<String> done = gallery("Sample WSRP");
    Fixture.click("Finish");
    // The expected text is the resource string with {0} replaced by the producer name; it is the
    // variant that offers user-category mapping, and Yes opens that dialog.
    assertEquals(ExtRes.getString(ExtRes.WSRP_PROV_REG_SUCCESS_HAS_USER_CATS).replace("{0}", "Sample WSRP"), Fixture.message());
    Fixture.click("Yes");
    // Waiting for the help text makes sure the mapping dialog is shown before its table is edited.
    Fixture.find(JTextComponent.class, t -> ExtRes.getString(ExtRes.WSRP_USR_CAT_HLP).equals(t.getText()));
    cell(0, "users");
    cell(1, "admins");
    Fixture.click("OK");
    // The 30-second bound fails the test instead of hanging if a dialog is left open.
    assertTrue(done.get(30, TimeUnit.SECONDS).endsWith(": done\n"));

    // Two spaces indent the folder and four the producer beneath it.
    assertTrue(Fixture.tree().contains("  Portlet Producers\n    Sample WSRP\n"));
    assertEquals(Fixture.url(producer, "wsrp-sample") + "?WSDL", connection().getUrl());
    assertEquals("Acme", connection().getRegistrationProperties()[0].getPropertyValue());
    List<Object> roles = new ArrayList<>();
    WSRPProducerDT p = (WSRPProducerDT) mgr.getPortletProvider((String) mgr.getPortletProducerIds().get(0));
    // getUserCategories returns a raw Iterator, hence the cast per element; roles are gathered in
    // category order, so the expected list also checks that row 0 got users and row 1 admins.
    for (Iterator it = p.getUserCategories(); it.hasNext();) {
      roles.addAll(((WSRPUserCategory) it.next()).getConsumerRoles());
    }
    assertEquals(List.of("users", "admins"), roles);
  }

  @Test
  void securityPagesKeepTheTokenReferenceAndCopyTheKeyStore() throws Exception {
    // keytool from the running JDK writes a JKS store with store password storepw and key password
    // signpw under alias signer; the wizard later asks for both passwords.
    Path keys = Files.createDirectories(dir.resolve("keys"));
    Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-keystore", keys.resolve("ks.jks").toString(), "-storetype", "JKS", "-storepass", "storepw",
        "-keypass", "signpw", "-alias", "signer", "-dname", "CN=consumer", "-keyalg", "RSA")
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    // Output is discarded, so exit code 0 is the only sign the store was written.
    assertEquals(0, keytool.waitFor());
    CompletableFuture<String> done = gallery("Secure WSRP");
    Fixture.click("Next >");
    // The token profile combo is reached through its label's labelFor link.
    JComboBox profile = (JComboBox) Fixture.find(JLabel.class, l -> "Token Profile:".equals(l.getText())).getLabelFor();
    SwingUtilities.invokeAndWait(() -> profile.setSelectedIndex(1));
    Fixture.click("Subject Key Identifier");
    // So the Subject Key Identifier picked under the first profile is not what is saved; the final
    // assertions expect BST under SAML Token.
    SwingUtilities.invokeAndWait(() -> profile.setSelectedIndex(2)); // the new profile selects BST again
    Fixture.type("Default User:", "alice");
    Fixture.type("Issuer Name:", "consumer");
    Fixture.click("Next >");
    Fixture.type("Store Password:", "storepw");
    // Browse is an AWT Button, not an AbstractButton, so Fixture.click cannot press it; posting
    // ACTION_PERFORMED to the system event queue runs its listeners on the event thread without
    // blocking the test while the chooser is open.
    Button browse = Fixture.find(Button.class, b -> "Browse".equals(b.getLabel()));
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
        new ActionEvent(browse, ActionEvent.ACTION_PERFORMED, browse.getActionCommand()));
    JFileChooser chooser = Fixture.find(JFileChooser.class, c -> true);
    SwingUtilities.invokeAndWait(() -> chooser.setCurrentDirectory(dir.toFile()));
    // Waiting until the parent folder's listing holds the keys folder lets the chooser finish
    // loading before it is moved into that folder.
    Fixture.find(JList.class, l -> shows(l, keys.toFile())); // the chooser lists the sub-folder
    SwingUtilities.invokeAndWait(() -> chooser.setCurrentDirectory(keys.toFile()));
    SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(keys.resolve("ks.jks").toFile()));
    Fixture.click("Open");
    Fixture.type("Signature Key Password:", "signpw");
    Fixture.click("Finish");
    // answer waits for a message containing this text before pressing No, which skips the
    // user-category mapping.
    Fixture.answer(ExtRes.getString(ExtRes.WSRP_PROV_REG_SUCCESS_HAS_USER_CATS).replace("{0}", "Secure WSRP"), "No");
    done.get(30, TimeUnit.SECONDS);

    assertEquals("SAML Token", connection().getTokenProfile());
    assertEquals("BST", connection().getTokenReference());
    // The saved path is relative, under META-INF, and the next line checks that the store was
    // copied into the workspace's .adf/META-INF.
    assertEquals("META-INF/ks.jks", connection().getKeyStorePath());
    assertTrue(new File(ws.getBaseDirectory(), ".adf/META-INF/ks.jks").isFile());
  }

  /**
   * Scans the list model with equals, so the given File must equal a chooser entry; an empty model
   * gives false.
   */
  private static boolean shows(JList list, Object item) {
    for (int i = 0; i < list.getModel().getSize(); i++) {
      if (item.equals(list.getModel().getElementAt(i))) {
        return true;
      }
    }
    return false;
  }

  @Test
  void openShowsCurrentValuesSavesChangesAndRefreshesOnYes() throws Exception {
    // Registered straight through the manager with a timeout of 5, which the wizard's third page
    // must show.
    Fixture.register(producer, "wsrp-sample", "Sample WSRP");
    // The open command picks the producer by its display name.
    CompletableFuture<String> done = Fixture.run("open \"Sample WSRP\"");
    assertEquals("Sample WSRP", Fixture.text("Name:"));
    Fixture.type("Name:", "Weather WSRP");
    Fixture.click("Next >");
    assertEquals(Fixture.url(producer, "wsrp-sample") + "?WSDL", Fixture.text("URL Endpoint:"));
    Fixture.click("Next >");
    // TIMEOUT is the exact label text from Fixture, trailing space included.
    assertEquals("5", Fixture.text(TIMEOUT));
    Fixture.type(TIMEOUT, "45");
    Fixture.click("Finish");
    // The refresh prompt still names the old producer, while the completion message after Yes uses
    // the new name.
    assertEquals(ExtRes.getString(ExtRes.WSRP_POST_UPDATE_REFRESH).replace("{0}", "Sample WSRP"), Fixture.message());
    Fixture.click("Yes");
    assertEquals(ExtRes.format(ExtRes.PRODUCER_REFRESH_COMPLETE, "Weather WSRP"), Fixture.message());
    Fixture.click("OK");
    done.get(30, TimeUnit.SECONDS);

    assertTrue(Fixture.tree().contains("  Portlet Producers\n    Weather WSRP\n"));
    assertEquals(45, connection().getTimeout());
  }

  @Test
  void emptyNameAndUnreachableUrlKeepTheWizardOnItsPage() throws Exception {
    Fixture.register(producer, "wsrp-sample", "Sample WSRP");
    // Starts the wizard from the producers folder's menu item instead of the gallery.
    CompletableFuture<String> done = Fixture.run("do \"Portlet Producers\" \"New WSRP Producer...\"");
    Fixture.click("Next >");
    Fixture.type("Name:", "");
    // refused presses Next, checks the error text, closes it with OK and checks the Name field is
    // still shown.
    Fixture.refused("Next >", ExtRes.getString(ExtRes.ERR_MISSING_NAME), "Name:");
    Fixture.type("Name:", "Second");
    Fixture.click("Next >");
    // A server started and stopped at once gives a URL whose server is no longer running, so the
    // wizard must reject it.
    ProducerServer down = ProducerServer.start(0, dir.toFile());
    down.stop();
    Fixture.type("URL Endpoint:", Fixture.url(down, "wsrp-sample") + "?WSDL");
    Fixture.refused("Next >", ExtRes.getString(ExtRes.ERROR_INACTIVE_URL), "URL Endpoint:");
    // After Cancel, the tree, the manager and connections.xml must all lack the name Second; the
    // one producer registered at the start must still be counted.
    Fixture.click("Cancel");
    done.get(30, TimeUnit.SECONDS);
    assertFalse(Fixture.tree().contains("Second"));
    assertEquals(1, mgr.getPortletProducerIds().size());
    assertFalse(Files.readString(Path.of(ws.getBaseDirectory(), ".adf", "META-INF", "connections.xml")).contains("Second"));
  }
}
