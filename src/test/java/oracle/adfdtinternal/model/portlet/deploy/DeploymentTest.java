/*
 * Builds a workspace with one registered producer and a deployment profile made by running the
 * gallery wizard. It then checks the profile's file groups and runs deploy while the test drives
 * the target-MDS dialog. Commands started with Fixture.run return a future, so the test can type
 * and click in the dialog before waiting up to thirty seconds for the log. The saved-path and
 * cancel tests look at the server EAR under deploy/server to see whether a deploy went through.
 */
package oracle.adfdtinternal.model.portlet.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.ide.Fixture;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.portlet.producer.ProducerServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue "Deployment": the gallery's profile, then `deploy` answering the target-MDS dialog. Needs a display (Xvfb).
 */
class DeploymentTest {
  /**
   * The labels come from the resource bundle, so the tests find the dialog's field and check box
   * by the same text the dialog shows.
   */
  private static final String MDS_PATH = ExtRes.getString(ExtRes.DEPLOY_DIALOG_PATH_LABEL);
  /**
   * The do-not-show check box text is matched together with its HTML wrapper.
   */
  private static final String DO_NOT_SHOW = "<HTML>" + ExtRes.getString(ExtRes.DEPLOY_HIDE_DIALOG_LABEL) + "</HTML>";

  @TempDir
  Path dir;

  private ProducerServer producer;
  private Project project;
  private String producerId;

  @BeforeAll
  static void settings(@TempDir Path settings) {
    // The IDE settings point at one temporary folder for the whole class, set before any test
    // runs, so a path saved by one test stays within that folder.
    System.setProperty("ide.settings.dir", settings.toString());
  }

  /** The template's workspace with one producer registered, and the profile made by the gallery item. */
  @BeforeEach
  void setUp() throws Exception {
    producer = Fixture.producer(dir);
    Fixture.workspace(dir);
    project = Ide.getActiveProject();
    producerId = Fixture.register(producer, "pdk-sample", "Sample Producer").getId();
    CompletableFuture<String> done = Fixture.run("new PortletDeploymentWizard");
    Fixture.click("OK");
    // Setup fails unless the wizard's log reports it done within thirty seconds.
    assertTrue(done.get(30, TimeUnit.SECONDS).contains(": done"));
  }

  @AfterEach
  void tearDown() {
    producer.stop();
  }

  private File file(String path) {
    return new File(project.getBaseDirectory(), path);
  }

  /**
   * Fails the test if the entry is absent and otherwise returns its content decoded as UTF-8;
   * try-with-resources closes the archive.
   */
  private static String entry(File zip, String name) throws Exception {
    try (ZipFile z = new ZipFile(zip)) {
      assertNotNull(z.getEntry(name), name + " in " + zip);
      return new String(z.getInputStream(z.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void galleryProfileHasTheMetadataFileGroups() throws Exception {
    WarProfile war = (WarProfile) Deployment.openProfile(file("webCenterArchive.deploy").toURI().toURL()).getData();
    // The first contributor of the mds/portlet group is expected to be the workspace's .mdsExport
    // folder.
    Contributor export = war.findPackagingFileGroup("mds/portlet").getContributors().get(0);
    assertEquals(new File(Ide.getActiveWorkspace().getBaseDirectory(), ".mdsExport"), export.getDirectory());
    assertEquals("mds/portlet", war.findPackagingFileGroup("mds/portlet").getTargetWithinJar());
    assertEquals("mds/extapp/oracle/adf/extapp", war.findPackagingFileGroup("mds/extapp").getTargetWithinJar());
    assertTrue(project.getListProperty("deploymentProfiles").contains("webCenterArchive.deploy"));
  }

  @Test
  void warHoldsTheExportedProducerMetadata() throws Exception {
    CompletableFuture<String> done = Fixture.run("deploy webCenterArchive.deploy");
    Fixture.type(MDS_PATH, dir.resolve("target-mds").toString());
    Fixture.click("OK");
    done.get(30, TimeUnit.SECONDS);
    File war = file("deploy/webCenterArchive.war");
    // The entry path joins the mds/portlet target with the producer's metadata folder under
    // oracle/adf/portlet, named by its id.
    entry(war, "mds/portlet/oracle/adf/portlet/" + producerId + "/portlets.xml");
    entry(war, "mds/portlet/connections.xml");
  }

  @Test
  void savedPathIsUsedWithoutAsking() throws Exception {
    String target = dir.resolve("saved-mds").toString();
    CompletableFuture<String> done = Fixture.run("deploy webCenterArchive.deploy");
    Fixture.type(MDS_PATH, target);
    Fixture.click(DO_NOT_SHOW);
    Fixture.click("OK");
    done.get(30, TimeUnit.SECONDS);
    // Deleting the first deploy's EAR means the later check can only see the file made by the
    // second deploy, which runs without any prompt.
    file("deploy/server/webCenterArchive.ear").delete();

    String log = Fixture.shell("deploy webCenterArchive.deploy");
    // The log has to report that the saved path was used, and the adf-config.xml packed in the EAR
    // has to carry that same path.
    assertTrue(log.contains(ExtRes.format(ExtRes.DEPLOY_USE_SAVED_PREF, target)), log);
    assertTrue(entry(file("deploy/server/webCenterArchive.ear"), "adf/META-INF/adf-config.xml")
        .contains("path=\"" + target + "\""), log);
  }

  @Test
  void invalidFolderKeepsTheDialogOpenAndCancelStopsTheDeployment() throws Exception {
    // A project file is not a folder, so it serves as an invalid MDS path.
    String plainFile = file("ViewController.jpr").getPath();
    CompletableFuture<String> done = Fixture.run("deploy webCenterArchive.deploy");
    Fixture.type(MDS_PATH, plainFile);
    // OK must be refused with the path error naming that file, and the MDS path field must still
    // be there.
    Fixture.refused("OK", ExtRes.format(ExtRes.DEPLOY_MDS_PATH_ERROR, plainFile), MDS_PATH);
    Fixture.click("Cancel");
    String log = done.get(30, TimeUnit.SECONDS);
    assertTrue(log.contains(ExtRes.getString(ExtRes.DEPLOY_DIALOG_CANCEL)), log);
    // After Cancel, the log carries the cancel message and no EAR is written.
    assertFalse(file("deploy/server/webCenterArchive.ear").exists(), log);
  }
}
