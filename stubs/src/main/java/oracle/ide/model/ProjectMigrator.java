// Stand-in for the IDE's project migrator: the name of the migrator run on opened projects.
package oracle.ide.model;

public class ProjectMigrator {
  public static final String MIGRATOR_NAME = "oracle.ide.model.ProjectMigrator";

  private ProjectMigrator() {}
}
