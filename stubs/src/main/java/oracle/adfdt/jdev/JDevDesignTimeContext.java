// Stand-in for the page-definition framework's design-time context of an XML document (a page).
package oracle.adfdt.jdev;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adf.dt.objects.JUDTApplication;
import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.adf.dt.objects.JUDTPageDefinitionUsage;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * Acts for the page of the XmlContext: finds or creates the project's DataBindings.cpx, the
 * page's usage entry in it and the page definition (layout in PageDefinitionManager).
 */
public class JDevDesignTimeContext {
  private final XmlContext xmlContext;
  private Context ideContext;
  private TransactionToken token;

  public JDevDesignTimeContext(XmlContext xmlContext) {
    this.xmlContext = xmlContext;
  }

  /** Nothing to prepare here. */
  public void setupEnvironmentForView() {}

  /**
   * Records the editor's transaction token. There is no undo here: the .cpx and page-definition
   * edits are written when their task ends.
   */
  public void ensureTokenSet(TransactionToken token) {
    this.token = token;
  }

  /** The IDE context (workspace, project, page node) of the document. */
  public Context getIdeContext() {
    if (ideContext == null && xmlContext instanceof JDevXmlContext) {
      ideContext = ((JDevXmlContext) xmlContext).createContext();
    }
    return ideContext;
  }

  /** The project that owns the page. */
  public Project getProject() {
    Context ctx = getIdeContext();
    if (ctx != null && ctx.getProject() != null) {
      return ctx.getProject();
    }
    return xmlContext instanceof JDevXmlContext ? ((JDevXmlContext) xmlContext).getProject() : null;
  }

  /** The page's node. */
  public Node getPage() {
    Context ctx = getIdeContext();
    if (ctx != null && ctx.getNode() != null) {
      return ctx.getNode();
    }
    return xmlContext instanceof JDevXmlContext ? ((JDevXmlContext) xmlContext).getIdeDocument() : null;
  }

  public JUDTApplication findOrCreateApplication() {
    return PageDefinitionManager.findApplication(requireProject(), true);
  }

  public JUDTPageDefinitionUsage findOrCreatePageDefinitionUsage(JUDTApplication app) {
    return PageDefinitionManager.findPageDefinitionUsage(app, requireProject(), requirePage(), true);
  }

  public JUDTBaseBindingContainer findOrCreatePageDefinition(JUDTPageDefinitionUsage usage) {
    Project project = requireProject();
    String fullName = usage == null ? null : usage.getPath();
    if (fullName == null || fullName.isEmpty()) {
      fullName = PageDefinitionManager.getPageDefinitionFullName(project, requirePage());
    }
    return PageDefinitionManager.findPageDefinition(project, fullName, true);
  }

  private Project requireProject() {
    Project p = getProject();
    if (p == null) {
      throw new IllegalStateException("The document belongs to no project");
    }
    return p;
  }

  private Node requirePage() {
    Node n = getPage();
    if (n == null || n.getURL() == null) {
      throw new IllegalStateException("The context has no page");
    }
    return n;
  }
}
