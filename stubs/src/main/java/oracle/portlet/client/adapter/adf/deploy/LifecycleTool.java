// Stand-in for the portal client's pre-deployment tool: rewrites an EAR's adf/META-INF/adf-config.xml
// so that it names the target metadata-store path.
package oracle.portlet.client.adapter.adf.deploy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.portlet.client.adapter.adf.deploy.profile.DeploymentProfile;

public class LifecycleTool {
  public static final String ADF_CONFIG_ENTRY = "adf/META-INF/adf-config.xml";

  private LifecycleTool() {}

  /**
   * Reads the source EAR fully, then writes the target EAR with the adf-config.xml entry naming the
   * profile's metadata-store path: the text of every metadata-store-path element and the path
   * attribute of every metadata-store element (a metadata-store-path element is added under the root
   * when there is neither; the entry is created when the EAR has none).
   */
  public static void doPredeploy(String sourceEarPath, String targetEarPath, DeploymentProfile profile, Object extra)
      throws LifecycleException {
    if (profile == null || profile.getMDSPath() == null || profile.getMDSPath().trim().isEmpty()) {
      throw new LifecycleException("No target metadata-store path is given for " + targetEarPath);
    }
    File source = new File(sourceEarPath);
    if (!source.isFile()) {
      throw new LifecycleException("The EAR " + sourceEarPath + " does not exist");
    }
    Map<String, byte[]> entries = new LinkedHashMap<>();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(source))) {
      ZipEntry e;
      while ((e = in.getNextEntry()) != null) {
        entries.put(e.getName(), e.isDirectory() ? null : in.readAllBytes());
      }
    } catch (IOException e) {
      throw new LifecycleException("Cannot read the EAR " + sourceEarPath + ": " + e.getMessage(), e);
    }
    if (entries.isEmpty()) {
      throw new LifecycleException("The EAR " + sourceEarPath + " is empty or not an archive");
    }
    try {
      entries.put(ADF_CONFIG_ENTRY, retarget(entries.get(ADF_CONFIG_ENTRY), profile.getMDSPath().trim()));
    } catch (Exception e) {
      throw new LifecycleException("Cannot update " + ADF_CONFIG_ENTRY + " of " + sourceEarPath + ": " + e.getMessage(), e);
    }
    File target = new File(targetEarPath);
    try {
      File dir = target.getAbsoluteFile().getParentFile();
      dir.mkdirs();
      File tmp = File.createTempFile("target", ".ear", dir);
      try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
          out.putNextEntry(new ZipEntry(e.getKey()));
          if (e.getValue() != null) {
            out.write(e.getValue());
          }
          out.closeEntry();
        }
      }
      Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new LifecycleException("Cannot write the EAR " + targetEarPath + ": " + e.getMessage(), e);
    }
  }

  private static byte[] retarget(byte[] xml, String mdsPath) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc;
    if (xml == null) {
      doc = f.newDocumentBuilder().newDocument();
      doc.appendChild(doc.createElement("adf-config"));
    } else {
      try (InputStream in = new ByteArrayInputStream(xml)) {
        doc = f.newDocumentBuilder().parse(in);
      }
    }
    boolean set = false;
    NodeList all = doc.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      Element el = (Element) all.item(i);
      String name = el.getLocalName() != null ? el.getLocalName() : el.getTagName();
      if ("metadata-store-path".equals(name)) {
        el.setTextContent(mdsPath);
        set = true;
      } else if ("metadata-store".equals(name) && el.hasAttribute("path")) {
        el.setAttribute("path", mdsPath);
        set = true;
      }
    }
    if (!set) {
      Element root = doc.getDocumentElement();
      Element el = doc.createElementNS(root.getNamespaceURI(), "metadata-store-path");
      if (root.getPrefix() != null) {
        el.setPrefix(root.getPrefix());
      }
      el.setTextContent(mdsPath);
      root.appendChild(el);
    }
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    t.transform(new DOMSource(doc), new StreamResult(out));
    return out.toByteArray();
  }
}
