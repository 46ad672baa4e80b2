/*
 * Runs an IDE wizard that either registers a new WSRP producer or edits an existing one; the
 * choice rests on whether the constructor gets a non-empty producer id. The constructor builds one
 * registration info object and one connection info object, hands both to every panel, wraps the
 * panels in pages with validate listeners and adds the pages to the base wizard in a flow-specific
 * order. In the registration flow the connection page's validator can already create the producer
 * connection, and mConnCreated lets later steps reuse that connection or delete it on cancel or
 * failure. On finish, getWizardValues copies panel input into the shared info objects and sets
 * dirty flags, and registerOrUpdateProducer then creates, registers or saves, keeping partial
 * failures as bits in mRegStatus for the success message.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.swing.JComponent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.addins.PortletConfigurationTask;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.ProducerWizardDialog;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.WizardUtils;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.adfinternal.model.portlet.manager.PortletConstants;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPSecurityHelper;
import oracle.adfinternal.model.portlet.manager.exceptions.InvalidConfigException;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.adfinternal.model.portlet.manager.utils.PortletUtils;
import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.bali.ewt.wizard.Wizard;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardListener;
import oracle.bali.ewt.wizard.WizardValidateListener;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.wizard.WizardWelcomePage;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.portlet.client.connection.wsrp.WSRPRegistrationProperty;
import oracle.portlet.client.connection.wsrp.security.WSRPSecurityUtil;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletHttpException;
import oracle.portlet.client.container.wsrp.WSRPUserCategory;
import oracle.portlet.utils.PortletWSDLProcessingException;

/**
 * Wizard for registering a WSRP producer or updating an existing one.
 */
public class WSRPProducerRegistrationWizard implements WizardListener {

    /**
     * Passed as the source class to every logp and throwing call, so log records from the
     * anonymous listeners also name this class.
     */
    private static final String CLASS_NAME =
        WSRPProducerRegistrationWizard.class.getName();

    /**
     * Identifier handed to the WizardWelcomePage built in init; the welcome page is only added to
     * the wizard in the registration flow.
     */
    private static final String WIZARD_ID = "PTLDT_WSRP_REG_WIZARD";

    // default timeout for a producer registration
    public static final int DEFAULT_TIMEOUT = 30;

    // status flags recording which steps of the registration succeeded/failed
    public static final int REG_SUCCESS = 1;
    /**
     * The status values are distinct bits (1, 2, 4) so they can be OR-ed into mRegStatus and
     * tested separately; for example 1 | 4 = 5 means the producer registered but the workspace
     * configuration step failed.
     */
    public static final int REG_SUCCESS_SEC_UPDT_FAILED = 2;
    public static final int REG_SUCCESS_ADD_TAGLIB_FAILED = 4;

    // the wizard the pages are added to
    private BaseWizard mBaseWiz = null;
    /**
     * Kept so registerOrUpdateProducer can configure the workspace for portlets after a successful
     * registration.
     */
    private Context mIdeContext = null;
    /**
     * Assigned in setCredentialStoreLocationToEnv and used again by deleteCredentialStoreFile when
     * the wizard is cancelled; it is not assigned when the configurator lookup throws.
     */
    private PortalDTConfigurator mDTConfig = null;

    // all the wizard panels
    private WSRPGeneralPropertiesPanel mGeneralPropsPanel = null;
    /**
     * Each panel below gets the same mProviderRegInfo and mProviderConnInfo references;
     * getWizardValues reads the entered values back through the panels' getters.
     */
    private WSRPConnectionPanel mConnectionPanel = null;
    private WSRPProducerRegDetailsPanel mRegDetailsPanel = null;
    /**
     * Set in init only for the update flow; in the registration flow it is set in the progress
     * finish step, and only when the producer has user categories and the user agrees to map them.
     */
    private WSRPProducerUserPanel mUserPanel = null;
    private WSRPSecurityPanel mSecurityPanel = null;
    private WSRPKeyStorePanel mKeyStorePanel = null;

    // all the wiz pages
    private WizardWelcomePage mWizWelcomePage = null;
    /**
     * Taken from mWizWelcomePage, so the title and description set on the welcome page object show
     * on this page; only the registration flow adds it.
     */
    private ImageWizardPage mWelcomePage = null;
    private ImageWizardPage mGeneralPropsPage = null;
    private ImageWizardPage mConnectionPage = null;
    private ImageWizardPage mRegDetailsPage = null;
    /**
     * Only built and added in the update flow, between the registration details page and the
     * security page.
     */
    private ImageWizardPage mUserPage = null;
    private ImageWizardPage mSecurityPage = null;
    private ImageWizardPage mKeyStorePage = null;

    // holds a wiz dialog instance
    private ProducerWizardDialog mWizDialog = null;

    // holds the producer registration info, used for
    // registration and update.
    private WSRPProducerRegistrationInfoDT mProviderRegInfo;
    // holds the producer connection info, used during creation and
    // update of the producer
    private WSRPProducerConnectionInfoDT mProviderConnInfo = null;

    // the portlet provider manager
    private PortletProviderManager mPtlManager;

    /**
     * Shared logger from the design-time utilities; calls pass CLASS_NAME and a method label
     * rather than relying on the caller's frame.
     */
    private ADFLogger mLogger = PortletJDevDTUtils.getLogger();
    //  tracks if a connection has been created yet
    private boolean mConnCreated = false;
    // tracks the status of the registration process
    private int mRegStatus = 0;

    // id set only for update flows
    private String mProducerId = null;

    /**
     * Order matters: the producer id must be stored before init because init branches on it, and
     * the credential store location is set only after init. If init fails early, no dialog is
     * created and runWizard returns false.
     */
    public WSRPProducerRegistrationWizard(Context ideContext,
                                          BaseWizard baseWiz,
                                          String producerId) {
        super();
        // Read by init to choose between the update flow (non-empty id) and the registration flow
        // (null or empty).
        mProducerId = producerId;
        mIdeContext = ideContext;
        init(baseWiz, ideContext);
        // publish the credential store location to the environment
        setCredentialStoreLocationToEnv(ideContext);
    }


