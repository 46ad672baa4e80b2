// Stand-in for the faces data-binding configuration task of a namespace.
package oracle.adfdtinternal.view.faces.addin;

import java.util.Map;

import oracle.bali.xml.addin.config.ConfigurationTask;
import oracle.ide.model.Project;

/** Nothing to configure here: the .cpx and page definitions are made when a binding is added. */
public class ADFConfigurationTask extends ConfigurationTask {
  public ADFConfigurationTask() {}

  protected void configureProjectImpl(Project project, Map options) throws Exception {}
}
