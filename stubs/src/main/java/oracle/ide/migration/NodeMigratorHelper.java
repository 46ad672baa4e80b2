// Stand-in for the IDE's node migrator helper: one migration step run on opened nodes.
package oracle.ide.migration;

import oracle.ide.panels.TraversableContext;

public abstract class NodeMigratorHelper {
  public NodeMigratorHelper() {}

  public abstract void migrate(MigrationInfo[] infos, TraversableContext context);
}
