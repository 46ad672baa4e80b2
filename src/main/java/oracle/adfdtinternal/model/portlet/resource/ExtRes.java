/*
 * Holds the English interface, log and error text for the portlet producer tooling in one
 * positional array, and hands it out through static accessors keyed by int constants. Each int
 * constant is the zero-based position of the contents entry whose label comment repeats its name,
 * so WELCOME is 0 and selects "Welcome". The class is itself an ArrayResourceBundle whose
 * getContents returns that array. One bundle is obtained from BundleLoader under this class's own
 * name when the class initializes, and it is kept in a static field. Every static accessor passes
 * its code to that shared bundle, so callers only pass a constant and need no setup call first.
 */
package oracle.adfdtinternal.model.portlet.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Accessor convenience class for resources
 */
public final class ExtRes extends ArrayResourceBundle {

  /**
   * Assigned once during class initialization by asking BundleLoader for the bundle named by this
   * class's fully qualified name, using this class's own loader. Every static accessor below reads
   * from this one object. The result is cast to ArrayResourceBundle, so a bundle of any other type
   * would throw ClassCastException and fail class initialization. Later uses of the class would
   * then fail with NoClassDefFoundError. It is declared above contents, so it is assigned first in
   * textual order.
   */
  static private final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(ExtRes.class.getName(), ExtRes.class.getClassLoader());

