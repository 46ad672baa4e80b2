// Stand-in for the IDE's action context: the workspace, project, node and selection acted on.
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public class Context {
  private Workspace workspace;
  private Project project;
  private Node node;
  private Element[] selection = new Element[0];

  public Context() {
    this(Ide.getActiveWorkspace(), Ide.getActiveProject());
  }

  public Context(Node node) {
    this.node = node;
    if (node instanceof Workspace) {
      workspace = (Workspace) node;
    } else if (node instanceof Project) {
      project = (Project) node;
      workspace = ((Project) node).getWorkspace();
    } else {
      workspace = Ide.getActiveWorkspace();
      project = workspace == null ? null : workspace.findOwningProject(node == null ? null : node.getURL());
    }
    if (node != null) {
      selection = new Element[] { node };
    }
  }

  public Context(Workspace workspace, Project project) {
    this.workspace = workspace;
    this.project = project;
  }

  public Context(Workspace workspace, Project project, Node node) {
    this(workspace, project);
    this.node = node;
  }

  public Workspace getWorkspace() { return workspace; }
  public Project getProject() { return project; }
  public Node getNode() { return node; }
  public Element[] getSelection() { return selection; }
  public void setSelection(Element[] selection) { this.selection = selection; }
}
