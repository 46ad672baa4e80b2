/*
 * Builds a static HTML preview of a portlet tag for the visual editor. getAlternateElement wraps
 * the output of generatePortletFragment in an h:outputText element. generatePortletFragment reads
 * the tag's attributes and builds an outer table with an optional header row and a content row.
 * The header's image URLs are based on the path from getRequestContextPath. The portletSkin field
 * carries state between calls: generatePortletFragment sets it, and getStyleClass reads it
 * afterwards.
 */
package oracle.adfdtinternal.model.portlet.addins;

import java.io.File;

import java.lang.reflect.Method;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.ide.Ide;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.webapp.design.DesignTimeDocumentContext;
import oracle.jdevimpl.webapp.design.renderer.FacesActionRenderer;
import oracle.jdevimpl.webapp.design.renderer.utils.FacesUtils;
import oracle.jdevimpl.webapp.model.content.dom.ONode;

/**
 * Renderer for a portlet.
 */

public class PortletDTRenderer extends FacesActionRenderer
{  
  private static final ADFLogger sLogger = PortletJDevDTUtils.getLogger();    

  private static final String CLASS_NAME = PortletDTRenderer.class.getName();
  
  private static final String EXPANSION_MODE_MINIMIZED = "minimized";
  /**
   * CSS class names are built as this prefix plus a part name, with "-" and the skin appended when
   * asked for.
   */
  private final String STYLE_PREFIX = "af_showDetailFrame_";
  
  /**
   * Reset on every generatePortletFragment call. A getStyleClass(name) call made before that
   * assignment would use the previous render's skin, or "" on the first render.
   */
  private String portletSkin = "";
  /**
   * Returns an element using the provided DesignTimeContext and the Element to 
   *          be rendered.
   */
  protected String getAlternateElement(DesignTimeDocumentContext docContext, 
                                       ONode jspNode) {
      // The generated HTML is escaped to fit inside the value attribute, then output with
      // escape="false" so the markup is rendered. For example, "<div" is stored as "&lt;div" and
      // parsed back to "<div".
      return 
            "<h:outputText value=\"" + 
            IdeUtil.replaceHTMLReservedCharacters(generatePortletFragment(docContext, jspNode)) + 
            "\" escape=\"false\" xmlns:h=\"http://java.sun.com/jsf/html\"/>";
  }
  
  /**
   * @param docContext current context
   * @return context path for the portlet 
   */
  private static String getRequestContextPath(DesignTimeDocumentContext docContext) {
      final String METHOD_NAME = "getRequestContextPath";
      
      Assert.startTiming(CLASS_NAME + '.' + METHOD_NAME, "starting", false, false);
      
      // The FacesContext class is looked up by name through the document context, so every call
      // below is made by reflection rather than linked directly.
      Class facesContextClass = FacesUtils.getActionClass(docContext, 
                                                          "javax.faces.context.FacesContext");
      Assert.check(facesContextClass != null, "Unable to locate Faces Context Class.");
      try {
        // Get the required method
        Method getCurrentInstanceMethod = 
            facesContextClass.getMethod("getCurrentInstance", null);
        // The chain is FacesContext.getCurrentInstance() (a static method, so the target is null),
        // then getExternalContext(), then getRequestContextPath(). A null result at any step
        // throws NullPointerException, which the catch below handles.
        Object facesContext = 
            getCurrentInstanceMethod.invoke(null, null);
        Method getExternalContextMethod = 
            facesContext.getClass().getMethod("getExternalContext", null);
        Object externalContext = 
            getExternalContextMethod.invoke(facesContext, null);
        Method getRequestContextPathMethod = 
            externalContext.getClass().getMethod("getRequestContextPath", null);
        Object requestContextPath = 
            getRequestContextPathMethod.invoke(externalContext, null);
        Assert.endTiming(CLASS_NAME + '.' + METHOD_NAME, METHOD_NAME, null, true, false);
        return requestContextPath.toString();
      } catch (Exception e) {
          sLogger.warning(CLASS_NAME, METHOD_NAME, ExtRes.getString(ExtRes.ERROR_GETTING_FACES_CONTEXT)); 
          Assert.printStackTrace(e);
          Assert.endTiming(CLASS_NAME + '.' + METHOD_NAME, "exception - get request", null, false, false);
          // Fallback base path: a jar URL into custComps.jar under the Oracle home. Images then
          // resolve as "jar:file:.../custComps.jar!/META-INF/adf/images/actions.gif".
          return "jar:" + new File(Ide.getOracleHomeDirectory(), "adfp/lib/custComps.jar").toURI() + 
                  "!/META-INF";
      }  
  }
  