  /**
   * Keys start here. Each value is the position of one entry in contents, and the two lists must
   * keep the same order: WELCOME (0) pairs with "Welcome" and FINISH (1) with "Finish". The label
   * comment before each entry carries no meaning to the compiler, so only position links a key to
   * its text. Add a string by appending it to contents and giving it the next free number.
   * Inserting one in the middle would move every later key onto the wrong text.
   */
  public static final int WELCOME = 0;
  public static final int FINISH = 1;
  public static final int NAME = 2;
  /**
   * Proxy settings text: a panel description, two field labels, a checkbox caption and a section
   * heading. The text for PROXY_PORT ends with a trailing space, and that space is part of the
   * returned label.
   */
  public static final int HTTP_PROXY_DESC = 3;
  public static final int PROXY_HOST = 4;
  public static final int PROXY_PORT = 5;
  public static final int USE_PROXY = 6;
  public static final int PROXY_DETAILS = 7;
  /**
   * Four panel titles. Position 8 holds "Name" even though the key says GENERAL, so the number,
   * not the wording of the key, decides what text a caller gets back.
   */
  public static final int PANEL_TITLE_GENERAL = 8;
  public static final int PANEL_TITLE_CONNECTION = 9;
  public static final int PANEL_TITLE_REGISTRATION_DETAILS = 10;
  public static final int PANEL_TITLE_USER_CATEGORIES = 11;
  /**
   * Navigator status texts with no placeholders. Keys 13 and 14 are the lines written just before
   * and just after the call that adds the producers folder to the navigator; their text names
   * UpdateMessage.fireChildAdded.
   */
  public static final int PRODUCERS_FOLDER_CREATED = 12;
  public static final int BEFORE_REFRESH_NAVIGATOR = 13;
  public static final int AFTER_REFRESH_NAVIGATOR = 14;
  /**
   * Refresh confirmation prompt and its dialog title. The prompt has a single {0} right after the
   * words Portlet Producer, so it is meant for the one-argument format with the producer's name.
   */
  public static final int PRODUCER_REFRESH_MSG = 15;
  public static final int PRODUCER_REFRESH_TITLE = 16;
  /**
   * Deregister prompt and title. The prompt has one {0} for the producer and warns that
   * registration data is removed both locally and at the remote producer. The title has no
   * placeholder.
   */
  public static final int PRODUCER_DELETE_MSG = 17;
  public static final int PRODUCER_DELETE_TITLE = 18;
  /**
   * Dialog title whose text reads "Add Portlet". The matching failure texts are
   * ERROR_PORTLET_CLONE (249) and ERROR_PORTLET_CLONE_HTTP (250), both of which also take one {0}.
   */
  public static final int PORTLET_CLONE_TITLE = 19;
  /**
   * Status lines for refresh and deregister. They pair a completion text with an in-progress text,
   * and each of the four takes one {0} for the producer name.
   */
  public static final int PRODUCER_REFRESH_COMPLETE = 20;
  public static final int PRODUCER_REFRESH_IN_PROGRESS = 21;
  public static final int PRODUCER_DELETE_COMPLETE = 22;
  public static final int PRODUCER_DELETE_IN_PROGRESS = 23;
  /**
   * Connection test texts. The two titles at 24 and 25 have no placeholder, while keys 26 to 28
   * (in progress, success, failure) each put the connection name into {0}.
   */
  public static final int PRODUCER_TEST_CONN_TITLE = 24;
  public static final int PRODUCER_TEST_CONN_PROGRESS_TITLE = 25;
  public static final int PRODUCER_TEST_CONN_IN_PROGRESS = 26;
  public static final int PRODUCER_TEST_CONN_SUCCESS = 27;
  public static final int PRODUCER_TEST_CONN_FAILED = 28;
  /**
   * Log texts that each take one {0}, placed where the application name goes: one reports that the
   * provider manager was found and the other that configuration was not yet initialized.
   */
  public static final int FILTER_PPM_INIT = 29;
  public static final int ADF_CONFIG_NOT_INIT = 30;
  /**
   * Context menu labels with no placeholders. The labels that open a wizard or dialog end in
   * "..."; Refresh, Deregister and the connection test do not.
   */
  public static final int MENU_ITEM_NEW_PDK_PROVIDER = 31;
  public static final int MENU_ITEM_NEW_WSRP_PROVIDER = 32;
  public static final int MENU_ITEM_REFRESH_PRODUCER = 33;
  public static final int MENU_ITEM_EDIT_PRODUCER = 34;
  public static final int MENU_ITEM_DELETE_PRODUCER = 35;
  public static final int MENU_ITEM_TEST_CONNECTION = 36;
  /**
   * Labels for the three-way choice that the post-update prompts PDK_POST_UPDATE_REFRESH (70) and
   * WSRP_POST_UPDATE_REFRESH (105) describe: save and refresh, save only, or cancel.
   */
  public static final int BUTTON_SAVE_AND_REFRESH = 37;
  public static final int BUTTON_SAVE_DO_NOT_REFRESH = 38;
  public static final int BUTTON_CANCEL = 39;
  /**
   * Plain display nouns for the two node kinds, with no placeholders.
   */
  public static final int PRODUCER = 40;
  public static final int PORTLET = 41;
  /**
   * Texts for the PDK registration wizard: gallery entry, welcome heading, welcome help, and
   * separate titles for registering and editing. The WSRP counterparts are at 73 to 77.
   */
  public static final int PDK_NEW_GALLERY_ITEM = 42;
  public static final int PDK_WIZ_WELCOME = 43;
  public static final int PDK_WIZ_WEL_HLP = 44;
  public static final int PDK_WIZ_TITLE = 45;
  public static final int PDK_WIZ_TITLE_EDIT = 46;
  /**
   * Connection panel description and label. The label at 48 ends with a trailing space, which is
   * kept in the returned text.
   */
  public static final int URLCONNECTION_DETAILS = 47;
  public static final int URLCONNECTION_LABEL = 48;
  /**
   * The stored label contains a literal ampersand before "Endpoint". It is part of the string, so
   * whatever draws the label decides how that character is shown.
   */
  public static final int URLCONNECTION_ENDPOINT = 49;
  public static final int PDK_PANEL_GEN_PROP_HINT = 50;
  /**
   * Field labels for PDK registration details. The texts for DEF_TIMEOUT (53) and SUBSCRIBER_ID
   * (54) end with a trailing space; SHARED_KEY and SERVICE_ID do not.
   */
  public static final int SHARED_KEY = 51;
  public static final int SERVICE_ID = 52;
  public static final int DEF_TIMEOUT = 53;
  public static final int SUBSCRIBER_ID = 54;
  /**
   * Holds a resource path ending in ".gif", not display text. It is one of only three path
   * entries, with WIZARD_ICON_NEW (153) and WIZARD_ICON_EDIT (154), and these are the codes that
   * suit getIcon and getImage.
   */
  public static final int ICON = 55;
  /**
   * Field hints. The subscriber ID hint has a register form (56) and an edit form (57) because the
   * text differs once the ID has already been sent to the producer.
   */
  public static final int HINT_SUBSCRIBER_ID_REG = 56;
  public static final int HINT_SUBSCRIBER_ID_EDIT = 57;
  public static final int HINT_SHARED_KEY = 58;
  public static final int HINT_ADV_REG_DETAILS = 59;
  /**
   * Sessions option: key 60 is the heading text and key 61 is the checkbox caption, despite HINT
   * being in the first key's name.
   */
  public static final int HINT_SESSION_FREQUENCY = 60;
  public static final int SESSION_FREQUENCY = 61;
  /**
   * Progress dialog title and message pairs for PDK register (62, 63) and edit (64, 65). None take
   * a placeholder, so getString is enough for them.
   */
  public static final int PDK_REG_PROGRESS_TITLE = 62;
  public static final int PDK_REG_PROGRESS_MSG = 63;
  public static final int PDK_EDIT_PROGRESS_TITLE = 64;
  public static final int PDK_EDIT_PROGRESS_MSG = 65;
  /**
   * Result dialog titles for PDK register and edit, followed by their success messages at 68 and
   * 69, each of which takes one {0} for the producer name.
   */
  public static final int PDK_PROV_REG_TITLE = 66;
  public static final int PDK_PROV_EDIT_TITLE = 67;
  public static final int PDK_PROV_REG_SUCCESS = 68;
  public static final int PDK_PROV_EDIT_SUCCESS = 69;
  /**
   * Asks whether to refresh after saving, with one {0} for the producer. The square-bracketed Yes,
   * No and Cancel are plain characters in the text, not placeholders.
   */
  public static final int PDK_POST_UPDATE_REFRESH = 70;
  /**
   * External application option. Key 71 is the checkbox caption and key 72 reports the chosen name
   * through {0}; ERROR_EXTERNAL_APP_NOT_SELECTED (236) quotes the caption's wording.
   */
  public static final int PDK_USE_EXTERNAL_APP = 71;
  public static final int PDK_SELECTED_EXTERNAL_APP = 72;
  /**
   * WSRP counterparts of the PDK wizard texts at 42 to 46: gallery entry, register and edit
   * titles, welcome heading and help.
   */
  public static final int WSRP_NEW_GALLERY_ITEM = 73;
  public static final int WSRP_WIZ_TITLE = 74;
  public static final int WSRP_WIZ_TITLE_EDIT = 75;
  public static final int WSRP_WIZ_WELCOME = 76;
  public static final int WSRP_WIZ_WEL_HLP = 77;
  /**
   * WSRP progress title and message pairs for register (78, 79) and edit (80, 81), with no
   * placeholders.
   */
  public static final int WSRP_REG_TITLE = 78;
  public static final int WSRP_REG_PROGRESS_MSG = 79;
  public static final int WSRP_EDIT_TITLE = 80;
  public static final int WSRP_EDIT_PROGRESS_MSG = 81;
  /**
   * Panel hints for the WSRP name, connection and registration pages.
   */
  public static final int WSRP_PANEL_GEN_PROP_HINT = 82;
  public static final int WSCONNECTION_DETAILS = 83;
  public static final int WSRP_REG_HELP = 84;
  /**
   * Registration property page: key 85 introduces a property table and key 86 replaces it when the
   * producer declares none. Keys 87 to 89 are the column headings name, description and value.
   */
  public static final int WSRP_RGPROP_HELP = 85;
  public static final int WSRP_NO_REG_PROPERTIES = 86;
  public static final int WSRP_RGPROP_TITLE_NAME = 87;
  public static final int WSRP_RGPROP_TITLE_DESC = 88;
  public static final int WSRP_RGPROP_TITLE_VAL = 89;
  /**
   * User category mapping page: a help paragraph, then three column headings. The value column is
   * headed J2EE Security Role, matching the help text's mapping of categories to roles.
   */
  public static final int WSRP_USR_CAT_HLP = 90;
  public static final int WSRP_USR_CAT_NAME = 91;
  public static final int WSRP_USR_CAT_DESC = 92;
  public static final int WSRP_USR_CAT_VAL = 93;
  /**
   * Completion heading and confirmation dialog title, both fixed text.
   */
  public static final int WSRP_REG_COMPLETE = 94;
  public static final int WSRP_REG_CONF_TITLE = 95;
  /**
   * Shown in place of the mapping table when the producer declares no user categories; the help
   * text at 90 covers the opposite case.
   */
  public static final int WSRP_USER_PANEL_HINT_NO_USERS = 96;
  /**
   * Two success texts with one {0}. The variant at 98 also asks whether to map user categories
   * now, so it suits a yes/no dialog rather than a plain message.
   */
  public static final int WSRP_PROV_REG_SUCCESS = 97;
  public static final int WSRP_PROV_REG_SUCCESS_HAS_USER_CATS = 98;
  /**
   * Key 99 is a warning heading, and keys 100 and 101 each start with "- " so they read as bullet
   * lines beneath it. Both bullet texts end with a trailing space.
   */
  public static final int WSRP_PROV_REG_SUCCESS_EXTRA = 99;
  public static final int WSRP_PROV_REG_TAG_LIB_FAILURE = 100;
  public static final int WSRP_PROV_REG_SEC_UPDT_FAILURE = 101;
  /**
   * WSRP edit success with one {0}, then the register and edit result dialog titles at 103 and
   * 104.
   */
  public static final int WSRP_PROV_EDIT_SUCCESS = 102;
  public static final int WSRP_PROV_REG_TITLE = 103;
  public static final int WSRP_PROV_EDIT_TITLE = 104;
  /**
   * WSRP form of the post-update refresh prompt at 70, with one {0} and the same bracketed
   * choices.
   */
  public static final int WSRP_POST_UPDATE_REFRESH = 105;
  /**
   * Progress text with no placeholder for creating the WSRP connection.
   */
  public static final int WSRP_CONNECTION_CREATION = 106;
  /**
   * Security panel heading and its description.
   */
  public static final int WSRP_SECURITY = 107;
  public static final int WSRP_SECURITY_DETAILS = 108;
  /**
   * Token profile label, then its three choices in order: none (110), username (111) and SAML
   * (112).
   */
  public static final int WSRP_TOKEN_PROFILE = 109;
  public static final int WSRP_TOKEN_PROFILE_NONE = 110;
  public static final int WSRP_TOKEN_PROFILE_USERNAME = 111;
  public static final int WSRP_TOKEN_PROFILE_SAML = 112;
  /**
   * Default user field label and the authentication section heading.
   */
  public static final int WSRP_DEFAULT_USER = 113;
  public static final int WSRP_AUTHENTICATION = 114;
  /**
   * Signature section heading and the help text that asks for a token reference; the two choices
   * it refers to are at 127 and 128.
   */
  public static final int WSRP_SIGNATURE = 115;
  public static final int WSRP_SIGNATURE_DETAILS = 116;
  /**
   * Key store section heading and its help text, which covers both the store location and the
   * signing key alias.
   */
  public static final int WSRP_KEY_STORE = 117;
  public static final int WSRP_KEY_STORE_DETAILS = 118;
  /**
   * Key store field labels for path, password and type.
   */
  public static final int WSRP_KEY_STORE_PATH = 119;
  public static final int WSRP_KEY_STORE_PASSWORD = 120;
  public static final int WSRP_KEY_STORE_TYPE = 121;
  /**
   * The two store type choices: Java KeyStore, and a wallet store type.
   */
  public static final int WSRP_KEY_STORE_TYPE_JKS = 122;
  public static final int WSRP_KEY_STORE_TYPE_ORACLE_WALLET = 123;
  /**
   * Field labels for the signature key alias, the signature key password and the issuer name.
   */
  public static final int WSRP_SIGNATURE_KEY_ALIAS = 124;
  public static final int WSRP_SIGNATURE_KEY_PASSWORD = 125;
  public static final int WSRP_ISSUER_NAME = 126;
  /**
   * The two token reference choices for the signature section.
   */
  public static final int WSRP_BINARY_SEC_TOKEN = 127;
  public static final int WSRP_SUBJECT_KEY_IDENTIFIER = 128;
  /**
   * Browse button caption and the title of the key store open dialog.
   */
  public static final int WSRP_BROWSE_KEY_STORE = 129;
  public static final int WSRP_OPEN_KEY_STORE = 130;
  /**
   * Final wizard page heading and text, with no placeholders.
   */
  public static final int WSRP_FINISHED_REGISTRATION = 131;
  public static final int WSRP_FINISH_REG_DETAILS = 132;
  /**
   * Key 133 reports the opened store through {0}. Key 134 names the file type group used to filter
   * key store files.
   */
  public static final int WSRP_OPEN_KEY_STORE_SUCCESS = 133;
  public static final int WSRP_KEY_STORE_FILE_TYPES = 134;
  /**
   * Design-time context log lines (created, reused, closed, exists, missing), each with one {0}
   * for the application.
   */
  public static final int CTX_CREATED = 135;
  public static final int CTX_GET_EXISTING = 136;
  public static final int CTX_CLOSED = 137;
  public static final int CTX_EXISTS = 138;
  public static final int CTX_NOT_EXISTS = 139;
  /**
   * Has no placeholder and ends with ": ", so the element count is appended to the returned string
   * by concatenation rather than through format.
   */
  public static final int PORTLET_ELEMENT_CNT = 140;
  /**
   * Log lines with no placeholders for the grammar refresh, the change event and the component
   * palette refresh.
   */
  public static final int GRAMMAR_REFRESH = 141;
  public static final int FIRE_EVENT = 142;
  public static final int START_REFRESH = 143;
  public static final int COMPLETE_REFRESH = 144;
  /**
   * Technology scope texts in a fixed pattern: label, long description, added notice and
   * already-exists notice.
   */
  public static final int TECH_SCOPE_LABEL = 145;
  public static final int TECH_SCOPE_DESC = 146;
  public static final int TECH_SCOPE_ADDED = 147;
  public static final int TECH_SCOPE_EXISTS = 148;
  /**
   * Second technology scope, using the same four-entry pattern as 145 to 148.
   */
  public static final int CR_TECH_SCOPE_LABEL = 149;
  public static final int CR_TECH_SCOPE_DESC = 150;
  public static final int CR_TECH_SCOPE_ADDED = 151;
  public static final int CR_TECH_SCOPE_EXISTS = 152;
  /**
   * Image paths for the wizard header when registering (153) and editing (154), used through
   * getIcon or getImage like ICON at 55.
   */
  public static final int WIZARD_ICON_NEW = 153;
  public static final int WIZARD_ICON_EDIT = 154;
  /**
   * Log lines with no placeholders confirming each registration step of the extension.
   */
  public static final int CONFIG_TASK_ADDED = 155;
  public static final int XMLEF_MD_PROV_REGISTERED = 156;
  public static final int PTL_TAG_LIB_REGISTERED = 157;
  public static final int PTL_BINDING_SCHEMA_REGISTERED = 158;
  public static final int PTL_BINDING_MD_REGISTERED = 159;
  /**
   * Text drawn where portlet content would appear; the square brackets are literal characters.
   */
  public static final int PORTLET_RENDERER_PLACEHOLDER = 160;
  /**
   * Deployment profile wizard texts: short label, long description and title.
   */
  public static final int DEPLOY_WIZARD_SHORT_LABEL = 161;
  public static final int DEPLOY_WIZARD_LONG_LABEL = 162;
  public static final int DEPLOY_WIZARD_TITLE = 163;
  /**
   * Deployment file labels at 164 and 165, then progress lines for exporting metadata (166) and
   * packaging (167).
   */
  public static final int DEPLOY_PORTLET_FILE_TYPE = 164;
  public static final int DEPLOY_PORTLET_DEPLOY_FILE = 165;
  public static final int DEPLOY_PORTLET_EXPORT = 166;
  public static final int DEPLOY_EXTAPP_PACKAGE = 167;
  /**
   * Error text with no placeholder for a failed delete of the export directory.
   */
  public static final int DEPLOY_DELETE_DIR_ERROR = 168;
  /**
   * Label for the targeted EAR and the progress line for creating it.
   */
  public static final int DEPLOY_TARGETED_EAR = 169;
  public static final int DEPLOY_CREATE_EAR = 170;
  /**
   * Title of the deployment progress dialog, and the text for a missing target MDS path.
   */
  public static final int DEPLOY_PROGRESS_TITLE = 171;
  public static final int DEPLOY_MDS_PATH_NULL = 172;
  /**
   * MDS path dialog texts: title, long hint, field label, browse button and the caption of the
   * do-not-show-again checkbox.
   */
  public static final int DEPLOY_DIALOG_TITLE = 173;
  public static final int DEPLOY_DIALOG_HINT = 174;
  public static final int DEPLOY_DIALOG_PATH_LABEL = 175;
  public static final int DEPLOY_DIALOG_BROWSE_BUTTON = 176;
  public static final int DEPLOY_HIDE_DIALOG_LABEL = 177;
  /**
   * Key 178 is a title. Key 179 wraps its {0} in escaped double quotes, so for a path such as out
   * the text reads "out" directory does not exist or cannot be created.
   */
  public static final int DEPLOY_INVALID_DIR = 178;
  public static final int DEPLOY_MDS_PATH_ERROR = 179;
  /**
   * Key 180 places {0} in square brackets after the words target MDS path. Key 181 takes the
   * backup name in {0}, and key 182 is a fixed cancel message.
   */
  public static final int DEPLOY_USE_SAVED_PREF = 180;
  public static final int DEPLOY_BACKUP_GEN_EAR = 181;
  public static final int DEPLOY_DIALOG_CANCEL = 182;
  /**
   * Web service descriptor log lines: nodes found null in the project or the source, and added V1
   * and V2 service descriptions. None take placeholders.
   */
  public static final int DEST_ORCL_WS_NODE_NULL = 183;
  public static final int SOURCE_ORCL_WS_NODE_NULL = 184;
  public static final int ADDED_V1_WEB_SERVICE_DESC = 185;
  public static final int ADDED_V2_WEB_SERVICE_DESC = 186;
  /**
   * web.xml log lines: null destination or source node, a null source URL from the jar, and added
   * V1 and V2 service-ref entries.
   */
  public static final int DEST_WEB_XML_NODE_NULL = 187;
  public static final int SOURCE_WEB_XML_NODE_NULL = 188;
  public static final int SOURCE_WEB_XML_URL_NULL = 189;
  public static final int ADDED_V1_SERVICE_REF = 190;
  public static final int ADDED_V2_SERVICE_REF = 191;
  /**
   * Error texts start here. Key 192 wraps any exception text in {0} and ends with a trailing
   * space; key 193 is a short "Error:" prefix.
   */
  public static final int ERR_GEN_EXC = 192;
  public static final int ERROR = 193;
  /**
   * Initialization failures: the model failure at 194 has no placeholder, while the extension
   * failure at 195 takes the cause in {0}.
   */
  public static final int ERROR_INIT_PTLMODEL = 194;
  public static final int ERR_ADDIN_INIT = 195;
  /**
   * Timeout validation: key 196 is fixed text, while key 197 shows the rejected value in
   * parentheses through {0}.
   */
  public static final int ERR_INVALID_TIMEOUT = 196;
  public static final int ERR_EXC_INVALID_TIMEOUT = 197;
  /**
   * Registration name validation texts for a missing name, a duplicate name and a failed
   * uniqueness check.
   */
  public static final int ERR_MISSING_NAME = 198;
  public static final int ERR_NAME_NOT_UNIQUE = 199;
  public static final int ERR_UNIQUE_NAME_CHECK = 200;
  /**
   * Key 201 is a dialog title. Keys 202 to 204 each take the producer name in {0} for register,
   * get and update failures.
   */
  public static final int ERR_TITLE_REG = 201;
  public static final int ERROR_REG_PRODUCER = 202;
  public static final int ERROR_GET_PRODUCER = 203;
  public static final int ERR_EDIT_PRODUCER = 204;
  /**
   * Input error title (205) and message (206), the user category display failure (207) and the
   * edit error title (208).
   */
  public static final int ERR_TITLE_USER_INPUT = 205;
  public static final int ERR_MSG_USER_INPUT = 206;
  public static final int ERR_DISPLAY_USER_CATS = 207;
  public static final int ERR_TITLE_EDIT = 208;
  /**
   * Failures while generating a default connection name and while creating a connection; neither
   * takes a placeholder.
   */
  public static final int ERR_GEN_DEF_CONN_NAME = 209;
  public static final int ERR_CONNECTION_CREATION = 210;
  /**
   * Both texts use \n escapes to put blank lines and dash-led lines into one string. They differ
   * only in the producer type named at the end, PDK or WSRP.
   */
  public static final int ERR_CONNECTION_CREATION_HTTP_PDK = 211;
  public static final int ERR_CONNECTION_CREATION_HTTP_WSRP = 212;
  /**
   * Key 213 names the clashing connection in {0}; key 214 is fixed text for a failed delete.
   */
  public static final int ERR_CONNECTION_EXIST = 213;
  public static final int ERR_CONNECTION_DELETE = 214;
  /**
   * Validation texts for a bad connection name and a bad endpoint URL.
   */
  public static final int ERR_INVALID_CONN_NAME = 215;
  public static final int ERR_INVALID_CONN_ENDPOINT = 216;
  /**
   * Key 217 takes the connection in {0}; key 218 is fixed text.
   */
  public static final int ERROR_CONNECTION_TEST = 217;
  public static final int ERROR_CONNECTION_NOT_CREATED = 218;
  /**
   * Validation text that ties the proxy checkbox (6) to the host (4) and port (5) fields: all
   * three must be filled together.
   */
  public static final int ERROR_INVALID_PROXY_INFO = 219;
  /**
   * The returned string itself starts and ends with a double quote because the literal escapes
   * them. ERR_NOT_WSRP_CONN (226) does the same and adds a trailing space after the closing quote.
   */
  public static final int ERR_NOT_WEB_CONN = 220;
  /**
   * Fixed text for a failure while reading registration properties.
   */
  public static final int ERROR_GET_REG_PROPS = 221;
  /**
   * Three texts that each take one {0}: the producer (222), the unmapped category (223) and the
   * property (224).
   */
  public static final int ERR_SET_USR_CAT_LIST = 222;
  public static final int ERR_USR_CAT_MAP_NULL = 223;
  public static final int ERR_REG_PROP_VAL_NULL = 224;
  /**
   * Fixed text for a failure while setting up registration information.
   */
  public static final int ERR_SET_REG_INFO = 225;
  public static final int ERR_NOT_WSRP_CONN = 226;
  /**
   * Fixed text for a failed WSRP connection creation.
   */
  public static final int ERR_WSRP_CONNECTION_CREATION = 227;
  /**
   * Navigator and producer node failures from 228 to 234, none with placeholders; 232 and 234 are
   * two separate entries with similar wording.
   */
  public static final int ERR_APPNAV_INIT = 228;
  public static final int ERR_PORTLET_PRODUCERS_FOLDER_CREATE = 229;
  public static final int ERR_PRODUCER_LISTENER_REGISTER = 230;
  public static final int ERR_ADD_PRODUCER_NODES = 231;
  public static final int ERR_PRODUCER_NODE_UPDATE = 232;
  public static final int ERROR_PRODUCER_NODE_ADD = 233;
  public static final int ERROR_PRODUCER_NODE_UPDATE = 234;
  /**
   * Fixed text shown when the entered URL does not respond.
   */
  public static final int ERROR_INACTIVE_URL = 235;
  /**
   * Key 236 requires a selection once the external application option is on; key 237 covers a
   * failed lookup of applications.
   */
  public static final int ERROR_EXTERNAL_APP_NOT_SELECTED = 236;
  public static final int ERROR_GET_EXTERNAL_APPS = 237;
  /**
   * Keys 238 to 242 each take {0} for the producer and {1} for the cause, so they use the
   * two-argument format, for example format(ERROR_PRODUCER_DEL_CONN, "p1", "timeout"). The doubled
   * single quotes around Yes and No are the java.text.MessageFormat escape for one quote, so keep
   * them doubled when editing.
   */
  public static final int ERROR_PRODUCER_DEL_CONN = 238;
  public static final int ERROR_PRODUCER_DEL_SEC = 239;
  public static final int ERROR_PRODUCER_DEL_REMOTE = 240;
  public static final int ERROR_PRODUCER_DEL_IO = 241;
  public static final int ERROR_PRODUCER_DEL_GEN = 242;
  /**
   * Deregistration failures in the local application (243) and in general (244), each with one
   * {0}.
   */
  public static final int ERROR_PRODUCER_DEL_CLIENT = 243;
  public static final int ERROR_PRODUCER_DELETE = 244;
  /**
   * Refresh failures: keys 245 and 246 take the producer in {0}, while the generic forms at 247
   * (refresh) and 248 (deregister) take none.
   */
  public static final int ERROR_PRODUCER_REFRESH = 245;
  public static final int ERROR_PRODUCER_REFRESH_HTTP = 246;
  public static final int ERROR_PRODUCER_REFRESH_GENERIC = 247;
  public static final int ERROR_PRODUCER_DELETE_GENERIC = 248;
  /**
   * Add failures, each with one {0}: a general one and one for when the producer cannot be
   * contacted.
   */
  public static final int ERROR_PORTLET_CLONE = 249;
  public static final int ERROR_PORTLET_CLONE_HTTP = 250;
  /**
   * Fixed texts for failing to show and failing to save registration properties.
   */
  public static final int ERROR_REG_PROPERTIES_DISPLAY = 251;
  public static final int ERROR_SAVE_REG_PROPS = 252;
  /**
   * Key 253 is fixed text; key 254 appends the context in {0}.
   */
  public static final int ERR_CREATING_MDS_EXP_PATH = 253;
  public static final int ERR_PROV_MGR_CONTEXT = 254;
  /**
   * Validation texts for the key store, passwords, default user and issuer name, none with
   * placeholders. Key 256 covers a missing store password and key 258 an invalid key password.
   */
  public static final int ERROR_INVALID_KEY_STORE = 255;
  public static final int ERROR_INVALID_KEY_STORE_PASSWORD = 256;
  public static final int ERROR_NULL_SIGNATURE_KEY_PASSWORD = 257;
  public static final int ERROR_INVALID_SIGNATURE_KEY_PASSWORD = 258;
  public static final int ERROR_INVALID_DEFAULT_USER = 259;
  public static final int ERROR_INVALID_ISSUER_NAME = 260;
  /**
   * Key store operation failures: open, copy, alias lookup, an empty alias list naming the store
   * in {0} (264), and a load failure (265).
   */
  public static final int ERROR_OPEN_KEY_STORE = 261;
  public static final int ERROR_COPY_KEY_STORE = 262;
  public static final int ERROR_RETRIEVE_KEY_ALIAS = 263;
  public static final int ERROR_EMPTY_KEY_ALIAS_LIST = 264;
  public static final int ERROR_KEY_STORE_NOT_INIT = 265;
  /**
   * Fixed text for a producer connection that is missing.
   */
  public static final int ERROR_CONNECTION_DOES_NOT_EXIST = 266;
  /**
   * Fixed texts for the context and image fallback, failed saving of deployment settings, and a
   * failed EAR rename.
   */
  public static final int ERROR_GETTING_FACES_CONTEXT = 267;
  public static final int ERROR_SAVING_DEPLOY_PREFS = 268;
  public static final int ERROR_DEPLOY_EAR_RENAME = 269;
  /**
   * Takes the configurator detail in {0}.
   */
  public static final int ERROR_INIT_DT_CONFIG = 270;
  /**
   * Takes two arguments, {0} and {1}, separated by a colon, so it needs the two-argument format.
   * The stored text begins with "Fetching value" even though the key starts with ERROR.
   */
  public static final int ERROR_SETTING_PTL_ATTR = 271;
  /**
   * Portlet instance failures, each with one {0}.
   */
  public static final int ERROR_GETTING_PTL_INST = 272;
  public static final int ERROR_GETTING_PTL_INST_ID = 273;
  /**
   * Fixed text for a key store that holds no certificate aliases.
   */
  public static final int ERROR_EMPTY_CERTIFICATE_ALIASES = 274;
  /**
   * Takes the operation detail in {0}.
   */
  public static final int ERROR_CANCELLING = 275;
  /**
   * States a rule of 10 to 20 alphanumeric characters. This class only stores the message and does
   * no checking itself.
   */
  public static final int ERROR_INVALID_SHARED_KEY = 276;
  /**
   * Portlet binding and page definition failures from 277 to 279, each with one {0}.
   */
  public static final int ERROR_SET_PTL_BINDING_ATTRS = 277;
  public static final int ERROR_ADD_PARAMS_PTL_BINDING = 278;
  public static final int ERROR_UPDT_PAGE_DEF = 279;
  /**
   * Fixed text for a failed producer operation.
   */
  public static final int ERROR_PROCESS_PRODUCER_ACTION = 280;
  /**
   * Names the configuration location in {0}.
   */
  public static final int ERROR_INV_DT_CONFIG = 281;
  /**
   * Key store file failures: not found (282) and cannot be opened (283).
   */
  public static final int ERROR_KEYSTORE_FILE_NOT_FOUND = 282;
  public static final int ERROR_KEYSTORE_FILE_OPEN = 283;
  /**
   * Fixed text for a failed connection test, separate from ERROR_CONNECTION_TEST (217), which
   * takes a placeholder.
   */
  public static final int ERROR_TEST_CONNECTION = 284;
  /**
   * Descriptor update failures, each with one {0} for the exception text.
   */
  public static final int ERROR_ADD_WS_SERVICE_DESC = 285;
  public static final int ERROR_ADD_WS_SERVICE_REF = 286;
  /**
   * Highest key. It pairs with the final entry in contents, so the next string added takes 288.
   * Its {0} names the producer.
   */
  public static final int ERROR_PRODUCER_WSDL_MISMATCH = 287;

