// Stand-in for the IDE's migration info: the node being migrated.
package oracle.ide.migration;

import oracle.ide.model.Node;

public class MigrationInfo {
  private final Node node;

  public MigrationInfo(Node node) {
    this.node = node;
  }

  public Node getNode() { return node; }
}
