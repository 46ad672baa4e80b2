/*
 * Adds a metadata layer for the portlet element in the ADF Faces portlet namespace, and answers
 * bali metadata items only when the element key's attribute name is portletType. Element-level
 * queries get fixed flags, display names taken from the portlet name in the key's attribute value,
 * and a group value that is an EL expression calling getPortletGroup. getLayerFunction resolves
 * that call to the inner GroupNameFunction, which uses the IDE context kept at construction to
 * look up the portlet's producer name.
 */
package oracle.adfdtinternal.model.portlet.metadata;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.LayeredMetadataProvider;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunction;
import oracle.bali.xml.metadata.XmlKey;
import oracle.ide.Context;

public class PortletMetadataProvider extends LayeredMetadataProvider
{
  private static final String CLASS_NAME =
      PortletMetadataProvider.class.getName();
  /**
   * Set once by the constructor; GroupNameFunction reads it to reach the portlet provider manager.
   */
  private Context mIdeContext = null;

  private ADFLogger mLogger = LogUtil.getLogger();
  /**
   * Must match both the name written into the group EL expression and the name checked in
   * getLayerFunction.
   */
  private static final String GROUP_FUNCTION_NAME = "getPortletGroup";

  
  public PortletMetadataProvider(Context ideContext)
  {
    super();
    mIdeContext = ideContext;
  }

  /**
   * Returns no layer map; this layer's values come only from the per-item lookup below.
   */
  protected Map getLayerMetadata(Object key)
  {

    return null;
  }

  protected Object getLayerMetadataItem(Object key, Object itemKey)
  {
    final String METHOD_NAME = "getLayerMetadataItem";

    if (key instanceof XmlKey) {
      XmlKey xmlKey = (XmlKey)key;

      QualifiedName elementQName = xmlKey.getElementQName();
      if (elementQName == null) {
        return null;
      }
      QualifiedName itemQName = (QualifiedName)itemKey;
      // Only items in the base bali metadata namespace or its JDeveloper webapp namespace are
      // answered; any other namespace yields null.
      if (!"http://xmlns.oracle.com/bali/xml/metadata".equals(itemQName.getNamespace()) &&
          !"http://xmlns.oracle.com/bali/xml/metadata/jdev/webapp".equals(itemQName.getNamespace())) {

        return null;
      }

      // Both namespace and local name must match, so other elements in the portlet namespace fall
      // through to null.
      if (!"http://xmlns.oracle.com/adf/faces/portlet".equals(elementQName.getNamespace()) ||
          !"portlet".equals(elementQName.getName())) {
        return null;
      }

      QualifiedName attrQname = xmlKey.getAttributeQName();
      // Filters on the element key's attribute name; attrQname is only used below to tell
      // attribute keys from element keys.
      if (!"portletType".equals(elementQName.getAttributeName())) {
        return null;
      }

      if (itemKey instanceof QualifiedName) {
        // A non-null attribute QName means the key targets an attribute, and only the group item
        // of an id, portletType or value attribute returns that attribute's value.
        if (attrQname != null) {
          if ("group".equals(itemQName.getName()) &&
              ("id".equals(attrQname.getName()) ||
              "portletType".equals(attrQname.getName()) ||
              "value".equals(attrQname.getName()))) {
            return attrQname.getAttributeValue();
          }
        }
        else
        {
          // Element-level key: each recognized item name returns a fixed string or a value derived
          // from the key's attribute value, and unrecognized names reach the final null.
          if ("isFormControl".equals(itemQName.getName()))
          {
            return "true";
          }
          else
          if ("shortDisplayName".equals(itemQName.getName()))
          {           
              String portletName = PortletJDevDTUtils.extractPortletNameFromKey(elementQName.getAttributeValue());
              return portletName;             
          }
          else    
          if ("mediumDisplayName".equals(itemQName.getName()))
          {            
              String portletName = PortletJDevDTUtils.extractPortletNameFromKey(elementQName.getAttributeValue());
              return portletName;             
          }
          else
          if ("displayName".equals(itemQName.getName()))
          {           
              String portletName = PortletJDevDTUtils.extractPortletNameFromKey(elementQName.getAttributeValue());
              return portletName;             
          }
          else
          if ("group".equals(itemQName.getName()))
          {
              String groupName = null;
              try
              {
                  // EL expression resolved later through the group function
                  StringBuffer sb = new StringBuffer(50);
                  // Builds ${adfp:getPortletGroup(key)}; the function named in it is supplied by
                  // getLayerFunction.
                  sb.append("${").append("adfp")
                   .append(":").append(GROUP_FUNCTION_NAME).append("(key)}");
                  groupName = sb.toString();
                  
              }
              catch (Exception e)
              {
                 mLogger.logp(Level.WARNING, CLASS_NAME, 
                               METHOD_NAME, ExtRes.format(ExtRes.ERR_GEN_EXC, e.toString()));
                 // If building the expression throws, the warning is logged and the element key's
                 // attribute namespace is used as the group.
                 groupName = elementQName.getAttributeNamespace();

              }
              return groupName;
          }
          else
          if ("hidden".equals(itemQName.getName()))
          {
              return "false";
             
          }         
           
         }
      }
    }

    return null;
  }

  /**
   * A null namespace or any namespace other than adfp falls into the else branch, so
   * getPortletGroup gets a new GroupNameFunction under any prefix, and every other name gives
   * null.
   */
  protected Object getLayerFunction(String namespace, String name)
  {
    if (namespace != null && namespace.equals("adfp"))
    {
      if (name.equals(GROUP_FUNCTION_NAME))
      {
        return new GroupNameFunction();
      }
    }
    else
    {
      if (name.equals(GROUP_FUNCTION_NAME))
      {
        return new GroupNameFunction();
      } 

    }

    return null;
  }

  /**
   * No pseudo keys are added for any base key.
   */
  protected Collection getLayerPseudoXmlKeys(Object baseKey)
  {
      return Collections.EMPTY_LIST;
  }

  private class GroupNameFunction implements MetadataFunction
  {

    public Object evaluate(Map implicitObjects, Object[] arguments) throws MetadataException
    {
      final String METHOD_NAME = "GroupNameFunction.evaluate";
      // getArgumentTypes declares a single XmlKey argument, so arguments[0] is cast to the key
      // whose element attribute value holds the portlet id.
      XmlKey key = (XmlKey)arguments[0];
      QualifiedName qName = key.getElementQName();

      String portletId = PortletJDevDTUtils.extractPortletIdFromKey(qName.getAttributeValue());
      // Any exception in the manager, portlet or producer lookup is logged as a warning, and the
      // element's attribute namespace is returned instead.
      try
      {
          PortletProviderManager ptlMgr = PortletJDevDTUtils.getPortletProviderManager(mIdeContext);
          return ptlMgr.getPortlet(portletId).getProducer().getName();
          
      }
      catch (Exception e)
      {
         mLogger.logp(Level.WARNING, CLASS_NAME, 
                       METHOD_NAME,ExtRes.format(ExtRes.ERR_GEN_EXC, e.toString()));
         return qName.getAttributeNamespace();
    
      }

    }

    public Class[] getArgumentTypes()
    {
      return new Class[]{XmlKey.class};
    }

    public Class getReturnType()
    {
      return String.class;
    }

    public boolean isMacro()
    {
      return false;
    }

  }

}
