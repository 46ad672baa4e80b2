/*
 * Holds the default-locale text for the portlet design-time extension as twelve key/value pairs,
 * read through the standard ResourceBundle lookup. The public constants repeat each key, so
 * callers can pass a constant rather than a literal; a key renamed in one place but not the other
 * no longer resolves.
 */
package oracle.adfdtinternal.model.portlet.resource;

import java.util.ListResourceBundle;

public class ListExtRes extends ListResourceBundle {
    /**
     * Returns the shared static array itself, which ListResourceBundle turns into its lookup table
     * when the first key is requested.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is {key, value}. The PORTLET_DT_EXT value ends with a space, and that space is
     * returned as part of the text.
     */
    static final Object[][] contents = {
        {"DATA_PORTLET", "Portlets"},
        {"MODEL", "model"},
        {"PORTLET_DT_EXT", "Oracle WebCenter Extension "},
        {"MODEL_JPR", "Model.jpr"},
        {"VIEW_AND_CONTROLLER", "View and Controller"},
        {"PORTLET", "portlet"},
        {"DATA_MODEL", "Model"},
        {"VIEW", "view"},
        {"VIEWCONTROLLER_JPR", "ViewController.jpr"},
        {"WEB_APP_PORTAL_DESC", "This application template is configured for building a WebCenter application. It consists of three projects: one for creating Java and Oracle PDK portlet providers, one for using the Content Repository to view content within your application, and another project for view and controller components (JSF) that consume the portlets (Portlet)."},
        {"PORTLET_JPR", "Portlets.jpr"},
        {"WEB_APP_PORTAL", "WebCenter Application [Portlet, Content Repository, JSF]"},
    };

    public static final String DATA_PORTLET = "DATA_PORTLET";
    public static final String MODEL = "MODEL";
    public static final String PORTLET_DT_EXT = "PORTLET_DT_EXT";
    public static final String MODEL_JPR = "MODEL_JPR";
    public static final String VIEW_AND_CONTROLLER = "VIEW_AND_CONTROLLER";
    public static final String PORTLET = "PORTLET";
    public static final String DATA_MODEL = "DATA_MODEL";
    public static final String VIEW = "VIEW";
    public static final String VIEWCONTROLLER_JPR = "VIEWCONTROLLER_JPR";
    public static final String WEB_APP_PORTAL_DESC = "WEB_APP_PORTAL_DESC";
    public static final String PORTLET_JPR = "PORTLET_JPR";
    public static final String WEB_APP_PORTAL = "WEB_APP_PORTAL";
}
