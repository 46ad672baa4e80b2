// Stand-in for the portal runtime's portlet binding definition class (loaded by name at design time).
package oracle.adf.model.portlet.binding;

public class PortletBindingDef {
  public PortletBindingDef() {}
}