    /**
     * Gets or creates the design-time configurator for the IDE context, keeps it in mDTConfig for
     * cleanup on cancel, and publishes the credential store location. Any failure shows an error
     * dialog but does not stop the wizard from being built.
     */
    private void setCredentialStoreLocationToEnv(Context ideContext) {
        final String METHOD_NAME = "WSRPProducerRegistrationWizard()";
        try {
            // set the system property for credential store reference
            mDTConfig =
                    PortalDTConfigurator.getOrCreatePortalDTConfigurator(ideContext);
            mDTConfig.setCredentialStoreLocationToEnv();
        } catch (Exception e) {
            mLogger.throwing(CLASS_NAME, "WSRPProducerRegistrationWizard()", e);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e,
                                                ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                ExtRes.getString(ExtRes.ERROR_INIT_PTLMODEL),
                                                null);
        }
    }

    /**
     * Builds the whole wizard. It first obtains the provider manager, then fills the info objects
     * for the update or registration flow, creates panels and pages, attaches validate listeners,
     * creates the dialog, binds help topics and adds pages. Failures are shown in a dialog rather
     * than thrown, so a caller only notices through runWizard returning false when the dialog was
     * never created.
     */
    private void init(BaseWizard baseWiz, Context ideContext) {
        final String METHOD_NAME = "WSRPProducerRegistrationWizard()";

        Image icon = null;
        try {
            // Without the manager nothing else can be built, so the method returns before creating
            // panels, pages or mWizDialog.
            mPtlManager = PortletJDevDTUtils.getPortletProviderManager(ideContext);
        } catch (Exception e) {
            mLogger.throwing(CLASS_NAME, "WSRPProducerRegistrationWizard()", e);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e,
                                                ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                ExtRes.getString(ExtRes.ERROR_INIT_PTLMODEL),
                                                null);
            return;
        }
        try {
            mBaseWiz = baseWiz;
            // The same provider type value 2 is also passed to getProducerConnection and
            // generateUniqueProviderName below.
            mProviderRegInfo = new WSRPProducerRegistrationInfoDT();
            // set the provider type for creation of the wizard
            mProviderRegInfo.setProviderType(2);
            // Update producer flow
            if (mProducerId != null && !mProducerId.equals("")) {
                // Update flow: the existing producer is fetched by id and cast to WSRPProducerDT,
                // and its connection is loaded through the producer connection manager using the
                // producer's connection id.
                WSRPProducerDT producer =
                    (WSRPProducerDT)mPtlManager.getPortletProvider(mProducerId);
                mProviderConnInfo =
                        (WSRPProducerConnectionInfoDT)mPtlManager.getProducerConnectionManager().getProducerConnection(producer.getProducerConnectionId(),
                                                                                                                       2);
                // the stored key store path is relative; resolve it against the
                // workspace's .adf folder for the UI
                if (mProviderConnInfo.supportsSecurity()) {
                    // convert relative path to an absolute one
                    StringBuffer ksFilePath = new StringBuffer(1000);
                    // Builds workspace base directory + separator + ".adf" + separator + stored
                    // path; for a base directory "/ws" and a stored path "ks.jks" on a '/'
                    // platform this gives "/ws/.adf/ks.jks".
                    ksFilePath.append(ideContext.getWorkspace().getBaseDirectory()).append(File.separator).append(".adf").append(File.separator).append(mProviderConnInfo.getKeyStorePath());

                    // The panels now see an absolute path; before saving, registerOrUpdateProducer
                    // either copies the file through setKeyStore or restores the panel's relative
                    // path.
                    mProviderConnInfo.setKeyStorePath(ksFilePath.toString());
                }

                // Marking the info as registered switches every later branch (listeners, page set,
                // finish handling, cleanup) to the update behaviour.
                mProviderRegInfo.setProviderId(mProducerId);
                mProviderRegInfo.setProviderName(producer.getName());
                mProviderRegInfo.setRegistered(true);
                // The edit icon is used for every page image in this flow; the registration flow
                // uses the new icon instead.
                icon = ExtRes.getImage(ExtRes.WIZARD_ICON_EDIT);
            }
                // Register producer flow
            else {
                // creation of new producer connection for each new provider registration
                mProviderConnInfo = new WSRPProducerConnectionInfoDT();
                // setting default values of timeout and name
                mProviderConnInfo.setTimeout(DEFAULT_TIMEOUT);
                // create a unique provider name
                mProviderRegInfo.setProviderName(PortletJDevDTUtils.generateUniqueProviderName(mPtlManager,
                                                                                               2));
                // Registration flow: the fresh connection info gets a timeout of 30, the "None"
                // token profile and, when the debug system property is set, prefilled connection
                // fields.
                mProviderRegInfo.setRegistered(false);
                // set the default profile to none
                mProviderConnInfo.setTokenProfile("None");
                icon = ExtRes.getImage(ExtRes.WIZARD_ICON_NEW);
                // set the debug mode props if the system property is set
                setDebugModeRegistrationProperties();
            }

            // create all the panels for the wizard
            mGeneralPropsPanel =
                    new WSRPGeneralPropertiesPanel(mProviderRegInfo, mProviderConnInfo);

            // Connection, details, security and key store panels are all built over the same two
            // info objects, so they stay in step with each other and with getWizardValues.
            mConnectionPanel =
                    new WSRPConnectionPanel(mProviderRegInfo, mProviderConnInfo);
            mRegDetailsPanel =
                    new WSRPProducerRegDetailsPanel(mProviderRegInfo, mProviderConnInfo);
            // security helper shared by the security and key store panels
            WSRPSecurityHelper secHelper = new WSRPSecurityHelper();

            mSecurityPanel =
                    new WSRPSecurityPanel(mProviderRegInfo, mProviderConnInfo, secHelper);
            mKeyStorePanel =
                    new WSRPKeyStorePanel(mProviderRegInfo, mProviderConnInfo, secHelper);

            // Only an already registered producer has a ProviderDT to build the user category
            // panel from; in registration the panel is created later from the newly registered
            // producer.
            if (mProviderRegInfo.isRegistered()) {
                //user panel only exists in the case of update
                ProviderDT providerDT =
                    mPtlManager.getPortletProvider(mProducerId);
                mUserPanel =
                        new WSRPProducerUserPanel(providerDT);
            }

            // create all the pages for the wizard
            mWizWelcomePage = new WizardWelcomePage(WIZARD_ID);
            // Title and description texts come from the resource bundle; the page object obtained
            // next carries them into the wizard.
            mWizWelcomePage.setTitle(ExtRes.getString(ExtRes.WSRP_WIZ_WELCOME));
            mWizWelcomePage.setDescription(ExtRes.getString(ExtRes.WSRP_WIZ_WEL_HLP));
            // The welcome page used by the wizard is the ImageWizardPage wrapped by
            // WizardWelcomePage, so the image and label are set on that returned page.
            mWelcomePage = mWizWelcomePage.getWizardPage();
            mWelcomePage.setImage(icon);
            mWelcomePage.setLabel(ExtRes.getString(ExtRes.WELCOME));

            mGeneralPropsPage =
                    new ImageWizardPage(mGeneralPropsPanel, icon, ExtRes.getString(ExtRes.PANEL_TITLE_GENERAL));
            // Each page focuses the component its panel reports as default, and gets a validate
            // listener that the wizard fires when leaving the page.
            mGeneralPropsPage.setInitialFocus(mGeneralPropsPanel.getDefaultComponent());
            mGeneralPropsPage.addWizardValidateListener(getGenPanelValidateListener());
            mConnectionPage =
                    new ImageWizardPage(mConnectionPanel, icon, ExtRes.getString(ExtRes.PANEL_TITLE_CONNECTION));
            mConnectionPage.setInitialFocus(mConnectionPanel.getDefaultComponent());
            // differ between registration and update listeners
            if (!mProviderRegInfo.isRegistered()) {
                // The registration listener validates and also creates or updates the producer
                // connection inside a progress dialog; the edit listener below only validates the
                // fields.
                mConnectionPage.addWizardValidateListener(getRegistrationConnPanelValidateListener());
            } else {
                // In the update flow the connection already exists, so validation checks that it
                // is still present instead of creating one.
                mConnectionPage.addWizardValidateListener(getEditConnPanelValidateListener());
            }

            mRegDetailsPage =
                    new ImageWizardPage(mRegDetailsPanel, icon, ExtRes.getString(ExtRes.PANEL_TITLE_REGISTRATION_DETAILS));
            // The details page gets its initial focus before its timeout validator is attached.
            mRegDetailsPage.setInitialFocus(mRegDetailsPanel.getDefaultComponent());
            // validates the timeout field without vetoing the page change
            mRegDetailsPage.addWizardValidateListener(getWSRPRegDetailsValidateListener());

            mSecurityPage =
                    new ImageWizardPage(mSecurityPanel, icon, ExtRes.getString(ExtRes.WSRP_SECURITY));
            mSecurityPage.setInitialFocus(mSecurityPanel.getDefaultComponent());
            // The security validator requires a default user for any token profile other than
            // "None", and an issuer name for the "SAML Token" profile.
            mSecurityPage.addWizardValidateListener(getSecurityValidateListener());

            mKeyStorePage =
                    new ImageWizardPage(mKeyStorePanel, icon, ExtRes.getString(ExtRes.WSRP_KEY_STORE));
            mKeyStorePage.setInitialFocus(mKeyStorePanel.getDefaultComponent());
            // The key store validator checks path, password, initialization and signature key
            // password in that order.
            mKeyStorePage.addWizardValidateListener(getKeyStoreValidateListener());

            // Gives the security panel the base wizard, its own page and the key store panel.
            mSecurityPanel.setWizardEnvDetails(mBaseWiz, mSecurityPage,
                                               mKeyStorePanel);
            // Registers this object for wizard events, so cancel, finish and page selection
            // changes reach the listener methods below.
            mBaseWiz.addWizardListener(this);

            // The dialog is parented to the IDE main window; runWizard shows it and disposes it
            // afterwards.
            mWizDialog =
                    new ProducerWizardDialog(mBaseWiz, Ide.getMainWindow());

            if (mProviderRegInfo.isRegistered()) {
                // Update flow: the edit title is used, and the registration properties already
                // held in the DT objects are shown in the details panel before the wizard opens.
                mWizDialog.setWizardTitle(ExtRes.getString(ExtRes.WSRP_WIZ_TITLE_EDIT));
                // call to reflect data from dt into the UI
                mRegDetailsPanel.displayRegistrationProperties();
                // The user categories page is created here, after the dialog, and exists only in
                // this branch.
                mUserPage =
                        new ImageWizardPage(mUserPanel, icon, ExtRes.getString(ExtRes.PANEL_TITLE_USER_CATEGORIES));

                // register a topic for all the ui components
                HelpSystem.getHelpSystem().registerTopic((JComponent)mGeneralPropsPage.getContent(),
                                                         "f1_jps_wsrpppgenprop_html");
                // Each page's content component is bound to its own help topic so context help
                // matches the page shown.
                HelpSystem.getHelpSystem().registerTopic((JComponent)mConnectionPage.getContent(),
                                                         "f1_jps_wsrpppconnectdetails_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mRegDetailsPage.getContent(),
                                                         "f1_jps_wsrpppregdetails_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mSecurityPage.getContent(),
                                                         "f1_jps_wsrpppsecurity_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mKeyStorePage.getContent(),
                                                         "f1_jps_wsrpppkeystore_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mUserPage.getContent(),
                                                         "f1_jps_wsrpppusercategories_html");

                // add the pages to the wiz
                mBaseWiz.addPage(mGeneralPropsPage);
                // Update page order: general, connection, registration details, user categories,
                // then security and key store; there is no welcome page here.
                mBaseWiz.addPage(mConnectionPage);
                mBaseWiz.addPage(mRegDetailsPage);
                mBaseWiz.addPage(mUserPage);
                // now add the security related panels
                mBaseWiz.addPage(mSecurityPage);
                mBaseWiz.addPage(mKeyStorePage);
            } else {
                mWizDialog.setWizardTitle(ExtRes.getString(ExtRes.WSRP_WIZ_TITLE));
                // Registration flow: the dialog receives the welcome page object as well, and the
                // welcome page is added first in the order below.
                mWizDialog.setWelcomeWizardPage(mWizWelcomePage);
                // register a topic for all the ui components
                HelpSystem.getHelpSystem().registerTopic((JComponent)mWelcomePage.getContent(),
                                                         "f1_jps_wsrpppwelcome_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mGeneralPropsPage.getContent(),
                                                         "f1_jps_wsrpppgenprop_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mConnectionPage.getContent(),
                                                         "f1_jps_wsrpppconnectdetails_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mRegDetailsPage.getContent(),
                                                         "f1_jps_wsrpppregdetails_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mSecurityPage.getContent(),
                                                         "f1_jps_wsrpppsecurity_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mKeyStorePage.getContent(),
                                                         "f1_jps_wsrpppkeystore_html");
                // add the pages to the wiz
                mBaseWiz.addPage(mWelcomePage);
                // Registration page order: welcome, general, connection, registration details,
                // security, key store; the user categories mapping is offered after registration
                // in a separate dialog.
                mBaseWiz.addPage(mGeneralPropsPage);
                mBaseWiz.addPage(mConnectionPage);
                mBaseWiz.addPage(mRegDetailsPage);
                // now add the security related panels
                mBaseWiz.addPage(mSecurityPage);
                mBaseWiz.addPage(mKeyStorePage);
            }
        } catch (InvalidConfigException ice) {
            // Starts empty so the message can still be formatted when reading the ADF
            // configuration URL fails; that nested failure is ignored.
            String adfConfigUrl = "";
            try {
                adfConfigUrl =
                        mPtlManager.getContext().getADFConfigURL();
            } catch (Exception exc) {
            } // absorb exception
            // An invalid design-time configuration gets a message naming the configuration URL,
            // while other exceptions below are reported with their toString text.
            String errMsg = ExtRes.format(ExtRes.ERROR_INV_DT_CONFIG,
                                          adfConfigUrl);
            mLogger.logp(Level.INFO, CLASS_NAME,
                         "WSRPProducerRegistrationWizard()", errMsg, ice);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), ice,
                                                ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                errMsg, null);
        } catch (Exception e) {
            // For any other failure the exception text fills the generic message, and the wizard
            // may be left partly built.
            String errMsg = ExtRes.format(ExtRes.ERR_GEN_EXC,
                                          e.toString());
            mLogger.logp(Level.INFO, CLASS_NAME,
                         "WSRPProducerRegistrationWizard()", errMsg, e);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e,
                                                ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                errMsg, null);
        }
    }


    // method used for testing to set edit box on the dialog panels with some values
    private void setDebugModeRegistrationProperties() {

        // Only a property value equal to "true", ignoring case, turns this on; any other value or
        // an unset property leaves the fields untouched.
        String debugMode = System.getProperty("oracleAdfpDebugMode");
        // check if any properties are set for debug and only populate those
        if (debugMode != null && debugMode.equalsIgnoreCase("true")) {

            // Each field takes its system property first and falls back to a fixed value when the
            // property is unset or empty.
            mProviderConnInfo.setUrl(System.getProperty("wsrpUrl"));
            if (mProviderConnInfo.getUrl() == null ||
                mProviderConnInfo.getUrl().equals(""))
                mProviderConnInfo.setUrl("http://wsrp-producer.example:8889/sampletest/portlets?WSDL");

            mProviderConnInfo.setProxyHost(System.getProperty("wsrpProxyHost"));
            if (mProviderConnInfo.getProxyHost() == null ||
                mProviderConnInfo.getProxyHost().equals(""))
                mProviderConnInfo.setProxyHost("proxy.example");

            // The proxy port is kept as a string, like the value read from the system property.
            mProviderConnInfo.setProxyPort(System.getProperty("wsrpProxyPort"));
            if (mProviderConnInfo.getProxyPort() == null ||
                mProviderConnInfo.getProxyPort().equals(""))
                mProviderConnInfo.setProxyPort("80");

        }

    }

    /**
       * method to delete a producer connection
       */
    public void deleteProducerConnection() {
        // Deletes only a connection this wizard created in the registration flow; in the update
        // flow, or before any connection exists, the call does nothing.
        final String METHOD_NAME = "deleteProducerConnection";
        try {
            // Clearing mConnCreated after the delete lets a later validation or finish create the
            // connection again, and the connection fields become editable again.
            if (mConnCreated && !mProviderRegInfo.isRegistered()) {
                mPtlManager.getProducerConnectionManager().deleteWsrpProducerConnection(mProviderConnInfo.getId());
                mConnCreated = false;
                // enable edit box state
                mConnectionPanel.setConnectionFieldsStatus(true);
            }
        } catch (Exception e) {

            // The dialog title is chosen by flow; failures are shown over the connection panel and
            // logged at WARNING, not rethrown.
            String dialogTitle = "";
            if (mProviderRegInfo.isRegistered()) {
                dialogTitle = ExtRes.getString(ExtRes.WSRP_PROV_REG_TITLE);
            } else {
                dialogTitle = ExtRes.getString(ExtRes.WSRP_PROV_EDIT_TITLE);
            }

            // The error dialog is parented to the connection panel and uses the connection delete
            // message.
            ExceptionDialog.showExceptionDialog(mConnectionPanel, e,
                                                dialogTitle,
                                                ExtRes.getString(ExtRes.ERR_CONNECTION_DELETE),
                                                null);
            mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME, e);

        }
    }

    /**
       * method to clean up the credential store file when the wizard is cancelled
       */
    private void deleteCredentialStoreFile() {
        final String METHOD_NAME = "deleteCredentialStoreFile";
        try {
            // Removes the credential store managed by the configurator; failures are shown and
            // logged but do not stop cancel handling.
            mDTConfig.deleteCredentialStore();
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(mConnectionPanel, e,
                                                ExtRes.getString(ExtRes.WSRP_PROV_REG_TITLE),
                                                ExtRes.getString(ExtRes.ERR_CONNECTION_DELETE),
                                                null);
            mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME,
                             e);
        }
    }

    // implementation of the wizard listener methods
    public void wizardApplyState(WizardEvent event) {

    }

    /**
     * Cleanup order on cancel: first the credential store, then any connection the registration
     * flow has created. An update never deletes its connection here.
     */
    public void wizardCanceled(WizardEvent event) {
        // the first thing to be done is to clean up any cred store files
        deleteCredentialStoreFile();
        // if we get here, the cancel button has been pressed
        // delete the connection we just created
        if (mConnCreated && !mProviderRegInfo.isRegistered()) {
            // deleteProducerConnection checks the same two conditions itself.
            deleteProducerConnection();
        }
    }


    /**
     * Dispatches to registration or update by flow. Exceptions were already reported by the called
     * code, so only the finish is cancelled; an Error gets its own dialog first, since no lower
     * level reports it.
     */
    public void wizardFinished(WizardEvent event) {
        try {
            if (!mProviderRegInfo.isRegistered()) {
                executeProviderRegistration();
            } else {
                executeProviderUpdate();
            }
        } catch (Exception exc) {
            // this signals the wizard to abort
            // error handling is done by registerOrUpdateProducer
            mWizDialog.cancelWizardFinish();
        } catch (Error err) {
            // Title and message resources depend on the flow, and the message is formatted with
            // the provider name.
            int titleId;
            int msgId;
            if (!mProviderRegInfo.isRegistered()) {
                titleId = ExtRes.ERR_TITLE_REG;
                msgId = ExtRes.ERROR_REG_PRODUCER;
            } else {
                titleId = ExtRes.ERR_TITLE_EDIT;
                msgId = ExtRes.ERR_EDIT_PRODUCER;
            }
            // The error is shown through a runnable helper and the finish is then cancelled as for
            // exceptions.
            WizardUtils.displayErrorRunnable(IdeUtil.getMainWindow(),
                                             err,
                                             ExtRes.format(msgId,
                                                           mProviderRegInfo.getProviderName()),
                                             ExtRes.getString(titleId));
            // this signals the wizard to abort
            mWizDialog.cancelWizardFinish();
        }
    }

    /*
       * registers the producer described by the wizard inside a progress dialog
       * and then reports the result to the user.
       */
    private void executeProviderRegistration() throws Exception {
        // run in a progress bar to handle time delay of remote reg
        ProgressRunnable loader = new ProgressRunnable() {
            // Runs the whole create, register and configure sequence inside the progress dialog;
            // an exception thrown here makes start throw ProgressException.
            protected Object doWork() throws NamingException,
                                             PortletDTException,
                                             PortletException, Exception {
                Object pObj = null;
                try {
                    // this picks up the current state from each of the panels and creates
                    // the objects necessary for runtime
                    pObj = registerOrUpdateProducer();
                } catch (Exception e) {
                    throw e;

                }
                return pObj;
            }

            // Runs after doWork. A null result, which registerOrUpdateProducer returns after a
            // WSDL mismatch, skips all reporting.
            protected void finish(Object result) {
                String METHOD_NAME = "finish()";
                // handle the case where there are multiple user categories
                if (result != null && result instanceof WSRPProducerDT) {
                    if (!mProviderRegInfo.isRegistered()) {
                        WSRPProducerDT producer = null;
                        try {
                            boolean displayUserPanel = false;
                            producer = (WSRPProducerDT)result;
                            // offer the user category mapping if the producer has categories
                            if (producer.getUserCategories() != null &&
                                producer.getUserCategories().hasNext()) {
                                // With user categories, the success text includes a question, and
                                // a positive answer opens the one-page mapping dialog built below.
                                displayUserPanel =
                                        MessageDialog.confirm(mRegDetailsPanel,
                                                              getRegSuccessMessage(producer.getName(),
                                                                                   true),
                                                              ExtRes.getString(ExtRes.WSRP_REG_TITLE),
                                                              null);
                                if (displayUserPanel) {
                                    // Replaces any earlier panel with one built from the newly
                                    // registered producer, so updateProducerUserCategoryMappings
                                    // reads this producer's categories.
                                    mUserPanel =
                                            new WSRPProducerUserPanel(producer);
                                    int buttonMask = 5;
                                    // register a help topic
                                    HelpSystem.getHelpSystem().registerTopic(mUserPanel,
                                                                             "f1_jps_wsrpppusercategories_html");
                                    // The dialog gets a vetoable listener that applies the
                                    // category mappings and throws PropertyVetoException if
                                    // applying them fails.
                                    OnePageWizardDialogFactory.runDialog(mUserPanel,
                                                                  mUserPanel.getDefaultComponent(),
                                                                  ExtRes.getString(ExtRes.PANEL_TITLE_USER_CATEGORIES),
                                                                  buttonMask,
                                                                  getVetoableUserPanelValidateListener());
                                }
                            } else {
                                // there are no category mappings, inform the user of
                                // successful registration
                                MessageDialog.information(mRegDetailsPanel,
                                                          getRegSuccessMessage(producer.getName(),
                                                                               false),
                                                          ExtRes.getString(ExtRes.WSRP_REG_TITLE),
                                                          "f1_jps_wsrpppregcomplete_html");
                            }
                        } catch (Exception e) {
                            // Failures while showing the category dialogs are reported and logged,
                            // but the registration itself has already succeeded.
                            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                                e,
                                                                ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                                ExtRes.getString(ExtRes.ERR_DISPLAY_USER_CATS),
                                                                null
                                );
                            mLogger.logp(Level.WARNING, CLASS_NAME,
                                         METHOD_NAME,
                                         ExtRes.getString(ExtRes.ERR_DISPLAY_USER_CATS));

                        }
                    }
                }
            }
        };

        // The progress dialog cannot be cancelled, because the remote registration runs to the end
        // once started.
        loader.setTitle(ExtRes.getString(ExtRes.WSRP_REG_TITLE));
        loader.setMessage(ExtRes.getString(ExtRes.WSRP_REG_PROGRESS_MSG));
        loader.setCancelable(false);
        try {
            // Exceptions from doWork come back here as ProgressException.
            loader.start(true);
        } catch (ProgressException ex) {
            // Wrapped so wizardFinished's Exception handler cancels the finish; the underlying
            // cause stays attached.
            throw new PortletDTException(ExtRes.getString(ExtRes.ERROR_REG_PRODUCER),
                                         ex);
        }
    }

    /**
     * Builds the success text from the bits in mRegStatus. Without the REG_SUCCESS bit it returns
     * "". For example status 3 (1 | 2) without user categories gives the plain success message, a
     * blank line, the extra-info line and the security update failure line.
     */
    private String getRegSuccessMessage(String producerName,
                                        boolean hasUserCategories) {
        Object[] args = { producerName };
        String regMessage = "";
        // Bit test: (status & 1) == 1 holds for 1, 3, 5 and 7, whatever other bits are set.
        if ((mRegStatus & REG_SUCCESS) == REG_SUCCESS) {
            if (!hasUserCategories) {
                regMessage = MessageFormat.format(ExtRes.getString(ExtRes.WSRP_PROV_REG_SUCCESS),
                                                  args);
            } else {
                regMessage = MessageFormat.format(ExtRes.getString(ExtRes.WSRP_PROV_REG_SUCCESS_HAS_USER_CATS),
                                                  args);
            }

            // The partial-failure bits are tested independently, so both extra lines appear when
            // status is 7.
            boolean secUpdateFailed =
                ((mRegStatus & REG_SUCCESS_SEC_UPDT_FAILED) ==
                 REG_SUCCESS_SEC_UPDT_FAILED);
            boolean addTagLibFailed =
                ((mRegStatus & REG_SUCCESS_ADD_TAGLIB_FAILED) ==
                 REG_SUCCESS_ADD_TAGLIB_FAILED);

            if (secUpdateFailed || addTagLibFailed) {
                // The extra-info header is added once, followed by one line per failed step.
                regMessage += "\n\n" + ExtRes.getString(ExtRes.WSRP_PROV_REG_SUCCESS_EXTRA);
                if (secUpdateFailed) {
                    regMessage +=
                            "\n" + ExtRes.getString(ExtRes.WSRP_PROV_REG_SEC_UPDT_FAILURE);
                }
                if (addTagLibFailed) {
                    regMessage +=
                            "\n" + ExtRes.getString(ExtRes.WSRP_PROV_REG_TAG_LIB_FAILURE);
                }
            }
        }

        return regMessage;
    }

    // hook for handling update scenarios
    private void executeProviderUpdate() throws Exception {
        // The update path runs on the calling thread without a progress dialog; exceptions go on
        // to wizardFinished.
        try {
            registerOrUpdateProducer();
        } catch (Exception e) {
            throw e;

        }
    }

    /**
     * Copies the key store into the project and stores a relative path, but only when a token
     * profile other than "None" is selected and the key store path is marked dirty. A failed copy
     * is shown and rethrown so the caller stops.
     */
    private void setKeyStore() throws Exception {

        final String METHOD_NAME = "saveKeyStore";
        // copy over the keystore if the security token profile is other than none
        if (mSecurityPanel.getTokenProfile() != null &&
            !mSecurityPanel.getTokenProfile().equals("None")) {
            try {
                // only copy the keystore if the path has changed
                String metaInfKeyStorePath;
                // The dirty flag is set by getWizardValues when the panel's path differs from the
                // held one, so an unchanged path is not copied again.
                if (mProviderConnInfo.getIsDirtyKeyStorePath()) {
                    // copyKeyStore gets the absolute path and returns the copied file name, which
                    // is appended directly to PortletConstants.META_INF_DIR_PATH with no separator
                    // added here.
                    String keystoreFileName =
                        mKeyStorePanel.copyKeyStore(mProviderConnInfo.getKeyStorePath());
                    // store the key store location relative to the meta inf folder
                    metaInfKeyStorePath =
                            new StringBuffer().append(PortletConstants.META_INF_DIR_PATH).append(keystoreFileName).toString();
                    // set the relative ks path on the connection object
                    mProviderConnInfo.setKeyStorePath(metaInfKeyStorePath);
                }
            } catch (PortletDTException e) {
                // The message shows the key store path at the time of the failure, which is still
                // the unconverted one because the set below was not reached.
                mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
                ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.format(ExtRes.ERROR_COPY_KEY_STORE,
                                                                  mProviderConnInfo.getKeyStorePath()),
                                                    null);
                throw e;
            }
        }
    }

    /**
     * Reads every panel field into throwaway info objects, normalising through convertEmptyString,
     * then compares each with the held value via requiresUpdate and copies only changed values,
     * raising dirty flags. URL, proxy and timeout changes also request a refresh; a token profile
     * change marks security dirty, and a key store path change marks the path dirty for
     * setKeyStore.
     */
    private void getWizardValues() throws Exception {

        final String METHOD_NAME = "getWizardValues";
        try {
            WSRPProducerRegistrationInfoDT newProviderRegInfo =
                new WSRPProducerRegistrationInfoDT();
            // holds the values entered in the panels for comparison
            WSRPProducerConnectionInfoDT newProviderConnInfo =
                new WSRPProducerConnectionInfoDT();

            // Connection panel values are normalised by convertEmptyString before the comparison.
            newProviderConnInfo.setUrl(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getWSDLUrl()));
            newProviderConnInfo.setProxyHost(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getProxyHost()));
            newProviderConnInfo.setProxyPort(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getProxyPort()));

            // timeout, as it is a number, needs to be guarded
            int timeout;
            // Examples: "abc" throws NumberFormatException, is logged and becomes 30; "-5" parses
            // but is below zero and also becomes 30; "0" is kept.
            try {
                // guard the parsing of the timeout field
                timeout = Integer.parseInt(mRegDetailsPanel.getTimeout());
            } catch (NumberFormatException e) {
                // set to default, trace the message
                mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME,
                             ExtRes.format(ExtRes.ERR_EXC_INVALID_TIMEOUT,
                                           e.getMessage()));
                timeout = DEFAULT_TIMEOUT;
            }
            if (timeout < 0)
                timeout = DEFAULT_TIMEOUT;
            newProviderConnInfo.setTimeout(timeout);

            // security fields
            newProviderConnInfo.setTokenProfile(PortletJDevDTUtils.convertEmptyString(mSecurityPanel.getTokenProfile()));
            newProviderConnInfo.setDefaultUser(PortletJDevDTUtils.convertEmptyString(mSecurityPanel.getDefaultUser()));
            newProviderConnInfo.setIssuerName(PortletJDevDTUtils.convertEmptyString(mSecurityPanel.getIssuerName()));
            newProviderConnInfo.setTokenReference(PortletJDevDTUtils.convertEmptyString(mSecurityPanel.getTokenReference()));
            newProviderConnInfo.setKeyStorePath(PortletJDevDTUtils.convertEmptyString(mKeyStorePanel.getKeyStorePath()));
            newProviderConnInfo.setKeyStorePassword(PortletJDevDTUtils.convertEmptyString(mKeyStorePanel.getKeyStorePassword()));
            newProviderConnInfo.setKeyStoreType(PortletJDevDTUtils.convertEmptyString(mKeyStorePanel.getKeyStoreType()));
            newProviderConnInfo.setSignatureKeyAlias(PortletJDevDTUtils.convertEmptyString(mKeyStorePanel.getSignatureKeyAlias()));
            newProviderConnInfo.setSignatureKeyPassword(PortletJDevDTUtils.convertEmptyString(mKeyStorePanel.getSignatureKeyPassword()));

            // The provider name is copied as entered, without convertEmptyString.
            newProviderRegInfo.setProviderName(mGeneralPropsPanel.getProvRegName());

            // A changed endpoint marks the connection dirty and also sets refreshNeeded, which the
            // update flow later turns into a save-and-refresh prompt.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getUrl(),
                                                  newProviderConnInfo.getUrl())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setUrl(newProviderConnInfo.getUrl());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getProxyHost(),
                                                  newProviderConnInfo.getProxyHost())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setProxyHost(newProviderConnInfo.getProxyHost());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getProxyPort(),
                                                  newProviderConnInfo.getProxyPort())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setProxyPort(newProviderConnInfo.getProxyPort());
            }
            // The timeout is an int, so it is compared directly; a change also requests a refresh.
            if (mProviderConnInfo.getTimeout() !=
                newProviderConnInfo.getTimeout()) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setTimeout(newProviderConnInfo.getTimeout());
            }
            // a changed security profile marks the security settings dirty
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getTokenProfile(),
                                                  newProviderConnInfo.getTokenProfile())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setTokenProfile(newProviderConnInfo.getTokenProfile());
                mProviderConnInfo.setIsDirtySecurity(true);
            }
            // Default user, issuer and token reference changes only mark the connection dirty;
            // they do not request a refresh.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getDefaultUser(),
                                                  newProviderConnInfo.getDefaultUser())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setDefaultUser(newProviderConnInfo.getDefaultUser());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getIssuerName(),
                                                  newProviderConnInfo.getIssuerName())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setIssuerName(newProviderConnInfo.getIssuerName());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getTokenReference(),
                                                  newProviderConnInfo.getTokenReference())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setTokenReference(newProviderConnInfo.getTokenReference());
            }
            // A new key store path also sets the dirty-path flag, and that flag decides whether
            // setKeyStore copies the file.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getKeyStorePath(),
                                                  newProviderConnInfo.getKeyStorePath())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setKeyStorePath(newProviderConnInfo.getKeyStorePath());
                mProviderConnInfo.setIsDirtyKeyStorePath(true);
            }
            // Key store password, type and signature key values only mark the connection dirty.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getKeyStorePassword(),
                                                  newProviderConnInfo.getKeyStorePassword())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setKeyStorePassword(newProviderConnInfo.getKeyStorePassword());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getKeyStoreType(),
                                                  newProviderConnInfo.getKeyStoreType())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setKeyStoreType(newProviderConnInfo.getKeyStoreType());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getSignatureKeyAlias(),
                                                  newProviderConnInfo.getSignatureKeyAlias())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setSignatureKeyAlias(newProviderConnInfo.getSignatureKeyAlias());
            }
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getSignatureKeyPassword(),
                                                  newProviderConnInfo.getSignatureKeyPassword())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setSignatureKeyPassword(newProviderConnInfo.getSignatureKeyPassword());
            }
            // A name change marks the registration info dirty, and the update flow then pushes it
            // to the producer through producer.update.
            if (PortletJDevDTUtils.requiresUpdate(mProviderRegInfo.getProviderName(),
                                                  newProviderRegInfo.getProviderName())) {
                mProviderRegInfo.setIsDirty(true);
                mProviderRegInfo.setProviderName(newProviderRegInfo.getProviderName());
            }

        } catch (Exception e) {
            // Input errors are shown with the provider name, logged and rethrown, so the calling
            // validator or finish aborts.
            ExceptionDialog.showExceptionDialog(mConnectionPanel, e,
                                                ExtRes.getString(ExtRes.ERR_TITLE_USER_INPUT),
                                                ExtRes.format(ExtRes.ERR_MSG_USER_INPUT,
                                                              mProviderRegInfo.getProviderName()),
                                                null);
            mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME,
                             e);
            // throw it up again
            throw e;
        }
    }

    /**
       * Registers a new producer or updates an existing one with the values
       * collected in the wizard.
       *
       * @return the producer registered or updated
       */
    private ProviderDT registerOrUpdateProducer() throws Exception {

        // Starts by calling getWizardValues. Registration creates the connection if none exists,
        // copies the key store, sets registration properties, updates the connection, registers
        // the producer and configures the workspace. Update asks about a refresh when needed,
        // saves only dirty parts, applies category mappings and may refresh.
        final String METHOD_NAME = "registerOrUpdateProducer";

        ProviderDT producer = null;

        // read in all the values from the wizard and set them on their holders
        getWizardValues();
        // Branches on the registered flag set in init.
        if (!mProviderRegInfo.isRegistered()) {
            // first create the producer connection
            if (!mConnCreated) {
                // The connection id prefix comes from the provider name passed through
                // toValidIDStr.
                String connPrefix =
                    PortletUtils.toValidIDStr(mProviderRegInfo.getProviderName());
                // The connection may already exist from the connection page validator; this
                // creation only runs when that did not happen.
                mPtlManager.getProducerConnectionManager().createWSRPProducerConnection(mProviderConnInfo,
                                                                                        connPrefix);
                // After creation the connection fields are disabled until deleteProducerConnection
                // or handleRegistrationException enables them again.
                mConnCreated = true;
                // disable edit box state
                mConnectionPanel.setConnectionFieldsStatus(false);
            }
            // then copy the keystore if security is used
            if (mProviderConnInfo.supportsSecurity()) {
                // The copy must come before the update below, so the stored connection gets the
                // relative key store path instead of the absolute one entered.
                setKeyStore();
            }

            // Registration property values from the details panel are put on the connection info
            // before the connection is updated.
            setRegistrationPropValues();

            // update the connection, then register the producer
            try {
                // A failed connection update does not stop registration; it only sets the security
                // update failure bit shown in the success message.
                mPtlManager.getProducerConnectionManager().updateWsrpProducerConnection(mProviderConnInfo,
                                                                                        mProviderConnInfo.supportsSecurity(),
                                                                                        true);
            } catch (Exception e) {
                mRegStatus |= REG_SUCCESS_SEC_UPDT_FAILED;
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME,
                                 e);
            }
            // REG_SUCCESS is set only after registerPortletProvider returns.
            try {
                // register the producer and get the producerDT
                producer =
                        mPtlManager.registerPortletProvider(mProviderRegInfo,
                                                            mProviderConnInfo.getId());
                mRegStatus |= REG_SUCCESS;
            } catch (PortletWSDLProcessingException pwe) {
                // A WSDL mismatch deletes the connection and shows a dialog, but it is not
                // rethrown: producer stays null, workspace configuration still runs, and the
                // progress finish step shows nothing more.
                deleteProducerConnection();
                mLogger.throwing(CLASS_NAME, METHOD_NAME, pwe);
                ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(),
                                                    pwe,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.format(ExtRes.ERROR_PRODUCER_WSDL_MISMATCH,
                                                                  mProviderRegInfo.getProviderName()),
                                                    null);
            } catch (Exception e) {
                // Any other registration failure deletes the connection, reports and rethrows, so
                // wizardFinished cancels the finish.
                deleteProducerConnection();
                ExceptionDialog.showExceptionDialog(mRegDetailsPanel, e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.format(ExtRes.ERROR_REG_PRODUCER,
                                                                  mProviderRegInfo.getProviderName()),
                                                    null);
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME,
                                 e);

                throw e;
            }

            // Workspace configuration is the last step; a failure only sets the tag library
            // failure bit.
            try {
                // lastly, configure the workspace for portlets
                PortletConfigurationTask.configureWorkspaceForPortlets(mIdeContext);
            } catch (Exception e) {
                // record this step has failed, but continue all the same
                mRegStatus |= REG_SUCCESS_ADD_TAGLIB_FAILED;
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME,
                                 e);
            }
        }
            // this is an editing scenario for a producer
        else {
            // Defaults to saving without a refresh; the refresh prompt only appears when a URL,
            // proxy or timeout change set refreshNeeded.
            int operation = WizardUtils.OPERATION_SAVE_DO_NOT_REFRESH;
            try {
                // The producer is fetched before any save, so it can name the prompt and receive
                // the updated registration info.
                producer =
                        mPtlManager.getPortletProvider(mProviderRegInfo.getProviderId());

                // if the update has changed connection settings, ask whether to refresh
                if ((mProviderConnInfo.isRefreshNeeded())) {
                    Object[] args = { producer.getName() };
                    // The reply is mapped in code as 1 to save and refresh, 0 to save without
                    // refresh, and any other value to cancel.
                    int userSelection =
                        MessageDialog.confirmOrCancel(mConnectionPanel,
                                                      MessageFormat.format(ExtRes.getString(ExtRes.WSRP_POST_UPDATE_REFRESH),
                                                                           args),
                                                      ExtRes.getString(ExtRes.WSRP_PROV_EDIT_TITLE),
                                                      "f1_jps_produceredit_refresh_html");
                    if (userSelection == 1) {
                        operation = WizardUtils.OPERATION_SAVE_AND_REFRESH;
                    } else if (userSelection == 0) {
                        operation = WizardUtils.OPERATION_SAVE_DO_NOT_REFRESH;
                    } else {
                        operation = WizardUtils.OPERATION_CANCEL;
                    }
                }
                // A cancel reply skips every save below.
                if (operation == WizardUtils.OPERATION_SAVE_DO_NOT_REFRESH || operation == WizardUtils.OPERATION_SAVE_AND_REFRESH) {
                    // The connection is written only when getWizardValues marked some field dirty.
                    if (mProviderConnInfo.isDirty()) {
                        // only if the key store path has changed, we copy the file again
                        if (mProviderConnInfo.getIsDirtyKeyStorePath()) {
                            // A changed path is copied and made relative; otherwise the absolute
                            // path built in init is replaced by the panel's relative path before
                            // saving.
                            setKeyStore();
                        } else {
                            // keep the relative key store path
                            mProviderConnInfo.setKeyStorePath(mKeyStorePanel.getRelativeKeyStorePath());
                        }
                        // Security is updated when the connection supports security or the token
                        // profile changed, so switching the profile back to "None" is still saved.
                        boolean updateSecurity = false;
                        if (mProviderConnInfo.supportsSecurity() ||
                            mProviderConnInfo.getIsDirtySecurity()) {
                            updateSecurity = true;
                        }
                        mPtlManager.getProducerConnectionManager().updateWsrpProducerConnection(mProviderConnInfo,
                                                                                                updateSecurity,
                                                                                                true);
                    }
                    // Registration info is pushed to the producer only when the name changed.
                    if (mProviderRegInfo.isDirty() && producer != null) {
                        producer.update(mProviderRegInfo);
                    }
                    // Category mappings are applied on every save, using the user panel built in
                    // init for this producer.
                    updateProducerUserCategoryMappings();
                }
            } catch (Exception e) {
                // Edit failures are shown with the provider name, logged and rethrown, so
                // wizardFinished cancels the finish.
                ExceptionDialog.showExceptionDialog(mConnectionPanel, e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_EDIT),
                                                    ExtRes.format(ExtRes.ERR_EDIT_PRODUCER,
                                                                  mProviderRegInfo.getProviderName()),
                                                    null);
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME,
                                 e);
                // throw it up again
                throw e;
            }
            // The refresh happens only after all saves succeeded; a cancel reply keeps the wizard
            // from finishing instead.
            if (operation == WizardUtils.OPERATION_SAVE_AND_REFRESH) {
                WizardUtils.executeProviderRefresh(producer, mConnectionPanel);
            } else if (operation == WizardUtils.OPERATION_CANCEL) {
                // suppress the finish at the wizard level
                mWizDialog.cancelWizardFinish();
            }
        }
        // Returns null after a WSDL mismatch in registration; otherwise the registered or edited
        // producer.
        return producer;
    }

    /**
     * Reacts to the newly selected page by its panel type. The general page sets the wizard's
     * mustFinish flag, the registration details page clears it, and the key store page enables or
     * disables its fields by token profile; other pages change nothing.
     */
    public void wizardSelectionChanged(WizardEvent event) {
        ImageWizardPage ip = (ImageWizardPage)event.getPage();
        // A selection event without a page is ignored.
        if (ip == null) {
            return;
        }
        if (ip.getInteractiveArea() instanceof WSRPGeneralPropertiesPanel) {
            // The mustFinish flag is only changed when the base wizard is a Wizard; it stays set
            // until the details page is selected.
            if (mBaseWiz instanceof Wizard)
                ((Wizard)mBaseWiz).setMustFinish(true);
        } else if (ip.getInteractiveArea() instanceof
                   WSRPProducerRegDetailsPanel) {
            if (mBaseWiz instanceof Wizard)
                ((Wizard)mBaseWiz).setMustFinish(false);
        } else if (ip.getInteractiveArea() instanceof WSRPKeyStorePanel) {
            // key store fields are only enabled when a token profile is selected
            if (mSecurityPanel.getTokenProfile() != null &&
                !mSecurityPanel.getTokenProfile().equals("None")) {
                // Key store fields are enabled for any token profile other than "None" and
                // disabled for "None" or a null profile.
                mKeyStorePanel.setUIComponentsState(true);
            } else {
                mKeyStorePanel.setUIComponentsState(false);
            }

        }
    }


    /**
     * 
     * @return true on OK, false on Cancel
     */
    public boolean runWizard() {
        // Shows the modal dialog, then disposes it and drops the dialog and wizard references, so
        // a second call returns false without showing anything.
        if (mWizDialog != null) {
            boolean result = mWizDialog.runDialog();
            mWizDialog.dispose();
            mWizDialog = null;
            mBaseWiz = null;
            return result;
        } else {
            return false;
        }
    }

    /**
     * set the registration property values onto the registration properties
     */
    private void setRegistrationPropValues() {
        // Pairs each registration property with the value at the same index in the details panel's
        // list and sets it in place. For two properties and values ["a", "b"], the first gets "a"
        // and the second "b". Empty or null inputs leave the properties unchanged, and exceptions
        // such as a shorter value list are only logged.
        final String METHOD_NAME = "setRegistrationPropValues";
        try {
            WSRPRegistrationProperty[] regProps =
                mProviderConnInfo.getRegistrationProperties();
            List valueList =
                mRegDetailsPanel.getPropertyValues();
            // Nothing is done when either the property array or the value list is null or empty.
            if (regProps != null && regProps.length > 0 && valueList != null &&
                valueList.size() > 0) {
                WSRPRegistrationProperty[] newProps =
                    new WSRPRegistrationProperty[regProps.length];
                for (int i = 0; i < regProps.length; i++) {
                    WSRPRegistrationProperty regProperty = regProps[i];
                    // set the new property value
                    regProperty.setPropertyValue((String)valueList.get(i));
                    newProps[i] = regProperty;
                }
                // The rebuilt array holds the same property objects, now carrying the new values.
                mProviderConnInfo.setRegistrationProperties(newProps);
            }
        } catch (Exception e) {
            mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME,
                         ExtRes.getString(ExtRes.ERROR_SAVE_REG_PROPS), e);
        }

    }

    // ***************************Validation listeners for all the panels ********************
    private WizardValidateListener getGenPanelValidateListener() {

        // Requires a non-empty provider name before leaving the general page; an empty or null
        // name shows an error and cancels the page change. Only the dialog title depends on the
        // flow.
        WizardValidateListener listener = new WizardValidateListener() {
                public void wizardValidatePage(WizardEvent event) {

                    final String METHOD_NAME = "getGenPanelValidateListener().wizardValidatePage()";
                    // The name is read directly from the panel, because getWizardValues has not
                    // run at this point.
                    String currentRegName =
                        mGeneralPropsPanel.getProvRegName();
                    String errorMsgTitle =
                        "";
                    if (mProviderRegInfo.isRegistered()) {
                        errorMsgTitle =
                                ExtRes.getString(ExtRes.ERR_TITLE_EDIT);
                    } else {
                        errorMsgTitle =
                                ExtRes.getString(ExtRes.ERR_TITLE_REG);
                    }

                    if (currentRegName != null && !currentRegName.equals("")) {
                        return;
                    } else {
                        WizardUtils.displayErrorDialog(mGeneralPropsPanel,
                                                       ExtRes.getString(ExtRes.ERR_MISSING_NAME),
                                                       errorMsgTitle,
                                                       event);
                        // cancel this event
                        Cancelable cancelable = (Cancelable)event;
                        cancelable.cancel();
                    }
                }
            };
        return listener;
    }


    /**
       * Validates the connection panel fields before the connection is used.
       *
       * @return whether the current fields are valid
       */
    private boolean validateConnPanelFields(WizardEvent event) {
        // Checks run in order and stop at the first failure, returning false after showing a
        // dialog; callers cancel the page change. The connection id and the URL test use
        // mProviderConnInfo, so getWizardValues must have copied the panel values first.
        boolean connExists =
            mPtlManager.getProducerConnectionManager().connectionExists(mProviderConnInfo.getId());
        if (!mProviderRegInfo.isRegistered()) {
            // In registration, an existing connection that this wizard did not create means the id
            // is already taken.
            if (connExists && !mConnCreated) {
                WizardUtils.displayErrorDialog(mConnectionPanel,
                                               ExtRes.format(ExtRes.ERR_CONNECTION_EXIST,
                                                             mProviderConnInfo.getId()),
                                               ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                               event);
                return false;
            }
        } else {
            // In update, the connection loaded in init must still exist.
            if (!connExists) {
                WizardUtils.displayErrorDialog(mConnectionPanel,
                                               ExtRes.getString(ExtRes.ERROR_CONNECTION_DOES_NOT_EXIST),
                                               ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                               event);
                return false;
            }
        }
        // check for the empty endpoint field
        String endPoint = mConnectionPanel.getWSDLUrl();
        // A URL made only of whitespace counts as empty.
        if (endPoint == null || endPoint.trim().length() == 0) {
            WizardUtils.displayErrorDialog(mConnectionPanel,
                                           ExtRes.getString(ExtRes.ERR_INVALID_CONN_ENDPOINT),
                                           ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                           event);
            return false;
        }
        // a proxy host and port is required and not set
        if (mConnectionPanel.isProxyRequired() &&
            (mConnectionPanel.getProxyHost() == null ||
             mConnectionPanel.getProxyHost().length() == 0 ||
             mConnectionPanel.getProxyPort() == null ||
             mConnectionPanel.getProxyPort().length() == 0)) {
            WizardUtils.displayErrorDialog(mConnectionPanel,
                                           ExtRes.getString(ExtRes.ERROR_INVALID_PROXY_INFO),
                                           ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                           event);
            return false;
        }

        // check that the endpoint url works
        boolean isWorkingUrl =
            mPtlManager.getProducerConnectionManager().testUrl(mProviderConnInfo);
        // The remote URL test runs last, so it is reached only after the local checks pass.
        if (!isWorkingUrl) {
            WizardUtils.displayErrorDialog(mConnectionPanel,
                                           ExtRes.getString(ExtRes.ERROR_INACTIVE_URL),
                                           ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                           event);
            return false;
        }
        return true;
    }


    /**
       * Validates the connection page in the update flow, cancelling the
       * page change when the fields are invalid.
       */
    private WizardValidateListener getEditConnPanelValidateListener() {

        // Update-flow connection validation: copies panel values into the held info, then
        // validates; invalid fields or any exception cancel the page change, with exceptions also
        // shown and logged.
        WizardValidateListener listener = new WizardValidateListener() {

                private javax.naming.Context ctx = null;

                final String METHOD_NAME =
                    "getEditConnPanelValidateListener";

                public void wizardValidatePage(WizardEvent event) {

                    try {
                        // Must run before validation, because validateConnPanelFields tests the
                        // URL stored in mProviderConnInfo.
                        getWizardValues();

                        // must check if the object values are valid
                        boolean validFields = validateConnPanelFields(event);
                        if (!validFields) {
                            Cancelable cancelable = (Cancelable)event;
                            cancelable.cancel();
                        }

                    } catch (Exception e) {
                        mLogger.throwing(CLASS_NAME,
                                         "getEditConnPanelValidateListener",
                                         e);
                        // Exceptions, including input errors already reported inside
                        // getWizardValues, end with this dialog and a cancelled page change.
                        ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(),
                                                            e,
                                                            ExtRes.getString(ExtRes.ERR_TITLE_EDIT),
                                                            ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION),
                                                            null);
                        Cancelable cancelable = (Cancelable)event;
                        cancelable.cancel();
                    }
                }
            };
        return listener;
    }

    /**
       * Validates the connection page in the registration flow and creates or
       * updates the producer connection, cancelling the page change on failure.
       */
    private WizardValidateListener getRegistrationConnPanelValidateListener() {

        // Registration-flow connection validation runs in a non-cancellable progress dialog. It
        // validates, then creates the connection on first pass or updates it on later passes, and
        // shows the registration properties. Each failure kind gets its own message and goes
        // through handleRegistrationException.
        WizardValidateListener listener = new WizardValidateListener() {

                boolean operationCancelled = false;

                public void wizardValidatePage(WizardEvent event) {

                    ProgressRunnable loader = new ProgressRunnable() {
                        // Returns "" on any failure and the connection id on success; the finish
                        // step ignores the result.
                        protected Object doWork()
                                throws NamingException, PortletDTException,
                                       PortletException, Exception {

                            final String METHOD_NAME =
                                "getRegistrationConnPanelValidateListener(), wizardValidatPage()";

                            String errMesg = null;
                            try {
                                // Copies panel values first, so validation and the create or
                                // update below work on the values just entered.
                                getWizardValues();

                                // must check if the object values are valid
                                boolean validFields =
                                    validateConnPanelFields(event);
                                // Invalid fields cancel the page change without touching the
                                // connection.
                                if (!validFields) {
                                    Cancelable cancelable = (Cancelable)event;
                                    cancelable.cancel();
                                    return "";
                                }

                                if (!mProviderRegInfo.isRegistered()) {
                                    // only create a new connection if none has been created yet
                                    if (!mConnCreated) {
                                        // First pass: creates the connection with a prefix derived
                                        // from the provider name and records it in mConnCreated,
                                        // so returning to this page updates it instead.
                                        String connPrefix =
                                            PortletUtils.toValidIDStr(mProviderRegInfo.getProviderName());
                                        mPtlManager.getProducerConnectionManager().createWSRPProducerConnection(mProviderConnInfo,
                                                                                                                connPrefix);
                                        mConnCreated = true;
                                    } else {
                                        // update the existing connection
                                        mPtlManager.getProducerConnectionManager().updateWsrpProducerConnection(mProviderConnInfo,
                                                                                                                false,
                                                                                                                false);
                                        // Later passes update the connection without a security
                                        // update, then reinitialise the details panel before the
                                        // properties are shown again.
                                        mRegDetailsPanel.reinit();
                                    }
                                }
                                // display the registration properties
                                mRegDetailsPanel.displayRegistrationProperties();
                            } catch (PortletHttpException he) {

                                // HTTP failures, WSDL mismatches and other exceptions only differ
                                // in message; each logs, shows a dialog, removes a leftover
                                // connection and cancels the page change.
                                errMesg =
                                        ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION_HTTP_WSRP);
                                handleRegistrationException(he, errMesg,
                                                           (Cancelable)event);
                                return "";
                            } catch (PortletWSDLProcessingException pwe) {

                                errMesg =
                                        ExtRes.format(ExtRes.ERROR_PRODUCER_WSDL_MISMATCH,
                                                      mProviderRegInfo.getProviderName());
                                handleRegistrationException(pwe, errMesg,
                                                           (Cancelable)event);
                                return "";
                            } catch (Exception e) {
                                errMesg =
                                        ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION);
                                handleRegistrationException(e, errMesg,
                                                           (Cancelable)event);
                                return "";
                            }
                            return mProviderConnInfo.getId();
                        }
                        protected void finish(Object result) {
                        }
                    };
                    loader.setTitle(ExtRes.getString(ExtRes.WSRP_PROV_REG_TITLE));
                    loader.setMessage(ExtRes.getString(ExtRes.WSRP_CONNECTION_CREATION));
                    // The user cannot cancel the progress dialog while the connection is being
                    // created.
                    loader.setCancelable(false);
                    try {
                        // only run for registrations
                        if (!mProviderRegInfo.isRegistered()) {
                            // The work only runs in the registration flow; in the update flow this
                            // listener leaves the page change alone.
                            loader.start(true);
                        }
                    } catch (ProgressException pe) {
                        // A ProgressException from the progress dialog is shown through the
                        // runnable error helper.
                        WizardUtils.displayErrorRunnable(mConnectionPanel, pe,
                                                         ExtRes.getString(ExtRes.ERR_WSRP_CONNECTION_CREATION),
                                                         ExtRes.getString(ExtRes.ERR_TITLE_REG));
                    }
                }
            };
        return listener;
    }


    /**
       * the validation logic for the registration details panel
       */
    private WizardValidateListener getWSRPRegDetailsValidateListener() {

        // Checks that the timeout parses as an int of zero or more. Both a non-numeric value such
        // as "" and a negative value such as "-1" reach the same catch and show the invalid
        // timeout dialog; at finish, getWizardValues turns such input into 30.
        WizardValidateListener listener = new WizardValidateListener() {
                public void wizardValidatePage(WizardEvent event) {
                    // guard the attempt to parse the timeout field
                    final String METHOD_NAME =
                        "getWSRPRegDetailsValidateListener().wizardValidatePage()";
                    try {

                        int timeout =
                            Integer.parseInt(mRegDetailsPanel.getTimeout());
                        // A negative value is turned into an exception so both failure kinds share
                        // one handler.
                        if (timeout < 0)
                            throw new Exception(ExtRes.getString(ExtRes.ERR_INVALID_TIMEOUT));
                    } catch (Exception e) {
                        WizardUtils.displayErrorDialog(mRegDetailsPanel,
                                                       ExtRes.getString(ExtRes.ERR_INVALID_TIMEOUT),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                    }
                }
            };
        return listener;
    }


    /**
       * a method to handle the validation logic of the security panel
       */
    private WizardValidateListener getSecurityValidateListener() {
        // Checks apply only when a token profile other than "None" is selected. Every profile then
        // needs a default user, and "SAML Token" also needs an issuer name; the first failing
        // check shows a dialog and cancels the page change.
        WizardValidateListener listener = new WizardValidateListener() {
                public void wizardValidatePage(WizardEvent event) {
                    final String METHOD_NAME = "getSecurityValidateListener";

                    // The profile is compared to "None" by calling equals on the value returned by
                    // the panel.
                    if (!mSecurityPanel.getTokenProfile().equals("None")) {
                        // the title depends on the operation type
                        StringBuffer title = new StringBuffer();
                        // The title is the registration or edit error title depending on the flow.
                        if (!mProviderRegInfo.isRegistered()) {
                            title.append(ExtRes.getString(ExtRes.ERR_TITLE_REG));
                        } else {
                            title.append(ExtRes.getString(ExtRes.ERR_TITLE_EDIT));
                        }

                        // the default user is required
                        if (mSecurityPanel.getDefaultUser() == null ||
                            mSecurityPanel.getDefaultUser().equals("")) {
                            WizardUtils.displayErrorDialog(mSecurityPanel,
                                                           ExtRes.getString(ExtRes.ERROR_INVALID_DEFAULT_USER),
                                                           title.toString(),
                                                           event);

                            Cancelable cancelable = (Cancelable)event;
                            cancelable.cancel();
                        } else {
                            // The issuer name is only checked when the default user is present, so
                            // one dialog is shown at a time.
                            if (mSecurityPanel.getTokenProfile().equals("SAML Token")) {
                                // check if the issuer name is empty
                                if (mSecurityPanel.getIssuerName() == null ||
                                    mSecurityPanel.getIssuerName().equals("")) {
                                    WizardUtils.displayErrorDialog(mSecurityPanel,
                                                                   ExtRes.getString(ExtRes.ERROR_INVALID_ISSUER_NAME),
                                                                   title.toString(),
                                                                   event);

                                    Cancelable cancelable = (Cancelable)event;
                                    cancelable.cancel();
                                }
                            }
                        }
                    }
                }
            };
        return listener;
    }


    /**
       * Validates the key store page on page change, cancelling the
       * change when a required value is missing or invalid.
       */
    private WizardValidateListener getKeyStoreValidateListener() {
        // Skipped for the "None" profile. Otherwise it checks key store path, key store password
        // and initialization, then, unless the type is the wallet type named below, a non-empty
        // signature key password that the key store accepts. The first failure shows a dialog and
        // cancels the page change.
        WizardValidateListener listener = new WizardValidateListener() {
                public void wizardValidatePage(WizardEvent event) {
                    if (!mSecurityPanel.getTokenProfile().equals("None")) {
                        // the title depends on the operation type
                        StringBuffer title = new StringBuffer();
                        if (!mProviderRegInfo.isRegistered()) {
                            title.append(ExtRes.getString(ExtRes.ERR_TITLE_REG));
                        } else {
                            title.append(ExtRes.getString(ExtRes.ERR_TITLE_EDIT));
                        }
                        // the key store path is required
                        if (mKeyStorePanel.getKeyStorePath() == null ||
                            mKeyStorePanel.getKeyStorePath().equals("")) {
                            WizardUtils.displayErrorDialog(mKeyStorePanel,
                                                           ExtRes.getString(ExtRes.ERROR_INVALID_KEY_STORE),
                                                           title.toString(),
                                                           event);

                            Cancelable cancelable = (Cancelable)event;
                            cancelable.cancel();
                        } else {
                            // the key store password is required
                            if (mKeyStorePanel.getKeyStorePassword() == null ||
                                mKeyStorePanel.getKeyStorePassword().equals("")) {
                                WizardUtils.displayErrorDialog(mKeyStorePanel,
                                                               ExtRes.getString(ExtRes.ERROR_INVALID_KEY_STORE_PASSWORD),
                                                               title.toString(),
                                                               event);

                                Cancelable cancelable = (Cancelable)event;
                                cancelable.cancel();
                            } else {
                                // check to see if the keystore was properly initialized
                                if (!mKeyStorePanel.isKeyStoreInitialized()) {
                                    WizardUtils.displayErrorDialog(mKeyStorePanel,
                                                                   ExtRes.getString(ExtRes.ERROR_KEY_STORE_NOT_INIT),
                                                                   title.toString(),
                                                                   event);

                                    Cancelable cancelable = (Cancelable)event;
                                    cancelable.cancel();
                                } else {

                                    // Oracle wallets need no signature key password check
                                    String keyStoreType =
                                        mKeyStorePanel.getKeyStoreType();
                                    // A null key store type takes the signature key password
                                    // checks, like any type other than the wallet type.
                                    if (keyStoreType == null ||
                                        !keyStoreType.equals("ORACLEWALLET")) {
                                        // check for blank signature key password
                                        if (mKeyStorePanel.getSignatureKeyPassword() ==
                                            null ||
                                            mKeyStorePanel.getSignatureKeyPassword().equals("")) {
                                            WizardUtils.displayErrorDialog(mKeyStorePanel,
                                                                           ExtRes.getString(ExtRes.ERROR_NULL_SIGNATURE_KEY_PASSWORD),
                                                                           title.toString(),
                                                                           event);

                                            Cancelable cancelable =
                                                    (Cancelable)event;
                                            cancelable.cancel();
                                        } else {
                                            // check if the certificate password is valid
                                            try {

                                                // Path, passwords, type and alias all come straight
                                                // from the key store panel, so the check uses what
                                                // is currently entered.
                                                boolean isValidPassw =
                                                    WSRPSecurityUtil.isCorrectCertPassword(mKeyStorePanel.getKeyStorePath(),
                                                                                           mKeyStorePanel.getKeyStorePassword(),
                                                                                           mKeyStorePanel.getKeyStoreType(),
                                                                                           mKeyStorePanel.getSignatureKeyAlias(),
                                                                                           mKeyStorePanel.getSignatureKeyPassword());
                                                if (!isValidPassw) {
                                                    WizardUtils.displayErrorDialog(mKeyStorePanel,
                                                                                   ExtRes.getString(ExtRes.ERROR_INVALID_SIGNATURE_KEY_PASSWORD),
                                                                                   title.toString(),
                                                                                   event);

                                                    Cancelable cancelable =
                                                            (Cancelable)event;
                                                    cancelable.cancel();
                                                }
                                            } catch (Exception e) {
                                                // An exception during the certificate check gets the
                                                // same message as a wrong password.
                                                WizardUtils.displayErrorDialog(mKeyStorePanel,
                                                                               ExtRes.getString(ExtRes.ERROR_INVALID_SIGNATURE_KEY_PASSWORD),
                                                                               title.toString(),
                                                                               event);

                                                Cancelable cancelable =
                                                        (Cancelable)event;
                                                cancelable.cancel();
                                            }

                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            };
        return listener;
    }


    /**
     * Gives each producer user category, in iteration order, the selected role at the same
     * position, trimmed, as a one-element consumer role list. For categories [A, B] and roles ["
     * admin ", "user"], A gets ["admin"] and B gets ["user"]. A producer without categories
     * returns at once; exceptions pass to the caller.
     */
    private void updateProducerUserCategoryMappings() throws Exception {
        try {
            WSRPProducerDT producer = mUserPanel.getProducer();
            Iterator producerUserCatList = producer.getUserCategories();
            if (producerUserCatList == null ||
                !producerUserCatList.hasNext()) {
                return;
            }
            // Roles are read in step with the categories, so the role list needs at least one
            // entry per category; a shorter list ends in NoSuchElementException, passed to the
            // caller.
            Iterator selectedJ2eeRoleList =
                mUserPanel.getSelectedRoles().iterator();
            while (producerUserCatList.hasNext()) {

                WSRPUserCategory producerUserCat =
                    (WSRPUserCategory)producerUserCatList.next();
                String selectedRole =
                    (String)selectedJ2eeRoleList.next();
                // A null role is kept as null and placed in the list as is.
                if (selectedRole != null)
                    selectedRole = selectedRole.trim();
                // set the mapping from selectedRole to producerUserCat
                List consumerUserRoles = new ArrayList(1);
                // Each call replaces the category's consumer roles with exactly one role.
                consumerUserRoles.add(selectedRole);
                // set these as the consumer roles on the producerUserCat
                producerUserCat.setConsumerRoles(consumerUserRoles);
            }
        } catch (Exception e) {
            throw e;
        }
    }


    private VetoableChangeListener getVetoableUserPanelValidateListener() {
        final String METHOD_NAME =
            "getVetoableUserPanelValidateListener";
        // Applies the category mappings when the user panel dialog fires the vetoable change; a
        // failure is shown with the producer id, logged and turned into PropertyVetoException.
        VetoableChangeListener listener = new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent evt) throws
                        PropertyVetoException {
                    WSRPProducerDT producer =
                        mUserPanel.getProducer();

                    // update the producer category mappings
                    try {
                        updateProducerUserCategoryMappings();
                    } catch (Exception e) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            e,
                                                            ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                            ExtRes.format(ExtRes.ERR_SET_USR_CAT_LIST,
                                                                          producer.getId()),
                                                            null);
                        mLogger.throwing(CLASS_NAME,
                                         "getVetoableUserPanelValidateListener",
                                         e);
                        throw new PropertyVetoException("no", evt);
                    }
                }
            };
        return listener;
    }

    /** a hook to handle all the exceptions that take place during registration on the remote server
     */
    private void handleRegistrationException(Throwable err, String errMesg,
                                             Cancelable event) {
        // Common failure path for the connection page validator: it logs and shows the error, then
        // asks the manager whether the connection exists, so mConnCreated matches what actually
        // happened whether the failure came before or after creation.
        mLogger.throwing(CLASS_NAME,"handleRegistrationException", err);
        ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(),
                                            err,
                                            ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                            errMesg,
                                            null);
        mConnCreated =
                mPtlManager.getProducerConnectionManager().connectionExists(mProviderConnInfo.getId());
        // In registration a leftover connection is deleted, which also clears mConnCreated, so the
        // next attempt creates it again.
        if (mConnCreated && !mProviderRegInfo.isRegistered()) {
            // remove the connection left over from the failed attempt
            deleteProducerConnection();
            // enable edit box state
            mConnectionPanel.setConnectionFieldsStatus(true);
        }
        // Cancelling the event keeps the wizard on the connection page after any failure.
        event.cancel();
    }
}
