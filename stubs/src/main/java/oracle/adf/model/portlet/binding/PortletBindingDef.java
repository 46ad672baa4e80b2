// Stand-in for the portal runtime's portlet binding definition class (the portlet usage's definition class).
package oracle.adf.model.portlet.binding;

public class PortletBindingDef {
  public PortletBindingDef() {}
}
