// Stand-in for the page-definition framework's page variable object.
package oracle.adf.dt.objects;

/** A <variable> of the page definition's variable iterator; its name is the attribute "Name". */
public class JUDTVariable extends JUDTBaseElementObject {
  public JUDTVariable() {}

  public void setName(String name) {
    setXMLAttribute("Name", name);
  }
}
