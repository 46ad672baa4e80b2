package oracle.adfdtinternal.view.faces.portlet;

import java.beans.PropertyEditorSupport;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Supplies the fixed value lists offered for a portlet tag attribute. setContext must run before
 * getTags, because the answer depends on the cached attribute name and page definition.
 */
public class PortletAttributeValueProvider 
  extends PropertyEditorSupport 
  implements ContextualPropertyEditor 
{
  public String[] getTags() 
  {
      // Any attribute other than these three gets null, meaning no list of values is offered.
      if(_attributeQName.getName().equals(EXPANSION_MODE))
        return expansionModeValues;
      else if (_attributeQName.getName().equals(BACKGROUND))
        return backgroundValues;
      else if (_attributeQName.getName().equals(PAGE_VARIABLE))
        return getPageVariables();
    
      return null;
  }

  // Cache the context args at the start of each session.
  // We won't know how the tag attribute might or might not
  // impact the resulting values, therefore we must cache the context
  // and ask for new values for each instance.
  @Override
  public void setContext(PropertyEditorContext context)
  {
    _xmlContext = context.getXmlContext();
    // The root of the owner node's document is kept, so page variables come from the whole page
    // definition.
    _pageDef = context.getOwnerNode().getOwnerDocument().getDocumentElement();
    _attributeQName = context.getKey().getAttributeQName();
  }

  // Flush cached context.
  @Override
  public void clearContext()
  {
    _attributeQName = null;
    _xmlContext = null;
  }
  /**
   * Returns the Name attribute of each element child of the first variableIterator under the
   * first executables element in the uimodel namespace, in document order; none without them.
   */
  private String[] getPageVariables()
  {
    String[] pageVars = null;
    NodeList executables =  _pageDef.getElementsByTagNameNS("http://xmlns.oracle.com/adfm/uimodel", 
                                                            "executables");
    if (executables.getLength() == 0)
      return new String[0];
    NodeList executableNodes = executables.item(0).getChildNodes();
    NodeList variables = null;
    for(int i=0;i<executableNodes.getLength();i++){
      if(executableNodes.item(i).getNodeName().equals("variableIterator")){
        variables = executableNodes.item(i).getChildNodes();
        break;
      }
    }
    if (variables == null)
      return new String[0];
    List<String> names = new ArrayList<String>();
    for(int i=0;i<variables.getLength();i++){
      // Indentation and comments between the variables are skipped.
      if (variables.item(i).getNodeType() != Node.ELEMENT_NODE)
        continue;
      NamedNodeMap attr = variables.item(i).getAttributes();
      names.add(attr.getNamedItem("Name").getNodeValue());
    }
    pageVars = names.toArray(new String[names.size()]);
    return pageVars;
  }

  private QualifiedName _attributeQName;
  private XmlContext   _xmlContext;
  private Element      _pageDef;
  private static String EXPANSION_MODE = "expansionMode";
  private static String PAGE_VARIABLE = "pageVariable";
  private static String BACKGROUND = "background";
  private String[] expansionModeValues = {"normal","minimized","maximized"};
  private String[] backgroundValues = {"light","medium","dark"};
}
