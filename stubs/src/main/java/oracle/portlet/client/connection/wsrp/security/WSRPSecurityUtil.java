// Stand-in for the portal client's WSRP key-store helper.
package oracle.portlet.client.connection.wsrp.security;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** Key stores are java.security.KeyStore files: "JKS", or PKCS12 reported as "ORACLEWALLET". */
public class WSRPSecurityUtil {
  public static final String JKS = "JKS";
  public static final String WALLET = "ORACLEWALLET";

  private WSRPSecurityUtil() {}

  /** Opens the store with the password; "JKS" or "ORACLEWALLET"; FileNotFoundException when missing. */
  public static String getKeyStoreType(String keyStorePath, String keyStorePassword) throws Exception {
    File file = keyStorePath == null ? null : new File(keyStorePath);
    if (file == null || !file.isFile()) {
      throw new FileNotFoundException("Key store not found: " + keyStorePath);
    }
    int magic;
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      magic = in.readInt();
    } catch (java.io.EOFException e) {
      throw new Exception("Not a key store: " + keyStorePath);
    }
    String type = magic == 0xFEEDFEED ? JKS : WALLET;
    load(keyStorePath, type, keyStorePassword);
    return type;
  }

  /** Aliases of the private-key entries, sorted; empty when none. */
  public static List getCertificateAliases(String keyStorePath, String keyStoreType, String keyStorePassword)
      throws Exception {
    KeyStore store = load(keyStorePath, keyStoreType, keyStorePassword);
    List aliases = new ArrayList();
    for (Enumeration e = store.aliases(); e.hasMoreElements();) {
      String alias = (String) e.nextElement();
      if (store.isKeyEntry(alias)) {
        aliases.add(alias);
      }
    }
    Collections.sort(aliases);
    return aliases;
  }

  /** True when the private key under the alias opens with the key password. */
  public static boolean isCorrectCertPassword(String keyStorePath, String keyStorePassword, String keyStoreType,
      String signatureKeyAlias, String signatureKeyPassword) throws Exception {
    if (signatureKeyAlias == null) {
      return false;
    }
    KeyStore store = load(keyStorePath, keyStoreType, keyStorePassword);
    try {
      Key key = store.getKey(signatureKeyAlias,
          signatureKeyPassword == null ? new char[0] : signatureKeyPassword.toCharArray());
      return key instanceof PrivateKey;
    } catch (java.security.UnrecoverableKeyException e) {
      return false;
    }
  }

  private static KeyStore load(String path, String type, String password) throws Exception {
    if (path == null || !new File(path).isFile()) {
      throw new FileNotFoundException("Key store not found: " + path);
    }
    KeyStore store = KeyStore.getInstance(WALLET.equals(type) ? "PKCS12" : JKS);
    try (InputStream in = new FileInputStream(path)) {
      store.load(in, password == null ? null : password.toCharArray());
    }
    return store;
  }
}
