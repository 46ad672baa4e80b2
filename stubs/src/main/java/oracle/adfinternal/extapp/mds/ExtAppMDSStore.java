// Stand-in for the external-application metadata store locations.
package oracle.adfinternal.extapp.mds;

public class ExtAppMDSStore {
  private ExtAppMDSStore() {}

  /** The root of the external-application metadata inside a metadata store. */
  public static String getExternalAppMDSRoot() {
    return "/oracle/adf/extapp";
  }
}
