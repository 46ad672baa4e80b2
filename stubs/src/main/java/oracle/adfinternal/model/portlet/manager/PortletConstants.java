// Stand-in for the portal runtime's constants.
package oracle.adfinternal.model.portlet.manager;

public class PortletConstants {
  /** Key-store folder, relative to the workspace .adf folder; ends with a separator. */
  public static final String META_INF_DIR_PATH = "META-INF/";

  private PortletConstants() {}
}
