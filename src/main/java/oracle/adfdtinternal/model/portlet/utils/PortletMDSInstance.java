/*
 * Finds the portlet MDS directory from the metadata store configuration of the context's
 * PortalDTConfigurator, and from it an export directory that sits beside it. getPath turns the
 * first store's toString text into a path. getExportPath calls getPath, drops the last path
 * segment and appends MDS_EXPORT_DIR. Neither method throws: on failure each returns an empty
 * string.
 */
package oracle.adfdtinternal.model.portlet.utils;

import java.io.File;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.PortletDTJdevExtConstants;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.ide.Context;
import oracle.mds.config.MDSConfig;
import oracle.mds.persistence.MetadataStore;

/**
 * Obtains the MDS path and the MDS export path for the portlet project
 */
public class PortletMDSInstance {
  // get logger
  private static String CLASS_NAME = PortletMDSInstance.class.getName();
  private static ADFLogger logger = PortletJDevDTUtils.getLogger();
  /**
   * Set once by the constructor and used on every getPath call to reach the configurator.
   */
  private Context mContext = null;

  public PortletMDSInstance(Context context) {
    mContext = context;
  }
  
  public String getPath() {
    final String METHOD_NAME = "getPath";

    String mdsPath = "";
    char pathSeparator = ';';
    try {
      PortalDTConfigurator configr = PortalDTConfigurator.getOrCreatePortalDTConfigurator(mContext);
      MDSConfig config = configr.checkAndFetchMDSConfig();
      MetadataStore[] stores = config.getPConfig().getMetadataStores();
      
      // The loop runs once, so only stores[0] is read. An empty array throws, the catch below
      // handles it, and "" is returned.
      for (int i = 0; i < 1; i++) {
        String store = stores[i].toString();
        if (logger.isLoggable(Level.FINEST)){
          logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Metadatastore: " + store);
        }
        
        // the path follows " = " and ends at the first ';'
        if (store.indexOf(" = ") > 0) {
          // For example, "store = /a/b/mds;x" gives "/a/b/mds;x" here and "/a/b/mds" below. A " =
          // " at index 0 fails the check above, and mdsPath stays "".
          store = store.substring(store.indexOf(" = ") + 3);
          if (store.indexOf(pathSeparator) > 0) {
            mdsPath = store.substring(0, store.indexOf(pathSeparator));
          } else {
            // A ';' at index 0 also fails the > 0 test, so the whole remainder, including that
            // ';', becomes the path.
            mdsPath = store; 
          }
        } 
        if (logger.isLoggable(Level.FINEST)){
          logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Portlet MDS path: " + mdsPath);
        }            
      }
    } catch (Exception e) {
      // The exception is swallowed, and mdsPath keeps whatever value it had when the failure
      // occurred, usually "".
      if (logger.isLoggable(Level.FINEST)){
        logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, e.getMessage());
      }

    }
    return mdsPath;
  }
  
  public String getExportPath() {
    final String METHOD_NAME = "getExportPath";
    String mdsPath = getPath();
    char separator = File.separatorChar;
    String exportMdsPath = "";
    // With '/' as separator, "/a/b/mds" becomes "/a/b" plus MDS_EXPORT_DIR. A separator at index 0
    // fails the > 0 test, so "/mds" is not split.
    if (mdsPath.lastIndexOf(separator) > 0) {
      exportMdsPath = mdsPath.substring(0, mdsPath.lastIndexOf(separator)) + PortletDTJdevExtConstants.MDS_EXPORT_DIR;
    } else {
      // try with the other separator
      separator = (File.separatorChar == '/') ? '\\' : '/';
      // This covers a path written with the non-native separator, such as "C:\a\mds" on a system
      // that uses '/'. If neither separator is found, the method returns "".
      if (mdsPath.lastIndexOf(separator) > 0) {
        exportMdsPath = mdsPath.substring(0, mdsPath.lastIndexOf(separator)) + PortletDTJdevExtConstants.MDS_EXPORT_DIR;
      }
    }
    if (logger.isLoggable(Level.FINEST)){
        // The bracketed separator is the one tried last, so it does not show which one matched.
        logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Portlet MDS Export path: " + exportMdsPath + " [" + separator +"]");
      }    
    return exportMdsPath;
  }
  
}
