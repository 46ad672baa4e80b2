// Stand-in for the page-definition framework's control binding / executable object.
package oracle.adf.dt.objects;

public class JUDTControlBinding extends JUDTBaseElementObject {
  public JUDTControlBinding() {}
}
