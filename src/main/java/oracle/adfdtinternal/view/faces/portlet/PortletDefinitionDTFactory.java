/*
 * Builds design-time objects for elements of the portlet bindings namespace named by
 * getNameSpaceUrl.
 */
package oracle.adfdtinternal.view.faces.portlet;

import oracle.adf.dt.objects.ElementObjectFactory;
import oracle.adf.dt.objects.JUDTBaseElementObject;

import org.w3c.dom.Element;

public class PortletDefinitionDTFactory implements ElementObjectFactory 
{
    public PortletDefinitionDTFactory()
    {
      super();
    }

    public String getNameSpaceUrl()
    {
      return "http://xmlns.oracle.com/portlet/bindings";
    }
    
    public JUDTBaseElementObject create(Element element)
    {
        // getNodeName gives the qualified name, so only an unprefixed portlet matches and a
        // prefixed name yields null; the element itself is not handed to the new object.
        if (element.getNodeName().equals("portlet"))
        {
            PortletDefinitionUsage portletDefn = 
                new PortletDefinitionUsage();
            return portletDefn;
        }
        return null;
    }
}