  /**
   * Entries are listed in key order, each preceded by a label comment with the key's name. Every
   * entry is a String literal and none is null. The label comments are ignored by the compiler, so
   * position alone decides which key reads which text.
   */
  private static final Object[] contents = 
    {
    /*Welcome*/ "Welcome",
    /*Finish*/ "Finish",
    /*Name*/ "Name:",
    /*HTTP_PROXY_DESC*/ "Enter details for the proxy server to be used for producer communications.",
    /*PROXY_HOST*/ "Proxy Host:",
    /*PROXY_PORT*/ "Proxy Port: ",
    /*USE_PROXY*/ "Use proxy for contacting the portlet producer",
    /*PROXY_DETAILS*/ "Proxy Details",
    /*PANEL_TITLE_GENERAL*/ "Name",
    /*PANEL_TITLE_CONNECTION*/ "Connection",
    /*PANEL_TITLE_REGISTRATION_DETAILS*/ "Registration Details",
    /*PANEL_TITLE_USER_CATEGORIES*/ "User Categories",
    /*PRODUCERS_FOLDER_CREATED*/ "Producers folder created in the Applications Navigator.",
    /*BEFORE_REFRESH_NAVIGATOR*/ "Before call to UpdateMessage.fireChildAdded() to refresh navigator with Portlet Producers folder",
    /*AFTER_REFRESH_NAVIGATOR*/ "After call to UpdateMessage.fireChildAdded() to refresh navigator with Portlet Producers folder",
    /*PRODUCER_REFRESH_MSG*/ "Refresh Portlet Producer {0}?",
    /*PRODUCER_REFRESH_TITLE*/ "Portlet Producer Refresh",
    /*PRODUCER_DELETE_MSG*/ "Deregister Portlet Producer {0}? This will remove registration data on both the WebCenter application and the remote producer.",
    /*PRODUCER_DELETE_TITLE*/ "Portlet Producer Deregister",
    /*PORTLET_CLONE_TITLE*/ "Add Portlet",
    /*PRODUCER_REFRESH_COMPLETE*/ "Successfully refreshed Portlet Producer {0}",
    /*PRODUCER_REFRESH_IN_PROGRESS*/ "Refreshing Portlet Producer {0}",
    /*PRODUCER_DELETE_COMPLETE*/ "Successfully deregistered Portlet Producer {0}",
    /*PRODUCER_DELETE_IN_PROGRESS*/ "Deregistering Portlet Producer {0}",
    /*PRODUCER_TEST_CONN_TITLE*/ "Test Portlet Producer Connection",
    /*PRODUCER_TEST_CONN_PROGRESS_TITLE*/ "Testing Portlet Producer Connection",
    /*PRODUCER_TEST_CONN_IN_PROGRESS*/ "Testing {0} connection...",
    /*PRODUCER_TEST_CONN_SUCCESS*/ "Connection to {0} was successful!",
    /*PRODUCER_TEST_CONN_FAILED*/ "Connection to {0} failed!",
    /*FILTER_PPM_INIT*/ "Successfully retrieved PortletProviderManager for application {0}",
    /*ADF_CONFIG_NOT_INIT*/ "ADF config has not been initialized for application {0}",
    /*MENU_ITEM_NEW_PDK_PROVIDER*/ "New Oracle PDK Producer...",
    /*MENU_ITEM_NEW_WSRP_PROVIDER*/ "New WSRP Producer...",
    /*MENU_ITEM_REFRESH_PRODUCER*/ "Refresh",
    /*MENU_ITEM_EDIT_PRODUCER*/ "Edit...",
    /*MENU_ITEM_DELETE_PRODUCER*/ "Deregister",
    /*MENU_ITEM_TEST_CONNECTION*/ "Test Producer Connection",
    /*BUTTON_SAVE_AND_REFRESH*/ "Save and Refresh",
    /*BUTTON_SAVE_DO_NOT_REFRESH*/ "Save without Refresh",
    /*BUTTON_CANCEL*/ "Cancel",
    /*PRODUCER*/ "Portlet Producer",
    /*PORTLET*/ "Portlet",
    /*PDK_NEW_GALLERY_ITEM*/ "Oracle PDK-Java Producer Registration",
    /*PDK_WIZ_WELCOME*/ "Welcome to the PDK Portlet Producer Registration Wizard",
    /*PDK_WIZ_WEL_HLP*/ "This wizard will help you register an Oracle PDK Portlet Producer.",
    /*PDK_WIZ_TITLE*/ "Register Oracle PDK Portlet Producer",
    /*PDK_WIZ_TITLE_EDIT*/ "Edit Oracle PDK Portlet Producer",
    /*URLCONNECTION_DETAILS*/ "Provide details for the connection this PDK Portlet Producer should use.",
    /*URLCONNECTION_LABEL*/ "Connection ",
    /*URLCONNECTION_ENDPOINT*/ "URL &Endpoint:",
    /*PDK_PANEL_GEN_PROP_HINT*/ "Enter a unique name for this PDK Portlet Producer registration.",
    /*SHARED_KEY*/ "Shared Key:",
    /*SERVICE_ID*/ "Service ID:",
    /*DEF_TIMEOUT*/ "Default Execution Timeout (Seconds): ",
    /*SUBSCRIBER_ID*/ "Subscriber ID: ",
    /*ICON*/ "/oracle/adfdtinternal/model/portlet/images/provider.gif",
    /*HINT_SUBSCRIBER_ID_REG*/ "Enter the Subscriber ID, if applicable. This is passed to the PDK Portlet Producer where it is used to uniquely identify the requester.",
    /*HINT_SUBSCRIBER_ID_EDIT*/ "The subscriber ID was passed to the PDK Portlet Producer during registration.",
    /*HINT_SHARED_KEY*/ "Enter the shared key, if applicable.  The key is used for encrypting calls to the PDK Portlet Producer.",
    /*HINT_ADV_REG_DETAILS*/ "Provide the following information, which is used when communicating with the PDK Portlet Producer.",
    /*HINT_SESSION_FREQUENCY*/ "Portlet Producer Sessions",
    /*SESSION_FREQUENCY*/ "Enable Producer Sessions",
    /*PDK_REG_PROGRESS_TITLE*/ "Register Oracle PDK Portlet Producer",
    /*PDK_REG_PROGRESS_MSG*/ "Registering Oracle PDK Portlet Producer...",
    /*PDK_EDIT_PROGRESS_TITLE*/ "Update Oracle PDK Portlet Producer",
    /*PDK_EDIT_PROGRESS_MSG*/ "Updating Oracle PDK Portlet Producer...",
    /*PDK_PROV_REG_TITLE*/ "Oracle PDK Portlet Producer Registration",
    /*PDK_PROV_EDIT_TITLE*/ "Oracle PDK Portlet Producer Edit",
    /*PDK_PROV_REG_SUCCESS*/ "Successfully registered PDK Portlet Producer {0}.",
    /*PDK_PROV_EDIT_SUCCESS*/ "Successfully updated PDK Portlet Producer {0}.",
    /*PDK_POST_UPDATE_REFRESH*/ "Saving these changes requires refreshing the PDK Portlet Producer {0}. Select [Yes] to continue saving these changes and refresh the portlet producer, [No] to save the changes without refreshing, and [Cancel] to abort this operation.",
    /*PDK_USE_EXTERNAL_APP*/ "Associate producer with an external application",
    /*PDK_SELECTED_EXTERNAL_APP*/ "Selected external application name is {0}",
    /*WSRP_NEW_GALLERY_ITEM*/ "WSRP Producer Registration",
    /*WSRP_WIZ_TITLE*/ "Register WSRP Portlet Producer",
    /*WSRP_WIZ_TITLE_EDIT*/ "Edit WSRP Portlet Producer Registration",
    /*WSRP_WIZ_WELCOME*/ "Welcome to the WSRP Portlet Producer Registration Wizard",
    /*WSRP_WIZ_WEL_HLP*/ "This wizard helps you register a WSRP Portlet Producer.",
    /*WSRP_REG_TITLE*/ "Register WSRP Portlet Producer",
    /*WSRP_REG_PROGRESS_MSG*/ "Registering WSRP Portlet Producer...",
    /*WSRP_EDIT_TITLE*/ "Update WSRP Portlet Producer",
    /*WSRP_EDIT_PROGRESS_MSG*/ "Updating WSRP Portlet Producer...",
    /*WSRP_PANEL_GEN_PROP_HINT*/ "Enter a unique name for this WSRP Portlet Producer registration.",
    /*WSCONNECTION_DETAILS*/ "Provide details for the connection used by the WSRP Producer connection",
    /*WSRP_REG_HELP*/ "Enter registration details for registering the WSRP Producer.",
    /*WSRP_RGPROP_HELP*/ "The WSRP Portlet Producer defined the following registration properties:",
    /*WSRP_NO_REG_PROPERTIES*/ "The WSRP Portlet Producer does not define additional registration properties.",
    /*WSRP_RGPROP_TITLE_NAME*/ "Name",
    /*WSRP_RGPROP_TITLE_DESC*/ "Description",
    /*WSRP_RGPROP_TITLE_VAL*/ "Value",
    /*WSRP_USR_CAT_HLP*/ "This WSRP Producer has declared the following user categories. The application may define its own J2EE security roles. Use this page to map user categories declared by the producer to security roles defined by the ADF application.",
    /*WSRP_USR_CAT_NAME*/ "User Category",
    /*WSRP_USR_CAT_DESC*/ "Description",
    /*WSRP_USR_CAT_VAL*/ "J2EE Security Role",
    /*WSRP_REG_COMPLETE*/ "Producer Registration Complete",
    /*WSRP_REG_CONF_TITLE*/ "Portlet Producer Registration",
    /*WSRP_USER_PANEL_HINT_NO_USERS*/ "This WSRP Portlet Producer does not define any user categories.",
    /*WSRP_PROV_REG_SUCCESS*/ "Successfully registered WSRP Portlet Producer {0}.",
    /*WSRP_PROV_REG_SUCCESS_HAS_USER_CATS*/ "Successfully registered WSRP Portlet Producer {0}. This producer has user categories.  Would you like to map these user categories to J2EE roles now?",
    /*WSRP_PROV_REG_SUCCESS_EXTRA*/ "WARNING: The following could not be completed:",
    /*WSRP_PROV_REG_TAG_LIB_FAILURE*/ "- Adding portlet tag library to the project. Try to add it manually using the Project Properties -> JSP tag libraries dialog box. ",
    /*WSRP_PROV_REG_SEC_UPDT_FAILURE*/ "- Updating WS Security settings. Use the edit registration dialog box to correct the settings and try again. ",
    /*WSRP_PROV_EDIT_SUCCESS*/ "Successfully updated WSRP Portlet Producer {0}.",
    /*WSRP_PROV_REG_TITLE*/ "WSRP Portlet Producer Registration",
    /*WSRP_PROV_EDIT_TITLE*/ "WSRP Portlet Producer Edit",
    /*WSRP_POST_UPDATE_REFRESH*/ "Saving these changes requires refreshing WSRP Portlet Producer {0}. Select [Yes] to continue saving these changes and refresh the portlet producer, [No] to save the changes without refreshing, and [Cancel] to abort this operation.",
    /*WSRP_CONNECTION_CREATION*/ "Creating WSRP Portlet Producer connection",
    /*WSRP_SECURITY*/ "Security",
    /*WSRP_SECURITY_DETAILS*/ "Configure Security Attributes for the WSRP Portlet Producer.",
    /*WSRP_TOKEN_PROFILE*/ "Token Profile:",
    /*WSRP_TOKEN_PROFILE_NONE*/ "None",
    /*WSRP_TOKEN_PROFILE_USERNAME*/ "Username Token",
    /*WSRP_TOKEN_PROFILE_SAML*/ "SAML Token",
    /*WSRP_DEFAULT_USER*/ "Default User:",
    /*WSRP_AUTHENTICATION*/ "Authentication",
    /*WSRP_SIGNATURE*/ "XML Signature",
    /*WSRP_SIGNATURE_DETAILS*/ "Select the token reference by which the signing certificate is referenced within the security key information.",
    /*WSRP_KEY_STORE*/ "Key Store",
    /*WSRP_KEY_STORE_DETAILS*/ "Specify the location of the Key Store that contains the private key used to sign the security assertions.  Select the signature key alias that corresponds to the private key to be used for signing.",
    /*WSRP_KEY_STORE_PATH*/ "Store Path:",
    /*WSRP_KEY_STORE_PASSWORD*/ "Store Password:",
    /*WSRP_KEY_STORE_TYPE*/ "Store Type:",
    /*WSRP_KEY_STORE_TYPE_JKS*/ "Java KeyStore",
    /*WSRP_KEY_STORE_TYPE_ORACLE_WALLET*/ "Oracle Wallet",
    /*WSRP_SIGNATURE_KEY_ALIAS*/ "Signature Key Alias:",
    /*WSRP_SIGNATURE_KEY_PASSWORD*/ "Signature Key Password:",
    /*WSRP_ISSUER_NAME*/ "Issuer Name:",
    /*WSRP_BINARY_SEC_TOKEN*/ "Binary Security Token",
    /*WSRP_SUBJECT_KEY_IDENTIFIER*/ "Subject Key Identifier",
    /*WSRP_BROWSE_KEY_STORE*/ "Browse",
    /*WSRP_OPEN_KEY_STORE*/ "Open Key Store",
    /*WSRP_FINISHED_REGISTRATION*/ "Finished WSRP Portlet Producer Wizard",
    /*WSRP_FINISH_REG_DETAILS*/ "Click finish to complete the registration of the WSRP Portlet Producer.",
    /*WSRP_OPEN_KEY_STORE_SUCCESS*/ "Successfully opened key store {0}.",
    /*WSRP_KEY_STORE_FILE_TYPES*/ "Key Store Files",
    /*CTX_CREATED*/ "Successfully created JDev DT Context for application: {0}.",
    /*CTX_GET_EXISTING*/ "Getting JDev DT Context that already exists for application: {0}.",
    /*CTX_CLOSED*/ "JDev DT Context closed for application: {0}.",
    /*CTX_EXISTS*/ "JDev DT Context exists for application: {0}.",
    /*CTX_NOT_EXISTS*/ "JDev DT Context does not exist for application: {0}.",
    /*PORTLET_ELEMENT_CNT*/ "Portlet Grammar Extension, Number of portlet elements: ",
    /*GRAMMAR_REFRESH*/ "Calling Portlet Element Def Provider Refresh",
    /*FIRE_EVENT*/ "Firing extension changed event",
    /*START_REFRESH*/ "Starting component palette refresh",
    /*COMPLETE_REFRESH*/ "Component palette refresh complete.",
    /*TECH_SCOPE_LABEL*/ "WebCenter View",
    /*TECH_SCOPE_DESC*/ "WebCenter View is part of the WebCenter Framework, and it provides the technologies to consume portlets and perform runtime customization within the Oracle Application Development Framework (Oracle ADF).",
    /*TECH_SCOPE_ADDED*/ "WebCenter View technology scope added.",
    /*TECH_SCOPE_EXISTS*/ "Webcenter View technology scope exists!",
    /*CR_TECH_SCOPE_LABEL*/ "Content Repository",
    /*CR_TECH_SCOPE_DESC*/ "Content Repository is part of the WebCenter Framework, and it provides the technologies to add content from a repository (for example, Oracle Content DB, Oracle Portal Repository, or a file system) to a JavaServer Faces page within the Oracle Application Development Framework (Oracle ADF).",
    /*CR_TECH_SCOPE_ADDED*/ "Content Repository technology scope added.",
    /*CR_TECH_SCOPE_EXISTS*/ "Content Repository technology scope exists!",
    /*WIZARD_ICON_NEW*/ "/oracle/adfdtinternal/model/portlet/images/ProviderRegNew.gif",
    /*WIZARD_ICON_EDIT*/ "/oracle/adfdtinternal/model/portlet/images/ProviderRegEdit.gif",
    /*CONFIG_TASK_ADDED*/ "Portlet Configuration task added.",
    /*XMLEF_MD_PROV_REGISTERED*/ "Portlet metadata registered with XMLEF.",
    /*PTL_TAG_LIB_REGISTERED*/ "Portlet tag library registered.",
    /*PTL_BINDING_SCHEMA_REGISTERED*/ "Portlet binding schema registered.",
    /*PTL_BINDING_MD_REGISTERED*/ "Portlet binding metadata registered.",
    /*PORTLET_RENDERER_PLACEHOLDER*/ "[Portlet Content Will Appear Here]",
    /*DEPLOY_WIZARD_SHORT_LABEL*/ "WebCenter Application WAR",
    /*DEPLOY_WIZARD_LONG_LABEL*/ "Opens a dialog box from which you can create a profile for deploying a WebCenter application to an application server.",
    /*DEPLOY_WIZARD_TITLE*/ "WebCenter Application Deployment Profile",
    /*DEPLOY_PORTLET_FILE_TYPE*/ "WebCenter File Type",
    /*DEPLOY_PORTLET_DEPLOY_FILE*/ "WebCenter Deploy File",
    /*DEPLOY_PORTLET_EXPORT*/ "Exporting portlet metadata and customizations",
    /*DEPLOY_EXTAPP_PACKAGE*/ "Packaging external application metadata",
    /*DEPLOY_DELETE_DIR_ERROR*/ "Error deleting export directory!",
    /*DEPLOY_TARGETED_EAR*/ "Targeted EAR",
    /*DEPLOY_CREATE_EAR*/ "Creating targeted EAR file for deployment",
    /*DEPLOY_PROGRESS_TITLE*/ "WebCenter Deployment Tool",
    /*DEPLOY_MDS_PATH_NULL*/ "Deployment target MDS path not set!",
    /*DEPLOY_DIALOG_TITLE*/ "Select Target MDS Path",
    /*DEPLOY_DIALOG_HINT*/ "Enter the location for the MDS repository that contains the WebCenter application's metadata. The specified path must be accessible to both JDeveloper and the application server or OC4J Standalone you are deploying the WebCenter application to. Typically, during development, WebCenter applications are deployed to an Oracle Application Server or OC4J Standalone that is running on the same computer or connected to the development computer using a shared drive. Producer registration details therefore do not need to be remapped during test deployment. You must use the Predeployment tool to remap a producer's registration details. For example, when you deploy your WebCenter application to a production environment.",
    /*DEPLOY_DIALOG_PATH_LABEL*/ "MDS Path:",
    /*DEPLOY_DIALOG_BROWSE_BUTTON*/ "Browse",
    /*DEPLOY_HIDE_DIALOG_LABEL*/ "Do not show this dialog again, use this MDS path for future deployments.",
    /*DEPLOY_INVALID_DIR*/ "Invalid Directory Name",
    /*DEPLOY_MDS_PATH_ERROR*/ "\"{0}\" directory does not exist or cannot be created.",
    /*DEPLOY_USE_SAVED_PREF*/ "Using target MDS path [{0}] from saved preferences.",
    /*DEPLOY_BACKUP_GEN_EAR*/ "Backing up generic EAR file as {0}.",
    /*DEPLOY_DIALOG_CANCEL*/ "WebCenter application deployment canceled!",
    /*DEST_ORCL_WS_NODE_NULL*/ "oracle-webservices.xml node in the project is null",
    /*SOURCE_ORCL_WS_NODE_NULL*/ "oracle-webservices.xml node from the source is null",
    /*ADDED_V1_WEB_SERVICE_DESC*/ "Added V1 webserivce-description in oracle-webservices.xml",
    /*ADDED_V2_WEB_SERVICE_DESC*/ "Added V2 webserivce-description in oracle-webservices.xml",
    /*DEST_WEB_XML_NODE_NULL*/ "web.xml node in the project is null",
    /*SOURCE_WEB_XML_NODE_NULL*/ "web.xml node from the source is null",
    /*SOURCE_WEB_XML_URL_NULL*/ "Source web.xml URL from the jar is null ",
    /*ADDED_V1_SERVICE_REF*/ "Added V1 service-ref entry in web.xml",
    /*ADDED_V2_SERVICE_REF*/ "Added V2 service-ref entry in web.xml",
    /*ERR_GEN_EXC*/ "An exception occurred: {0} ",
    /*ERROR*/ "Error:",
    /*ERROR_INIT_PTLMODEL*/ "An internal error occurred while initializing the data Model for the Portlet Producer Wizard.",
    /*ERR_ADDIN_INIT*/ "An exception occurred during the initialization of the portlet addin: {0}.",
    /*ERR_INVALID_TIMEOUT*/ "An invalid value specified for timeout.",
    /*ERR_EXC_INVALID_TIMEOUT*/ "An exception occurred due to invalid timeout ({0}).",
    /*ERR_MISSING_NAME*/ "Producer registration name cannot be null. Enter a name.",
    /*ERR_NAME_NOT_UNIQUE*/ "The name must be unique",
    /*ERR_UNIQUE_NAME_CHECK*/ "An error occurred while trying to check if the specified name is unique.",
    /*ERR_TITLE_REG*/ "Registration Error",
    /*ERROR_REG_PRODUCER*/ "An error occurred while trying to register the portlet producer {0}.",
    /*ERROR_GET_PRODUCER*/ "An error occurred while trying to get the portlet producer {0}.",
    /*ERR_EDIT_PRODUCER*/ "An error occurred while trying to update the properties of portlet producer {0}.",
    /*ERR_TITLE_USER_INPUT*/ "Input Value Error",
    /*ERR_MSG_USER_INPUT*/ "An error occurred while trying to retrieve user input.",
    /*ERR_DISPLAY_USER_CATS*/ "An error occurred while retrieving and displaying producer user categories",
    /*ERR_TITLE_EDIT*/ "Edit Properties Error",
    /*ERR_GEN_DEF_CONN_NAME*/ "An error occurred while generating default connection name",
    /*ERR_CONNECTION_CREATION*/ "An error occurred while trying to create the producer connection.",
    /*ERR_CONNECTION_CREATION_HTTP_PDK*/ "Could not contact the portlet producer. The cause could be one of the following: \n\n - the producer is not available \n - the connection details are incorrect \n - the portlet producer is different than the selected type, PDK. \n\nCheck these settings and try again.",
    /*ERR_CONNECTION_CREATION_HTTP_WSRP*/ "Could not contact the portlet producer. The cause could be one of the following: \n\n - the portlet producer is not available \n - the connection details are incorrect \n - the portlet producer is different than the selected type, WSRP. \n\nCheck these settings and try again.",
    /*ERR_CONNECTION_EXIST*/ "Connection {0} already exists. Provide a different connection name.",
    /*ERR_CONNECTION_DELETE*/ "An error occurred while trying to delete the producer connection.",
    /*ERR_INVALID_CONN_NAME*/ "Invalid connection name",
    /*ERR_INVALID_CONN_ENDPOINT*/ "The URL Endpoint is not valid.",
    /*ERROR_CONNECTION_TEST*/ "Could not test connection {0}.",
    /*ERROR_CONNECTION_NOT_CREATED*/ "Error creating the connection associated with this producer!",
    /*ERROR_INVALID_PROXY_INFO*/ "If the Use Proxy checkbox is selected, you must enter valid values for Proxy host and Proxy port.",
    /*ERR_NOT_WEB_CONN*/ "\"Connection {0} is not an instance of WebProducerConnection!\"",
    /*ERROR_GET_REG_PROPS*/ "An error occurred while trying to get registration properties",
    /*ERR_SET_USR_CAT_LIST*/ "An error occurred while setting mapped user category list for producer {0}.",
    /*ERR_USR_CAT_MAP_NULL*/ "User Category {0} is mapped to null.",
    /*ERR_REG_PROP_VAL_NULL*/ "Registration property value cannot be null {0}.",
    /*ERR_SET_REG_INFO*/ "An error occurred while trying to set up registration information.",
    /*ERR_NOT_WSRP_CONN*/ "\"Connection {0} is not an instance of WSRPProducerConnection!\" ",
    /*ERR_WSRP_CONNECTION_CREATION*/ "Error trying to create connection for WSRP Portlet Producer.",
    /*ERR_APPNAV_INIT*/ "Could not initialize Producers Folder in Applications Navigator.",
    /*ERR_PORTLET_PRODUCERS_FOLDER_CREATE*/ "Could not create the Portlet Producers folder.",
    /*ERR_PRODUCER_LISTENER_REGISTER*/ "An error occurred while trying to register the Portlet Producer Listener.",
    /*ERR_ADD_PRODUCER_NODES*/ "Could not add producer nodes to Portlet Producer folder.",
    /*ERR_PRODUCER_NODE_UPDATE*/ "Could not update the portlet producer node.",
    /*ERROR_PRODUCER_NODE_ADD*/ "Exception raised while trying to add the producer node.",
    /*ERROR_PRODUCER_NODE_UPDATE*/ "Exception raised while trying to update the producer node.",
    /*ERROR_INACTIVE_URL*/ "The URL entered is not active",
    /*ERROR_EXTERNAL_APP_NOT_SELECTED*/ "If the Associate producer with an external application option is selected, then you must select an external application.",
    /*ERROR_GET_EXTERNAL_APPS*/ "Could not retrieve external applications",
    /*ERROR_PRODUCER_DEL_CONN*/ "Could not deregister {0} at the remote producer due to the following connection error: \n\n {1} \n\nEither the producer is not available or the connection details are incorrect. Click ''Yes'' to continue deregistering the producer from the WebCenter application. This will leave data on the remote producer. Click ''No'' to cancel deregistration.",
    /*ERROR_PRODUCER_DEL_SEC*/ "Could not deregister {0} at the remote producer due to the following security error: \n\n {1} \n\n Click ''Yes'' if you want to continue deregistering the producer from the WebCenter application. This will leave data on the remote producer. Click ''No'' to cancel deregistration.",
    /*ERROR_PRODUCER_DEL_REMOTE*/ "Could not deregister {0} at the remote producer due to the following error from the producer: \n\n {1} \n\nClick ''Yes'' if you want to continue deregistering the producer from the WebCenter application. This will leave data on the remote producer. Click ''No'' to cancel deregistration. ",
    /*ERROR_PRODUCER_DEL_IO*/ "Could not deregister {0} at the remote producer due to the following I/O error while communicating with the producer: \n\n {1} \n\nClick ''Yes'' if you want to continue deregistering the producer from the WebCenter application. This will leave data on the remote producer. Click ''No'' to cancel deregistration. ",
    /*ERROR_PRODUCER_DEL_GEN*/ "Could not deregister {0} due to error: \n\n {1} \n\nClick ''Yes'' if you want to continue deregistering the producer from the WebCenter application. This will leave data on the remote producer. Click ''No'' to cancel deregistration.",
    /*ERROR_PRODUCER_DEL_CLIENT*/ "An error occured while trying to deregister {0} from the WebCenter application.",
    /*ERROR_PRODUCER_DELETE*/ "An error occured while trying to deregister {0}",
    /*ERROR_PRODUCER_REFRESH*/ "An error occurred while refreshing Portlet Producer {0}.",
    /*ERROR_PRODUCER_REFRESH_HTTP*/ "Could not refresh {0} due to problems in contacting the producer. Either the producer is not available or the connection details are incorrect. Check both and try again.",
    /*ERROR_PRODUCER_REFRESH_GENERIC*/ "An error occurred while refreshing the Portlet Producer.",
    /*ERROR_PRODUCER_DELETE_GENERIC*/ "An error occurred while deregistering the Portlet Producer.",
    /*ERROR_PORTLET_CLONE*/ "An error occurred while trying to add {0}.",
    /*ERROR_PORTLET_CLONE_HTTP*/ "Could not add {0} due to problems in contacting the producer. Either the producer is not available or the connection details are incorrect. Check both and try again.",
    /*ERROR_REG_PROPERTIES_DISPLAY*/ "An error occurred while trying to display the registration properties of the producer.",
    /*ERROR_SAVE_REG_PROPS*/ "An error occurred while trying to save the WSRP Producer registration properties.",
    /*ERR_CREATING_MDS_EXP_PATH*/ "An error occurred while creating MDS export path!",
    /*ERR_PROV_MGR_CONTEXT*/ "An error occurred while getting portlet provider manager context {0}",
    /*ERROR_INVALID_KEY_STORE*/ "Key store cannot be null. Provide a valid value for key store path.",
    /*ERROR_INVALID_KEY_STORE_PASSWORD*/ "Key store password cannot be null. Provide a valid value for the key store password.",
    /*ERROR_NULL_SIGNATURE_KEY_PASSWORD*/ "Signature Key Password cannot be null. Provide a value for this field.",
    /*ERROR_INVALID_SIGNATURE_KEY_PASSWORD*/ "The Signature Key Password entered is not valid.",
    /*ERROR_INVALID_DEFAULT_USER*/ "Default user cannot be null. Provide a valid value for default user.",
    /*ERROR_INVALID_ISSUER_NAME*/ "Issuer name cannot be null. Provider a valid value for issuer name.",
    /*ERROR_OPEN_KEY_STORE*/ "Could not successfully open the key store file.",
    /*ERROR_COPY_KEY_STORE*/ "Could not successfully copy the key store file to the meta-inf directory.",
    /*ERROR_RETRIEVE_KEY_ALIAS*/ "Could not successfully retrieve the key aliases.",
    /*ERROR_EMPTY_KEY_ALIAS_LIST*/ "There are no key aliases defined for key store {0}.",
    /*ERROR_KEY_STORE_NOT_INIT*/ "Could not load the keystore. Check that the specified path is correct and that it points to a valid Java keystore file or an Oracle wallet with the appropriate password.",
    /*ERROR_CONNECTION_DOES_NOT_EXIST*/ "The producer connection does not exist.",
    /*ERROR_GETTING_FACES_CONTEXT*/ "Failed to create faces context, using images inside the JARs!",
    /*ERROR_SAVING_DEPLOY_PREFS*/ "Failed to save deployment dialog settings!",
    /*ERROR_DEPLOY_EAR_RENAME*/ "An error occurred while renaming to generic EAR. Manually clean up the deployment directory and redeploy!",
    /*ERROR_INIT_DT_CONFIG*/ "An error occurred while initializing DTConfigurator {0}",
    /*ERROR_SETTING_PTL_ATTR*/ "Fetching value for portlet attribute {0}: {1}",
    /*ERROR_GETTING_PTL_INST*/ "An error occurred while getting a portlet instance {0}",
    /*ERROR_GETTING_PTL_INST_ID*/ "An error occurred while getting portlet instance ID: {0}",
    /*ERROR_EMPTY_CERTIFICATE_ALIASES*/ "There are no certificate aliases defined in this key store.",
    /*ERROR_CANCELLING*/ "Error trying to cancel an operation {0}",
    /*ERROR_INVALID_SHARED_KEY*/ "Shared key must be a string with length 10 to 20 alphanumeric characters.",
    /*ERROR_SET_PTL_BINDING_ATTRS*/ "An error occurred while setting attributes for portlet binding: {0}",
    /*ERROR_ADD_PARAMS_PTL_BINDING*/ "An error occurred while adding portlet parameters in page definition: {0}",
    /*ERROR_UPDT_PAGE_DEF*/ "An error occurred while trying to update page definition usage with portlet binding: {0}",
    /*ERROR_PROCESS_PRODUCER_ACTION*/ "An error occurred while trying to execute the producer operation.",
    /*ERROR_INV_DT_CONFIG*/ "An error occurred due to invalid MDS configuration.  Fix the configuration in {0} and try again.",
    /*ERROR_KEYSTORE_FILE_NOT_FOUND*/ "The specified keystore file could not be found. Verify that the specified path and filename to the keystore are valid.",
    /*ERROR_KEYSTORE_FILE_OPEN*/ "Could not open the keystore file.  Verify that the specified keystore file and password are valid.",
    /*ERROR_TEST_CONNECTION*/ "An error occured while trying to test the portlet producer connection.",
    /*ERROR_ADD_WS_SERVICE_DESC*/ "An exception occured while adding webservice-description elements in oracle-webservices.xml: {0}",
    /*ERROR_ADD_WS_SERVICE_REF*/ "An exception occured while adding service-ref entries in web.xml: {0}",
    /*ERROR_PRODUCER_WSDL_MISMATCH*/ "Could not communicate with {0} due to a WSDL mismatch between WebCenter and the producer. Ensure that WebCenter and producer are using the same version of the WSRP v2 WSDL." 
    }
;


