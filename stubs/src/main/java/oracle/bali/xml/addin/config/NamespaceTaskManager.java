// Stand-in for the XML editor's registry of configuration tasks per namespace; runs them the first
// time a namespace is used in a project (remembered in the project property configuredNamespaces).
package oracle.bali.xml.addin.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.model.Project;

public final class NamespaceTaskManager {
  public static final String CONFIGURED_NAMESPACES = "configuredNamespaces";
  private static final Logger LOG = Logger.getLogger("oracle.bali.xml");
  private static final Map<String, List<ConfigurationTask>> tasks = new HashMap<>();

  private NamespaceTaskManager() {}

  public static synchronized void registerConfigurationTaskForNamespace(String namespaceUri, ConfigurationTask task) {
    tasks.computeIfAbsent(namespaceUri, k -> new ArrayList<>()).add(task);
  }

  public static synchronized List<ConfigurationTask> getConfigurationTasks(String namespaceUri) {
    List<ConfigurationTask> l = tasks.get(namespaceUri);
    return l == null ? new ArrayList<>() : new ArrayList<>(l);
  }

  /**
   * Runs the namespace's tasks (in registration order) when the namespace is first used in the
   * project; a failing task is logged and the others still run. True when the tasks ran now.
   */
  public static boolean namespaceUsed(String namespaceUri, Project project) {
    if (namespaceUri == null || project == null
        || project.getListProperty(CONFIGURED_NAMESPACES).contains(namespaceUri)) {
      return false;
    }
    project.addToListProperty(CONFIGURED_NAMESPACES, namespaceUri);
    save(project);
    for (ConfigurationTask task : getConfigurationTasks(namespaceUri)) {
      try {
        task.configureProject(project, new HashMap());
      } catch (Exception e) {
        LOG.log(Level.WARNING, "Configuration task " + task.getTaskDescription() + " failed for "
            + project.getShortLabel() + ": " + e, e);
      }
    }
    save(project);
    return true;
  }

  private static void save(Project project) {
    try {
      project.save();
    } catch (IOException e) {
      LOG.warning("Cannot save project " + project.getShortLabel() + ": " + e.getMessage());
    }
  }
}
