// Stand-in for the IDE's web.xml node: the project's WEB-INF/web.xml with a bean view over its document.
package oracle.jdeveloper.xml.j2ee.war;

import java.io.IOException;
import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.J2eeSettings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebAppNode extends XMLSourceNode {
  public static final String WEB_APP_NAMESPACE = "http://java.sun.com/xml/ns/javaee";

  public WebAppNode(URL url) {
    super(url);
  }

  /** The node of {@code <web root>/WEB-INF/web.xml}; the file is created with an empty <web-app> when missing. */
  public static WebAppNode findOrCreateIn(Project project) throws Exception {
    URL webInf = URLFactory.newDirURL(J2eeSettings.getInstance(project).getHtmlRootDirectory(), "WEB-INF");
    URL url = URLFactory.newURL(webInf, "web.xml");
    if (url == null) {
      throw new IOException("No web root for project " + project);
    }
    Node node = NodeFactory.findOrCreate(WebAppNode.class, url);
    if (!(node instanceof WebAppNode)) {
      // opened earlier as a plain XML node: reopen it as a web.xml node
      NodeFactory.remove(url);
      node = NodeFactory.findOrCreate(WebAppNode.class, url);
    }
    WebAppNode webAppNode = (WebAppNode) node;
    Document doc = webAppNode.getDocument();
    if (doc.getDocumentElement() == null) {
      Element root = doc.createElementNS(WEB_APP_NAMESPACE, "web-app");
      root.setAttribute("version", "2.5");
      doc.appendChild(root);
      webAppNode.save();
    }
    return webAppNode;
  }

  /** The bean view over this node's document (the same document the XML model edits). */
  public WebApp getWebApp() {
    return new WebApp(getDocument());
  }

  /** Writes the document (changes made through the bean or the DOM view) to web.xml. */
  public void commit() throws IOException {
    save();
  }
}