  /**
   * Returns the shared bundle loaded in the static initializer rather than creating a new one, for
   * callers that want the bundle object itself.
   */
  public static final ArrayResourceBundle getInstance() { return resources; }
  /**
   * Passes the code to getStringImpl on the shared bundle. For example, getString(WELCOME) looks
   * up position 0, whose entry is "Welcome". Placeholders such as {0} are left for format to fill.
   */
  public static String getString(int code) { return resources.getStringImpl(code); }
  /**
   * Passes the code to getCharImpl on the shared bundle. Every entry in contents is a String
   * literal, so the char returned for a code depends on how that base method reads the string.
   */
  public static char getChar(int code) { return resources.getCharImpl(code); }
  /**
   * Passes the code to getIntegerImpl on the shared bundle. No entry here is an Integer literal,
   * so the result depends on how that base method reads the stored string.
   */
  public static Integer getInteger(int code) { return resources.getIntegerImpl(code); }

  /**
   * One-argument form for entries with only {0}. For example, format(PRODUCER_REFRESH_COMPLETE,
   * "p1") fills the placeholder after the words Portlet Producer with p1.
   */
  public static String format(int code, Object param)
                              { return resources.formatImpl(code, param); }
  /**
   * Two-argument form for entries that use both {0} and {1}: the deregistration prompts at 238 to
   * 242 and ERROR_SETTING_PTL_ATTR (271).
   */
  public static String format(int code, Object param1, Object param2)
                              { return resources.formatImpl(code, param1, param2); }
  /**
   * Three-argument form. No entry in contents has a {2} placeholder, so the third argument has no
   * slot in any of the current texts.
   */
  public static String format(int code, Object param1, Object param2, Object param3)
                              { return resources.formatImpl(code, param1, param2, param3); }
  /**
   * Array form that passes every argument to formatImpl at once, with the array's order matching
   * placeholders {0}, {1} and onward.
   */
  public static String format(int code, Object[] params)
                              { return resources.formatImpl(code, params); }

  /**
   * Passes the code to getIconImpl. The only entries in contents that hold image paths are ICON
   * (55), WIZARD_ICON_NEW (153) and WIZARD_ICON_EDIT (154), each a path starting with "/" and
   * ending in ".gif".
   */
  public static Icon getIcon(int code) { return resources.getIconImpl(code); }
  /**
   * Same codes as getIcon, but the result is returned as an AWT Image through getImageImpl instead
   * of a Swing Icon.
   */
  public static Image getImage(int code) { return resources.getImageImpl(code); }

  /**
   * Gives the base bundle the static contents array itself, which is the data every accessor above
   * reads from when given a key.
   */
  @Override
  protected Object[] getContents() { return contents; }
}
