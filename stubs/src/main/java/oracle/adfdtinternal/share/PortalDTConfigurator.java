// Stand-in for the portal design-time configurator: keeps a workspace's adf-config.xml.
package oracle.adfdtinternal.share;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adfdtinternal.share.exception.PortalDTConfigException;
import oracle.adfdtinternal.share.resource.ShareRes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Workspace;
import oracle.mds.config.MDSConfig;
import oracle.mds.config.PConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.persistence.MetadataStore;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One per workspace W. Keeps W/.adf/META-INF/adf-config.xml:
 * <pre>
 * &lt;adf-config workspaceType="1"&gt;
 *   &lt;mds-config&gt;&lt;metadata-store path="mds"/&gt;&lt;/mds-config&gt;        (path relative to W, or absolute)
 *   &lt;portlet-config&gt;&lt;supportedLocales&gt;&lt;value&gt;en&lt;/value&gt;&lt;/supportedLocales&gt;&lt;/portlet-config&gt;
 *   &lt;credentialStore location="credentials.properties"/&gt;              (relative to W/.adf/META-INF)
 *   &lt;externalApplications&gt;&lt;externalApplication id=".." name=".."/&gt;&lt;/externalApplications&gt;
 * &lt;/adf-config&gt;
 * </pre>
 */
public class PortalDTConfigurator {
  /** System property through which the credential store's file is published. */
  public static final String CREDENTIAL_STORE_PROPERTY = "oracle.adfp.credstore";

  private static final String ROOT = "adf-config";
  private static final String WORKSPACE_TYPE = "workspaceType";
  private static final String MDS_CONFIG = "mds-config";
  private static final String METADATA_STORE = "metadata-store";
  private static final String PORTLET_CONFIG = "portlet-config";
  private static final String CREDENTIAL_STORE = "credentialStore";
  private static final String EXTERNAL_APPS = "externalApplications";
  private static final String DEFAULT_CREDENTIAL_STORE = "credentials.properties";

  private static final Map<String, PortalDTConfigurator> CACHE = new HashMap<>();

  private Workspace workspace;

  private PortalDTConfigurator(Workspace workspace) {
    this.workspace = workspace;
  }

  /**
   * The configurator of the context's workspace; with a null context, or one without a workspace, that of
   * the active workspace.
   */
  public static synchronized PortalDTConfigurator getOrCreatePortalDTConfigurator(Context ctx)
      throws PortalDTConfigException {
    Workspace ws = ctx == null ? null : ctx.getWorkspace();
    if (ws == null) {
      ws = Ide.getActiveWorkspace();
    }
    if (ws == null || ws.getURL() == null) {
      throw new PortalDTConfigException(ShareRes.getString(1));
    }
    if (!"file".equals(ws.getURL().getProtocol())) {
      throw new PortalDTConfigException(ShareRes.format(2, ws.getURL()));
    }
    String key = ws.getURL().toString();
    PortalDTConfigurator c = CACHE.get(key);
    if (c == null) {
      c = new PortalDTConfigurator(ws);
      CACHE.put(key, c);
    } else {
      c.workspace = ws;
    }
    return c;
  }

  public Workspace getCurrentWorkspace() {
    return workspace;
  }

  // ---- adf-config.xml ----

  /** Creates adf-config.xml when missing; returns its URL string. */
  public synchronized String getOrCreateADFConfig() throws PortalDTConfigException {
    File file = adfConfigFile();
    if (!file.isFile()) {
      Document doc = newDocument();
      Element root = doc.createElement(ROOT);
      doc.appendChild(root);
      Element mds = doc.createElement(MDS_CONFIG);
      Element store = doc.createElement(METADATA_STORE);
      store.setAttribute("path", "mds");
      mds.appendChild(store);
      root.appendChild(mds);
      root.appendChild(doc.createElement(PORTLET_CONFIG));
      Element cred = doc.createElement(CREDENTIAL_STORE);
      cred.setAttribute("location", DEFAULT_CREDENTIAL_STORE);
      root.appendChild(cred);
      root.appendChild(doc.createElement(EXTERNAL_APPS));
      write(doc, file);
    }
    return file.toURI().toString();
  }

  public boolean adfConfigExists() {
    return adfConfigFile().isFile();
  }

  /** Marks the workspace with the type (1 = portlet workspace) in adf-config.xml, creating the file if needed. */
  public synchronized void setWorkspaceType(int type) throws PortalDTConfigException {
    getOrCreateADFConfig();
    Document doc = read(adfConfigFile());
    doc.getDocumentElement().setAttribute(WORKSPACE_TYPE, String.valueOf(type));
    write(doc, adfConfigFile());
  }

  /** True when the workspace type stored in adf-config.xml has the flag's bits; false without adf-config.xml. */
  public synchronized boolean checkWebCenterFlag(int flag) throws PortalDTConfigException {
    File file = adfConfigFile();
    if (!file.isFile()) {
      return false;
    }
    String value = read(file).getDocumentElement().getAttribute(WORKSPACE_TYPE);
    if (value.isEmpty()) {
      return false;
    }
    try {
      return (Integer.parseInt(value.trim()) & flag) == flag && flag != 0;
    } catch (NumberFormatException e) {
      throw new PortalDTConfigException(ShareRes.format(3, WORKSPACE_TYPE + "=\"" + value + "\""), e);
    }
  }

