package oracle.adfdtinternal.model.portlet.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.context.JdevDTContext;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfinternal.model.portlet.manager.PortletDT;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.resource.ModelRes;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.SecurityRole;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

/**
 *  Utility class for common functions in the JDevExt
 */
public class PortletJDevDTUtils {
    
    // get logger
    private static final String CLASS_NAME = PortletJDevDTUtils.class.getName();
    /**
     * Set during class initialisation, after CLASS_NAME.
     */
    private static ADFLogger mLogger = getLogger();

    // provider names 
    private static final String PROVIDER_NAME_PREFIX_WEB = "PdkPortletProducer";
    private static final String PROVIDER_NAME_PREFIX_WSRP="WsrpPortletProducer";
    private static final String PROVIDER_NAME_PREFIX_UNKNOWN="UnknownPortletProducer";

    
    /**
   *  To generate the Unique portlet key to be displayed in the Tree of Data Explorer.
   *  A combination of the portlet Id and the default title (or the name if there is no title) is used for key
   * @param portlet
   * @return portlet unique key
   */    
  public static String generatePortletKey(PortletDT portlet) {
    // Generate a unique key using the portlet id
    StringBuffer sb = new StringBuffer(100);
    // An empty or null title falls back to the name. A null name is appended as the text "null".
    String portletTitle = portlet.getDefaultTitle();
    if(portletTitle == null || portletTitle.equals("")) {
      portletTitle = portlet.getName();
    }
    try {
        // The key is id + "$#$" + title, e.g. id "p1" and title "Clock" give "p1$#$Clock". Any
        // exception is logged at FINER and returns null instead of propagating.
        sb.append(portlet.getId()).append("$#$").append(portletTitle);
    } catch(Exception ex) {
        mLogger.logp(Level.FINER,CLASS_NAME, "generatePortletKey", ModelRes.getString(14), ex);
        return null;
    }
    return sb.toString();
  }
  
  /**
   * To retrieve the portlet id from the portlet key
   * @param keyName
   * @return portlet id
   */  
  public static String extractPortletIdFromKey(String keyName) {
    // i > 0, not >= 0, so a key that starts with "$#$" or has no separator is returned whole as
    // the id. A null key throws NullPointerException.
    int i = keyName.indexOf("$#$");
    if(i > 0){
      return keyName.substring(0,i);
    }
    return keyName;
  }


  /**
   * To retrieve portlet name from the portlet key
   * @param keyName
   * @return portlet name
   */  
  public static String extractPortletNameFromKey(String keyName) {
    int i = keyName.indexOf("$#$");
    if(i > 0){
      // Skips the 3-character separator, e.g. "p1$#$Clock" gives "Clock". The first occurrence is
      // used, so a title containing "$#$" stays intact.
      return keyName.substring(i + 3);
    }
    // With no separator this returns null, while extractPortletIdFromKey returns the whole key.
    return null;
  }
  
  
  /**
   * To get the PortletProviderManager instance from the Model
   * @param ctx (IDE Context)
   * @return PortletProviderManager
   */  
  public static PortletProviderManager getPortletProviderManager(Context ctx) {
    // Any failure is logged at FINER and yields null, so callers must check the result.
    try {
      JdevDTContext jdevDTContext = JdevDTContext.getOrCreateJdevDTContext(ctx);
      String appName = jdevDTContext.getApplicationName();
      return PortletProviderManager.getOrCreateInstance(appName, jdevDTContext);
    } catch(Exception e) {
      mLogger.logp(Level.FINER,CLASS_NAME, "getPortletProviderManager", ModelRes.getString(14), e);
    }
    return null;
    
  }
  
  /**
   * To retrive the actual logger instance
   * @return logger instance
   */
  public static ADFLogger getLogger() {
    return LogUtil.getLogger("oracle.adfdtinternal.model.portlet");
  }
  
