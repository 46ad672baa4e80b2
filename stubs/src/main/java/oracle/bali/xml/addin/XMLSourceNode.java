// Stand-in for the IDE's XML document node: a namespace-aware DOM parsed from its URL on first use,
// written back to its file by save(), and the XML context over that same document.
package oracle.bali.xml.addin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.Context;
import oracle.ide.model.Node;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public class XMLSourceNode extends Node {
  private Document document;

  public XMLSourceNode() {}

  public XMLSourceNode(URL url) {
    super(url);
  }

  /** The document: parsed on first use; a new empty document when the file does not exist. */
  public synchronized Document getDocument() {
    if (document == null) {
      try {
        document = readDocument(getURL());
      } catch (IOException e) {
        throw new IllegalStateException("Cannot read " + getURL() + ": " + e.getMessage(), e);
      }
    }
    return document;
  }

  /** Writes the document to the node's file (creating parent folders); nothing if it was never read. */
  public void save() throws IOException {
    Document doc;
    synchronized (this) {
      doc = document;
    }
    if (doc != null) {
      writeDocument(doc, fileOf(this));
    }
  }

  /** The XML context of ctx.getNode(), whose model works on the node's document. */
  public static XmlContext getXmlContext(Context ctx) {
    return JDevXmlContext.findOrCreate(ctx);
  }

  /** The file of a file: node; IOException for other (read-only) URLs. */
  private static File fileOf(Node node) throws IOException {
    URL url = node.getURL();
    if (url == null || !"file".equals(url.getProtocol())) {
      throw new IOException("Not a writable file: " + url);
    }
    return node.getFile();
  }

  public static Document newDocument() {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Parses the URL (file:, jar: or class-path URL) namespace-aware; an empty document if it does not exist. */
  public static Document readDocument(URL url) throws IOException {
    if (url == null) {
      return newDocument();
    }
    if ("file".equals(url.getProtocol())) {
      try {
        File f = new File(url.toURI());
        if (!f.exists()) {
          return newDocument();
        }
      } catch (Exception e) {
        // fall through to the stream
      }
    }
    try (InputStream in = url.openStream()) {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = f.newDocumentBuilder().parse(in, url.toString());
      doc.setXmlStandalone(true);
      return doc;
    } catch (FileNotFoundException | NoSuchFileException e) {
      return newDocument();
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException("Cannot parse " + url + ": " + e.getMessage(), e);
    }
  }

  /** Writes the document as UTF-8 XML (creating parent folders). */
  public static void writeDocument(Document doc, File file) throws IOException {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      DocumentType type = doc.getDoctype();
      if (type != null && type.getSystemId() != null) {
        if (type.getPublicId() != null) {
          t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, type.getPublicId());
        }
        t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
      }
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes(StandardCharsets.UTF_8));
      t.transform(new DOMSource(doc), new StreamResult(out));
      out.write('\n');
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }
}
