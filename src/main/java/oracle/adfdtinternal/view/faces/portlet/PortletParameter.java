/*
 * Wraps a page-definition parameter element, tagged parameter, whose id is kept in its name
 * attribute and whose mapped page variable is kept in pageVariable.
 */
package oracle.adfdtinternal.view.faces.portlet;

import java.beans.PropertyVetoException;

import oracle.adf.dt.objects.JUDTBaseElementObject;

/**
 * Represents a portlet parameter element.
 */

public class PortletParameter extends JUDTBaseElementObject {
  public PortletParameter() {
    super();
  }
  public static final String PAGE_VARIABLE = "pageVariable";



  public void setPageVariable(String sValue) {
    setXMLAttribute(PAGE_VARIABLE,sValue);
  }

  public String getPageVariable() {
    return getAttribute(PAGE_VARIABLE);
  }

  public String getId() {
    return getAttribute("name");
  }

  /**
   * Rejects null or ids containing ';', keeps only the text after the last dot, so a.b.zip becomes
   * zip, and rejects a trailing dot. The name attribute is written only when it changes.
   */
  public void setId(String text) throws PropertyVetoException {
    String id = text;
    if (id == null || id.indexOf(';') != -1) {
      throwInvalidIdException(id);
    }
    int index = id.lastIndexOf('.');
    if (index >= 0) {
      id = id.substring(index + 1, id.length());
      if (id == null ||
          id.equals("")) {
        throwInvalidIdException(id);
      }
    }

    validateIdAsJavaIdentifier(id);
    if (getId() == null || !getId().equals(id)) {
      setAttribute("name", id);
    }
  }


  /**
   * Returns the xml element tag.
   */
  public String getXMLElementTag() {
    return "parameter";
  }
}