  /**
   * Retrieves Security Roles defined in the web.xml of the active project
   * @return security roles
   */
  public static java.util.Iterator getWebAppSecurityRoles() {
    String METHOD_NAME = "getWebAppSecurityRoles";
    try {
      WebAppNode  mywebXmlNode = WebAppNode.findOrCreateIn(Ide.getActiveProject());
      WebApp  myWebApp = mywebXmlNode.getWebApp();
      ElementList allSecRoles =  myWebApp.getSecurityRoles();
      // Holds role name strings. The iterator is empty when no roles are defined, and null is
      // returned only if the lookup throws.
      ArrayList roles = new ArrayList(5);
      if (allSecRoles != null && allSecRoles.size() > 0) {
        for (int i = 0; i < allSecRoles.size(); i++) {
        SecurityRole  mySecurityRole = (SecurityRole)allSecRoles.get(i);
          String roleName = mySecurityRole.getRoleName();
          roles.add(roleName);
        }            
      } 
      
      return roles.iterator();
    } catch (Exception ex) {
      mLogger.logp(Level.INFO,CLASS_NAME, METHOD_NAME, ExtRes.getString(ExtRes.ERROR), ex);
    }
    return null;
  }
  
  /**
   *  To change empty String field to null reference
   *  @param fieldStr string
   *  @return null if String empty else string
   */
  public static String convertEmptyString(String fieldStr) {
    // Only null and exactly "" map to null. Whitespace-only strings are returned unchanged.
    if(fieldStr == null || fieldStr.equals("")) {
      fieldStr = null;
    }
    return fieldStr;
  }
  
  /**
   *  To determine if the original mds path differs from the new mds path and requires updating
   *  
   *  @param portletMDSPath
   *  @param ptlMDSPath
   *  
   *  @return boolean
   */
  public static boolean requiresUpdate(String portletMDSPath, String ptlMDSPath) {
    // handle ptlMDSPath = "" using null
    if((portletMDSPath == null || portletMDSPath.length() == 0) && 
       (ptlMDSPath == null   || ptlMDSPath.length() == 0))  { 
      // null and "" count as the same path, so switching between them never forces an update.
      return false;
    }
    // True when the paths differ (case-sensitive), e.g. ("a","a") gives false, (null,"a") gives
    // true and ("a",null) gives true.
    if((portletMDSPath != null  && !portletMDSPath.equals(ptlMDSPath)) || 
        (((portletMDSPath == null) || (portletMDSPath.length() == 0)) &&
        (ptlMDSPath  != null  && (ptlMDSPath.length() > 0)))
       ){
      // force an update
     return true;
    }
    //  mdsPath does not require updating
    return false;
  }


  /**
   * To generate a unique name for the provider using a prefix based on the producer type
   * @param ptlManager
   * @param producerType
   * @return provider name
   */
  public static String generateUniqueProviderName(PortletProviderManager ptlManager, int producerType)  throws Exception {
    String      METHOD_NAME = "generateUniqueProviderName";
    Iterator    itProviders = null;
    ProviderDT  provider;
    String      providerName = "";
    String      name="";
    HashSet     hsProviderNames;
        
    //  first determine the producerType as a prefix (1 = web, 2 = wsrp)
    if (producerType == 1) {
  	    // The producer type selects the prefix: 1 gives the PDK prefix, 2 the WSRP prefix, and
  	    // anything else the unknown prefix.
  	    providerName = PROVIDER_NAME_PREFIX_WEB;

    }   else if (producerType == 2){
  	    providerName = PROVIDER_NAME_PREFIX_WSRP;

    }   else{
    	    providerName = PROVIDER_NAME_PREFIX_UNKNOWN;
    }
    String prefix = providerName;

    // get current providers
    try {
      itProviders = ptlManager.getPortletProviders();
    } catch(Exception e) {
      mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
      // Rethrown after logging, so the caller sees the failure rather than receiving a name.
      throw e;
    }
    
    if (itProviders == null) {
      // With no provider iterator the first name is returned unchecked, e.g.
      // "WsrpPortletProducer1".
      return prefix + 1 + "";
    }
    hsProviderNames = new HashSet(30);
    while (itProviders.hasNext()) {
      provider = (ProviderDT)itProviders.next();
      hsProviderNames.add(provider.getName());
      name = provider.getId();
      // keep only the last path segment of the id
      name = name.substring(name.lastIndexOf("/") + 1);
      // Both the provider name and the last id segment are reserved, so the result collides with
      // neither. An id without "/" is reserved whole.
      hsProviderNames.add(name);
    }
    // Picks the smallest free counter from 1, filling gaps, e.g. with ...1 and ...3 taken it
    // returns ...2. The loop ends because the set is finite.
    int counter = 1;
    while (true) {
      providerName = prefix + counter;
      if (!hsProviderNames.contains(providerName))
        break;
      counter++;
    }
    return providerName;
  }
    
}