  /** Gets the portlet ID
   * 
   * @param jspNode The JSP Node
   * @return portlet ID
   */  
  private String getPortletId(ONode jspNode) {
    // This method has no fallback, unlike getAttributeValue. Any exception goes to the caller;
    // generatePortletFragment calls it inside a try, so there the failure is only logged.
    return jspNode.getAttribute("portletType").getValue();
  }
  
  /**
   * Safely get an attribute from an ONode, using a
   * try/catch to fall back to an empty value
   * @return The attribute value
   */
  private String getAttributeValue(ONode node, String attributeName) {
    String METHOD_NAME = "getAttributeValue";

    // Any exception, such as an absent attribute, becomes "". Callers treat "" as "not set".
    try {
      return node.getAttribute(attributeName).getValue();
    }
    catch (Exception e) {
      return "";
    }
  }

  private String getStyleClass(String name, boolean appendSkin) {
    // Example: with portletSkin "light", getStyleClass("header") gives `
    // class="af_showDetailFrame_header-light" `. The surrounding spaces let the result sit
    // directly between other attributes.
    return " class=\"" + STYLE_PREFIX + name + 
           (appendSkin ? "-" + portletSkin : "") + "\" ";
  }
  
  private String getStyleClass(String name) {
    return getStyleClass(name, true);
  }
  
  /** Generates the static HTML which is going to be rendered 
   * 
   * @param docContext current document context 
   * @param node node element for portlet
   * @return the portlet fragment as HTML
   */   
  private String generatePortletFragment(DesignTimeDocumentContext docContext, 
                                         ONode node) {
    final String METHOD_NAME = "generatePortletFragment";

    long startTime = System.currentTimeMillis();
    String portletWidth = "";
    String portletHeight = "";
    String portletName = "";
    String portletIcon = "";
    String inlineStyle = "";
    // These defaults are overwritten below. A missing displayHeader therefore reads as "", and the
    // header is still shown, because only the exact value "false" hides it.
    String displayHeader = "true";
    String expansionMode = "";
    
    
    portletWidth = getAttributeValue(node, "width");
    portletHeight = getAttributeValue(node, "height");
    portletName =  getAttributeValue(node, "text");
    inlineStyle = getAttributeValue(node, "inlineStyle");
    displayHeader = getAttributeValue(node, "displayHeader");    
    expansionMode = getAttributeValue(node, "expansionMode");
    // This must be assigned before any getStyleClass(name) call that appends the skin, such as the
    // one for the content class at 458.
    portletSkin = getAttributeValue(node, "background");
    
    // An empty background attribute falls back to the "light" skin. That skin also names the
    // corner images, e.g. "light-quarter_topleft.gif".
    if (portletSkin.equals(""))
      portletSkin = "light";
      
    // Non-empty sizes become attribute text, e.g. "300" becomes ` width="300"`. The height string
    // is used again on the content table.
    if (!"".equals(portletWidth))
        portletWidth = " width=\"" + portletWidth + "\"";

    if (!"".equals(portletHeight))
        portletHeight = " height=\"" + portletHeight + "\"";


    // Uses the skinned content class by default. The no-header branch below replaces it with
    // "no-header-content".
    String sContentStyleClass = getStyleClass("content");
    
    // With no text attribute, the name is looked up from the provider manager by portletType. On
    // any failure a warning is logged and the title stays empty.
    if (portletName.equals(""))
    {
        try 
        {
            PortletProviderManager ptlManager = 
              PortletJDevDTUtils.getPortletProviderManager(docContext.getIdeNodeContext());
            // Check the portlet id
            portletName = ptlManager.getPortlet(getPortletId(node)).getName();
        }
        catch (Exception e)
        {
            sLogger.warning(CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERR_PROV_MGR_CONTEXT, e.toString()));
        }
    }

