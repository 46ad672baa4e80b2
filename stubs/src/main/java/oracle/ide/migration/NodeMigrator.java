// Stand-in for the IDE's node migrator: named migrators that run their helpers on a node.
package oracle.ide.migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Node;

public class NodeMigrator {
  private static final Map<String, NodeMigrator> migrators = new HashMap<>();

  private final List<NodeMigratorHelper> helpers = new ArrayList<>();

  /** The migrator of that name, created on first use. */
  public static synchronized NodeMigrator getNodeMigrator(String name) {
    return migrators.computeIfAbsent(name, n -> new NodeMigrator());
  }

  public synchronized void addHelper(NodeMigratorHelper helper) {
    if (!helpers.contains(helper)) {
      helpers.add(helper);
    }
  }

  public synchronized List<NodeMigratorHelper> getHelpers() {
    return new ArrayList<>(helpers);
  }

  /** Runs every registered helper on the node, in registration order. */
  public void migrate(Node node) {
    for (NodeMigratorHelper helper : getHelpers()) {
      helper.migrate(new MigrationInfo[] {new MigrationInfo(node)}, null);
    }
  }
}
