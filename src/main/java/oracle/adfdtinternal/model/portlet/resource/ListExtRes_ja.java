/*
 * Gives values for the same twelve keys as ListExtRes. ResourceBundle.getBundle picks this class
 * when the requested locale's language is ja and falls back to ListExtRes, the base bundle, for
 * any key this class lacks. The constants repeat the base class's key strings, so a lookup through
 * either class's constants uses the same key.
 */
package oracle.adfdtinternal.model.portlet.resource;

import java.util.ListResourceBundle;

public class ListExtRes_ja extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Values are Unicode escapes so the source stays ASCII. MODEL, PORTLET, VIEW and the three
     * .jpr values are identical to the base bundle, so the names they produce do not change with
     * locale.
     */
    static final Object[][] contents = {
        {"DATA_PORTLET", "\u30dd\u30fc\u30c8\u30ec\u30c3\u30c8"},
        {"MODEL", "model"},
        {"PORTLET_DT_EXT", "Oracle WebCenter\u62e1\u5f35\u6a5f\u80fd "},
        {"MODEL_JPR", "Model.jpr"},
        {"VIEW_AND_CONTROLLER", "\u30d3\u30e5\u30fc\u3068\u30b3\u30f3\u30c8\u30ed\u30fc\u30e9"},
        {"PORTLET", "portlet"},
        {"DATA_MODEL", "\u30e2\u30c7\u30eb"},
        {"VIEW", "view"},
        {"VIEWCONTROLLER_JPR", "ViewController.jpr"},
        {"WEB_APP_PORTAL_DESC", "\u3053\u306e\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u30fb\u30c6\u30f3\u30d7\u30ec\u30fc\u30c8\u306f\u3001WebCenter\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306e\u69cb\u7bc9\u7528\u306b\u69cb\u6210\u3055\u308c\u3066\u3044\u307e\u3059\u3002Java\u304a\u3088\u3073Oracle PDK\u30dd\u30fc\u30c8\u30ec\u30c3\u30c8\u30fb\u30d7\u30ed\u30d0\u30a4\u30c0\u306e\u4f5c\u6210\u7528\u306b1\u3064\u3001\u30b3\u30f3\u30c6\u30f3\u30c4\u30fb\u30ea\u30dd\u30b8\u30c8\u30ea\u3092\u4f7f\u7528\u3057\u305f\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u5185\u306e\u30b3\u30f3\u30c6\u30f3\u30c4\u306e\u8868\u793a\u7528\u306b1\u3064\u3001\u3055\u3089\u306b\u30dd\u30fc\u30c8\u30ec\u30c3\u30c8(Portlet)\u3092\u4f7f\u7528\u3059\u308b\u30d3\u30e5\u30fc\u304a\u3088\u3073\u30b3\u30f3\u30c8\u30ed\u30fc\u30e9\u30fb\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8(JSF)\u7528\u306b1\u3064\u3001\u8a083\u3064\u306e\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u3067\u69cb\u6210\u3055\u308c\u3066\u3044\u307e\u3059\u3002"},
        {"PORTLET_JPR", "Portlets.jpr"},
        {"WEB_APP_PORTAL", "WebCenter\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3[\u30dd\u30fc\u30c8\u30ec\u30c3\u30c8\u3001\u30b3\u30f3\u30c6\u30f3\u30c4\u30fb\u30ea\u30dd\u30b8\u30c8\u30ea\u3001JSF]"},
    };

    /**
     * These constants must stay equal to the key strings in the contents array above and in
     * ListExtRes.
     */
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
