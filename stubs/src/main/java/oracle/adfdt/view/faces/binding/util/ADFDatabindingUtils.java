// Stand-in for the IDE's data-binding utilities: the binding phase listener in faces-config.xml.
package oracle.adfdt.view.faces.binding.util;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.J2eeSettings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ADFDatabindingUtils {
  public static final String ADF_PHASE_LISTENER = "oracle.adf.controller.faces.lifecycle.ADFPhaseListener";
  private static final String FACES_NAMESPACE = "http://java.sun.com/xml/ns/javaee";
  private static final Logger LOG = Logger.getLogger(ADFDatabindingUtils.class.getName());

  private ADFDatabindingUtils() {}

  /**
   * Adds {@code <lifecycle><phase-listener>ADFPhaseListener</phase-listener></lifecycle>} to
   * {@code <web root>/WEB-INF/faces-config.xml} (created when missing), once.
   */
  public static void registerADFPhaseListener(Project project) {
    try {
      URL webInf = URLFactory.newDirURL(J2eeSettings.getInstance(project).getHtmlRootDirectory(), "WEB-INF");
      XMLSourceNode node = (XMLSourceNode) NodeFactory.findOrCreate(URLFactory.newURL(webInf, "faces-config.xml"));
      Document doc = node.getDocument();
      Element root = doc.getDocumentElement();
      if (root == null) {
        root = doc.createElementNS(FACES_NAMESPACE, "faces-config");
        root.setAttribute("version", "1.2");
        doc.appendChild(root);
      }
      NodeList listeners = doc.getElementsByTagNameNS("*", "phase-listener");
      for (int i = 0; i < listeners.getLength(); i++) {
        if (ADF_PHASE_LISTENER.equals(listeners.item(i).getTextContent().trim())) {
          return;
        }
      }
      Element lifecycle = null;
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element && "lifecycle".equals(local(n))) {
          lifecycle = (Element) n;
          break;
        }
      }
      if (lifecycle == null) {
        lifecycle = (Element) root.appendChild(doc.createElementNS(root.getNamespaceURI(), qname(root, "lifecycle")));
      }
      Element listener = doc.createElementNS(root.getNamespaceURI(), qname(root, "phase-listener"));
      listener.setTextContent(ADF_PHASE_LISTENER);
      lifecycle.appendChild(listener);
      node.save();
    } catch (Exception e) {
      LOG.log(Level.WARNING, "Cannot register the ADF phase listener: " + e, e);
    }
  }

  private static String local(Node n) {
    String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    return name.substring(name.indexOf(':') + 1);
  }

  private static String qname(Element root, String name) {
    String prefix = root.getPrefix();
    return prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
  }
}
