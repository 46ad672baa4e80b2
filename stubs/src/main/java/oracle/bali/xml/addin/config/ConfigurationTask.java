// Stand-in for the XML editor's project configuration task, run when a namespace is first used in a project.
package oracle.bali.xml.addin.config;

import java.util.Map;

import oracle.ide.model.Project;

public abstract class ConfigurationTask {
  protected ConfigurationTask() {}

  /** Host entry: configures the project for the task's namespace. */
  public void configureProject(Project project, Map taskConfigProperties) throws Exception {
    configureProjectImpl(project, taskConfigProperties);
  }

  protected abstract void configureProjectImpl(Project project, Map taskConfigProperties) throws Exception;

  public String getTaskDescription() {
    return getClass().getName();
  }
}
