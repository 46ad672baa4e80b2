// Stand-in for the IDE's JSP page node (.jsp/.jspx): its XML document, parsed on first use and saved to its file.
package oracle.jdeveloper.model;

import java.io.IOException;
import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Node;

import org.w3c.dom.Document;

public class JspSourceNode extends Node {
  private Document document;

  public JspSourceNode() {}

  public JspSourceNode(URL url) {
    super(url);
  }

  /** The page's document (a new empty one when the file does not exist). */
  public synchronized Document getDocument() {
    if (document == null) {
      try {
        document = XMLSourceNode.readDocument(getURL());
      } catch (IOException e) {
        throw new IllegalStateException("Cannot read " + getURL() + ": " + e.getMessage(), e);
      }
    }
    return document;
  }

  public void save() throws IOException {
    Document doc;
    synchronized (this) {
      doc = document;
    }
    if (doc != null) {
      XMLSourceNode.writeDocument(doc, XMLSourceNode.fileOf(this));
    }
  }
}
