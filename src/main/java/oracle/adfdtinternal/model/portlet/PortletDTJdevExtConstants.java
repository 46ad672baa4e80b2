package oracle.adfdtinternal.model.portlet;

import java.io.File;

/** constants used for the design time feature
 */
public interface PortletDTJdevExtConstants {
  
  // logging constants
  
  // component name for logging
  public static final String LOG_COMP_NAME_PTLJDEVEXT = "oracle.adfdtinternal.model.portlet";  
    
  
  // constants used for export/import 
  
  /** portlet deploy *.mdsxml file group */ 
  public static final String DEPLOYMENT_PORTLET_MDS_FILE_GROUP = "mds/portlet";   
  /** portlet deploy *.mdsxml target location in war */ 
  public static final String DEPLOYMENT_PORTLET_TARGET_IN_WAR = "mds/portlet";   

  /** external application deploy  *.mdsxml file group */ 
  public static final String DEPLOYMENT_EXTAPP_MDS_FILE_GROUP = "mds/extapp";   
  /** external application deploy *.mdsxml target location in war */ 
  public static final String DEPLOYMENT_EXTAPP_TARGET_IN_WAR = "mds/extapp";   

  /** portlet deploy wsdl files 
   */ 
  public static final String DEPLOYMENT_PORTLET_WSDL_FILE_GROUP = "WEB-INF/wsdl";   
   /** portlet deploy wsdl target location in war
    */ 
  public static final String DEPLOYMENT_PORTLET_WSDL_TARGET_IN_WAR = "WEB-INF/wsdl";   
    /** portlet deploy war contributor directory
     */ 
  public static final String DEPLOYMENT_PORTLET_WSDL_CONTRIBUTOR_DIR = "WEB-INF/wsdl";   
  
  /** the location in the mds export dir where the portlet mds export files are
   *  placed, prefixed with the file separator
   */ 
  public static final String MDS_EXPORT_DIR = new StringBuffer().append(File.separatorChar).append(".mdsExport").toString();

  
}
