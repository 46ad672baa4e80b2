// Stand-in for the portal runtime's WSRP security helper.
package oracle.adfinternal.model.portlet.manager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.model.Workspace;

public class WSRPSecurityHelper {
  public WSRPSecurityHelper() {}

  /** "None" first, then "Username Token", "SAML Token". */
  public List getTokenProfiles() {
    List profiles = new ArrayList();
    profiles.add("None");
    profiles.add("Username Token");
    profiles.add("SAML Token");
    return profiles;
  }

  /** Copies the key store into <active workspace>/.adf/META-INF/ and returns the bare file name. */
  public String copyStoreFileToMetaInf(String keyStorePath) throws IOException {
    Workspace ws = Ide.getActiveWorkspace();
    if (ws == null) {
      throw new IOException("No active workspace to copy the key store into.");
    }
    if (keyStorePath == null) {
      throw new IOException("No key store file given.");
    }
    File source = new File(keyStorePath);
    if (!source.isFile()) {
      throw new IOException("Key store file not found: " + keyStorePath);
    }
    File dir = new File(new File(ws.getBaseDirectory(), ".adf"), PortletConstants.META_INF_DIR_PATH);
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("Cannot create folder " + dir);
    }
    File target = new File(dir, source.getName());
    if (!target.getCanonicalFile().equals(source.getCanonicalFile())) {
      Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return target.getName();
  }
}
