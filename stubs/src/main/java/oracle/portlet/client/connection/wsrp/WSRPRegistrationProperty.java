// Stand-in for the portal client's WSRP registration property.
package oracle.portlet.client.connection.wsrp;

public class WSRPRegistrationProperty {
  private final String name;
  private final String label;
  private final String hint;
  private String value;

  public WSRPRegistrationProperty(String name, String label, String hint, String value) {
    this.name = name;
    this.label = label;
    this.hint = hint;
    this.value = value;
  }

  public String getPropertyName() { return name; }

  public String getPropertyLabel() { return label; }

  public String getPropertyHint() { return hint; }

  public String getPropertyValue() { return value; }

  public void setPropertyValue(String value) { this.value = value; }
}
