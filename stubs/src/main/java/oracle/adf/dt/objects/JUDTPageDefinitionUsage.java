// Stand-in for the page-definition framework's page-definition usage (a <page> entry or a
// reference from one page definition to another).
package oracle.adf.dt.objects;

import javax.swing.Icon;

public class JUDTPageDefinitionUsage extends JUDTControlBinding {
  public JUDTPageDefinitionUsage() {}

  /** A usage that belongs to the given page definition. */
  public JUDTPageDefinitionUsage(JUDTBaseBindingContainer container) {
    setContainer(container);
  }

  /** The full name of the used page definition (attribute "path"). */
  public String getPath() {
    return getAttribute("path");
  }

  public void setPath(String path) {
    setXMLAttribute("path", path);
  }

  /** The run-time definition class of this kind of usage; none for the plain usage. */
  protected String getDefaultDefClassName() {
    return null;
  }

  /** Lets the framework ask for the definition class name. */
  String defaultDefClassName() {
    return getDefaultDefClassName();
  }

  public Icon getIcon() {
    return null;
  }
}
