// Stand-in for the page-definition framework's DataBindings (.cpx) object of a project.
package oracle.adf.dt.objects;

import java.net.URL;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adfdt.transaction.TransactionManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The project's DataBindings.cpx document; this object stands for its root <Application>. */
public class JUDTApplication extends JUDTBaseElementObject {
  private final Document document;
  private final URL url;

  public JUDTApplication(TransactionManager tx, Document document, URL url) {
    this.document = document;
    this.url = url;
    initializeFromElement(tx, document.getDocumentElement());
  }

  /** Always the document's current root element. */
  public Element getElement() {
    return document.getDocumentElement();
  }

  public Document getOwnerDocument() {
    return document;
  }

  public Document getDocument() {
    return document;
  }

  public URL getURL() {
    return url;
  }

  public String getNameSpaceUrl() {
    return PageDefinitionManager.APPLICATION_NS;
  }
}
