// Stand-in for the IDE's technology scope of a project (the project's technologyScope list property).
package oracle.ide.model;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class TechnologyScopeConfiguration {
  public static final String TECHNOLOGY_SCOPE = "technologyScope";

  private final Project project;

  private TechnologyScopeConfiguration(Project project) {
    this.project = project;
  }

  public static TechnologyScopeConfiguration getInstance(Project project) {
    if (project == null) {
      throw new IllegalArgumentException("No project");
    }
    return new TechnologyScopeConfiguration(project);
  }

  /** Adds the keys and, before each, the technologies it depends on; keeps existing ones; saves the project. */
  public void updateTechnologyScope(String[] keys) throws IOException {
    if (keys == null) {
      return;
    }
    Set<String> seen = new HashSet<>();
    for (String key : keys) {
      add(key, seen);
    }
    project.save();
  }

  private void add(String key, Set<String> seen) {
    if (key == null || !seen.add(key)) {
      return;
    }
    for (String dep : TechnologyRegistry.getInstance().getRequiredTechIds(key)) {
      add(dep, seen);
    }
    project.addToListProperty(TECHNOLOGY_SCOPE, key);
  }
}