  /**
   * The portlet section of adf-config.xml (read afresh); an empty section when the file or the section does
   * not exist (nothing is written then).
   */
  public synchronized XMLElement checkAndFetchPortletConfig() throws PortalDTConfigException {
    File file = adfConfigFile();
    Document doc = file.isFile() ? read(file) : null;
    Element section = doc == null ? null : child(doc.getDocumentElement(), PORTLET_CONFIG);
    if (section == null) {
      Document empty = newDocument();
      section = empty.createElement(PORTLET_CONFIG);
      empty.appendChild(section);
    }
    return new XMLElement(section);
  }

  // ---- metadata store ----

  /** The metadata configuration named by adf-config.xml; throws when the file is missing or names no store. */
  public synchronized MDSConfig checkAndFetchMDSConfig() throws PortalDTConfigException {
    File file = adfConfigFile();
    if (!file.isFile()) {
      throw new PortalDTConfigException(ShareRes.format(5, file));
    }
    Element root = read(file).getDocumentElement();
    Element mds = child(root, MDS_CONFIG);
    Element store = mds == null ? null : child(mds, METADATA_STORE);
    String path = store == null ? "" : store.getAttribute("path").trim();
    if (path.isEmpty()) {
      throw new PortalDTConfigException(ShareRes.format(6, file));
    }
    File dir = new File(path);
    if (!dir.isAbsolute()) {
      dir = new File(workspaceDir(), path);
    }
    return new MDSConfig(new PConfig(new MetadataStore[] { new MetadataStore(dir) }));
  }

  /** Creates adf-config.xml and the store folder when missing; the instance over the workspace's store. */
  public synchronized MDSInstance getOrCreateMDSInstance() throws PortalDTConfigException {
    getOrCreateADFConfig();
    MDSConfig config = checkAndFetchMDSConfig();
    String text = config.getPConfig().getMetadataStores()[0].toString();
    File dir = new File(text.substring(text.indexOf(" = ") + 3, text.lastIndexOf(';')));
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new PortalDTConfigException(ShareRes.format(7, dir));
    }
    return new MDSInstance(config);
  }

  // ---- credential store ----

  /** Publishes the credential store's file (W/.adf/META-INF/credentials.properties) as a system property. */
  public synchronized void setCredentialStoreLocationToEnv() throws PortalDTConfigException {
    File store = credentialStoreFile();
    store.getParentFile().mkdirs();
    System.setProperty(CREDENTIAL_STORE_PROPERTY, store.getAbsolutePath());
  }

  /** Deletes the credential store only when it exists and holds no entries. */
  public synchronized void deleteCredentialStore() throws PortalDTConfigException {
    File store = credentialStoreFile();
    if (!store.isFile()) {
      return;
    }
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(store)) {
      p.load(in);
    } catch (Exception e) {
      return; // not readable as a store: keep it
    }
    if (p.isEmpty()) {
      store.delete();
    }
  }

  // ---- helpers ----

  private File workspaceDir() {
    return new File(workspace.getBaseDirectory());
  }

  private File metaInfDir() {
    return new File(workspaceDir(), ".adf" + File.separator + "META-INF");
  }

  private File adfConfigFile() {
    return new File(metaInfDir(), "adf-config.xml");
  }

  private File credentialStoreFile() throws PortalDTConfigException {
    String location = DEFAULT_CREDENTIAL_STORE;
    File file = adfConfigFile();
    if (file.isFile()) {
      Element cred = child(read(file).getDocumentElement(), CREDENTIAL_STORE);
      if (cred != null && !cred.getAttribute("location").trim().isEmpty()) {
        location = cred.getAttribute("location").trim();
      }
    }
    File store = new File(location);
    return store.isAbsolute() ? store : new File(metaInfDir(), location);
  }

  private static Element child(Element parent, String name) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(n.getNodeName())) {
        return (Element) n;
      }
    }
    return null;
  }

  private static Document newDocument() throws PortalDTConfigException {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (Exception e) {
      throw new PortalDTConfigException(ShareRes.format(4, e.getMessage()), e);
    }
  }

  private static Document read(File file) throws PortalDTConfigException {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setExpandEntityReferences(false);
      DocumentBuilder db = f.newDocumentBuilder();
      db.setErrorHandler(new DefaultHandler());
      Document doc = db.parse(file);
      if (!ROOT.equals(doc.getDocumentElement().getNodeName())) {
        throw new PortalDTConfigException(ShareRes.format(3, file + ": root is not <" + ROOT + ">"));
      }
      return doc;
    } catch (PortalDTConfigException e) {
      throw e;
    } catch (Exception e) {
      throw new PortalDTConfigException(ShareRes.format(3, file + ": " + e.getMessage()), e);
    }
  }

  private static void write(Document doc, File file) throws PortalDTConfigException {
    try {
      stripBlankText(doc.getDocumentElement());
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      file.getParentFile().mkdirs();
      File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
      try (OutputStream out = new FileOutputStream(tmp)) {
        t.transform(new DOMSource(doc), new StreamResult(out));
      }
      Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (Exception e) {
      throw new PortalDTConfigException(ShareRes.format(4, file + ": " + e.getMessage()), e);
    }
  }

  /** Drops whitespace-only text so that re-indenting does not pile up blank lines. */
  private static void stripBlankText(Element e) {
    Node n = e.getFirstChild();
    while (n != null) {
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty()) {
        e.removeChild(n);
      } else if (n instanceof Element) {
        stripBlankText((Element) n);
      }
      n = next;
    }
  }
}
