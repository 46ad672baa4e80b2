// Stand-in for the visual editor's faces utilities.
package oracle.jdevimpl.webapp.design.renderer.utils;

import oracle.jdevimpl.webapp.design.DesignTimeDocumentContext;

public class FacesUtils {
  private FacesUtils() {}

  /** There is no JSF class loader at design time here, so no class is found. */
  public static Class getActionClass(DesignTimeDocumentContext docContext, String className) {
    return null;
  }
}