    // The outer div and the table both get the unskinned "container" class.
    String fragment = "<div " + getStyleClass("container", false) + "id=\"outerContainer\">\n" +
                      "<table cellspacing=\"0\" cellpadding=\"0\"" +
                      portletWidth +
                      portletHeight;
    if (!"".equals(inlineStyle))
        fragment += " style=\"" + inlineStyle + "\"";
    fragment += " id=\"pt0\"" +
                getStyleClass("container", false) +
                ">\n";

    // The request context path is only looked up when the header is drawn. Its value prefixes
    // every header image and the icon.
    if (!displayHeader.equals("false"))
    {
        String contextPath = getRequestContextPath(docContext);
        String imgPath = contextPath + "/adf/images/";
        String actionsImg = imgPath + "actions.gif";
        String leftCurveImg = imgPath + portletSkin + "-quarter_topleft.gif";
        String rightCurveImg = imgPath + portletSkin + "-quarter_topright.gif";
        String minimizeMaximizeImg; 
        // A minimized portlet shows the expand image; any other expansionMode shows the minimize
        // image.
        if (expansionMode.equals(EXPANSION_MODE_MINIMIZED))
          minimizeMaximizeImg = imgPath + "expand.gif"; 
        else
          minimizeMaximizeImg = imgPath + "minimize.gif";
        
        portletIcon = getAttributeValue(node, "icon");
        fragment += "<tr>\n" +
 	                  "<td>\n" +
 	                  "<div id=\"headerDiv\">\n" +
 	                  "<table id=\"pt1\" cellspacing=\"0\" cellpadding=\"0\" " + getStyleClass("header") + ">\n" +
 	                  "<tr id=\"pr1\">\n" +
 	                  "<td id=\"prc1\" width=\"9px\">" + 
 	                  "<img src=\"" + leftCurveImg + "\"></td>\n" +
 	                  "<td id=\"prc2\" align=\"left\" nowrap=\"true\" " + getStyleClass("header-top-border") + ">" +
 	                  "<img src=\"" + minimizeMaximizeImg + "\"" + 
                    getStyleClass("actions-image-separator", false) +
                    "style=\"display:inline\">";
        // The icon attribute is appended directly to the context path, e.g. "/img/p.gif" becomes
        // contextPath + "/img/p.gif".
        if (!"".equals(portletIcon))
          fragment += "<img src=\"" + contextPath + portletIcon + "\" border=\"0\">";                      
        fragment += portletName + "</td>\n" +
 	                  "<td id=\"prc3\" align=\"right\" " + 
                    "width=\"18px\"" + getStyleClass("header-top-border") + ">" +
                    "<img alt=\"Actions\" src=\"" + 
                    actionsImg + "\" " +
                    getStyleClass("actions-image-separator", false) + ">" + 
                    "</td>\n " +                    
 	                  "<td id=\"prc4\" " +
  		                "width=\"9px\">" + 		  		  		 
                    "<img src=\"" + rightCurveImg + "\"></td>\n" +
 	                  "</tr>\n" + 
                    " </table>\n" +
 	                  "</div>\n" +
                    " </td> \n </tr> \n";
     }
     else
        sContentStyleClass = getStyleClass("no-header-content");

     // Minimized portlets get no content row; the content row closes its own cell and row.
     if (!expansionMode.equals(EXPANSION_MODE_MINIMIZED)) {
        fragment += "<tr height=\"100%\"> \n" +
                    " <td> \n" +
                    "<div id=\"contentDiv\">" +
                    "<table id=\"pt2\" cellspacing=\"4\" cellpadding=\"4\" " +
                    portletHeight +
                    sContentStyleClass +
                    "width=\"100%\">\n" +
                    "<tr id=\"pt2r1\">\n" + 
                    "<td id=\"pt2r1c1\" align=\"center\">\n" + 
                    ExtRes.getString(ExtRes.PORTLET_RENDERER_PLACEHOLDER) +
                    "</td></tr>\n </table>\n" +
                    "</div>\n" +
                    "</td>\n" +
                    "</tr>\n";
     }
     // Closes the table and div opened at the start of the fragment, whichever rows were added.
     fragment += "</table></div>";        
    // Logs the elapsed build time and the full HTML at the finest level.
    sLogger.finest(CLASS_NAME, METHOD_NAME, 
                   "[Elapsed time: " + (System.currentTimeMillis() - startTime) + 
                   "ms ]\n" + fragment);
    return fragment;
  }
}
