/*
 * Design-time model of a portlet element in a page definition that can write portlet parameters
 * into its own XML. addParameter runs a task under the transaction manager that builds a
 * PortletParameter over a new element, sets its id and page variable, and appends it under a
 * parameters child made on first use.
 */
package oracle.adfdtinternal.view.faces.portlet;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.adf.dt.objects.JUDTPageDefinitionUsage;
import oracle.adf.model.portlet.binding.PortletBindingDef;
import oracle.adfdt.transaction.Task;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;

import org.w3c.dom.Element;

public class PortletDefinitionUsage extends JUDTPageDefinitionUsage
{
    private String _packageName;
    /**
     * Defaults to the portlet bindings namespace, which the no-argument constructor used by the
     * factory relies on; new parameter elements are created in it.
     */
    private String _namespaceUrl = "http://xmlns.oracle.com/portlet/bindings";

    public PortletDefinitionUsage()
    {
    }

    public PortletDefinitionUsage(JUDTBaseBindingContainer container)
    {
        super(container);
        _packageName = container.getPackageName();
        setPath(container.getFullName());
    }

    public void setNameSpaceUrl(String sUrl)
    {
      _namespaceUrl = sUrl;
    }

    public String getNameSpaceUrl()
    {
      return _namespaceUrl;
    }

    protected String getDefaultDefClassName()
    {
      return PortletBindingDef.class.getName();
    }

    public String getXMLElementTag()
    {
      return "portlet";
    }

  public Icon getIcon()
    {
      return ExtRes.getIcon(ExtRes.ICON);
    }

    private Element getOrCreateParametersElement()
    {
      // Reuses an existing parameters child, so repeated calls append to one element rather than
      // adding siblings.
      Element elem = findChild("parameters");
      if (elem == null)
      {
          elem = getOwnerDocument().createElementNS(getNameSpaceUrl(),
          "parameters");
        appendChild(elem);
      }
      return elem;
    }

  public void addParameter(final String name, final String value)
  {
      Task task = 
        new Task()
        {
          public void run()
          {
            PortletParameter param = new PortletParameter();
            Element element = getDocument().createElementNS(getNameSpaceUrl(),param.getXMLElementTag());
          // Initialized before the setters run; the element is appended only after both setters
          // succeed, so a veto leaves it out of the document.
          param.initializeFromElement(getTransactionManager(),element);
          try
          {
            param.setId(name);
            param.setPageVariable(value);
            getOrCreateParametersElement().appendChild(element);
          }
          catch (PropertyVetoException e)
          {
            e.printStackTrace();
          }
           
          }
        };
    getTransactionManager().runTaskUnderTransaction("addParameter", task);
  }
}
