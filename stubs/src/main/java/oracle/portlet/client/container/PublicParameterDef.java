// Stand-in for the portal client's public parameter definition.
package oracle.portlet.client.container;

public class PublicParameterDef {
  private final String name;

  public PublicParameterDef(String name) { this.name = name; }

  public String getName() { return name; }
}
