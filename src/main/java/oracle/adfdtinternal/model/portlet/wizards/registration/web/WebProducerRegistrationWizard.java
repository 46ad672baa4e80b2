/*
 * Runs a dialog wizard that either registers a new Web portlet producer or edits an existing one,
 * depending on whether the constructor gets a producer id. The constructor builds two shared info
 * objects, one for registration and one for the connection, passes both to the three input panels,
 * and wraps each panel in a wizard page with its own validate listener; runWizard then shows the
 * dialog once. Page validation checks the input, and on the connection page it also copies the
 * panel values into the shared objects and tests the URL. When the wizard finishes, the panel
 * values are copied again and the code either creates a connection, registers the producer and
 * configures the workspace, or saves changed connection and registration data and may refresh the
 * metadata. Failures are logged and shown in dialogs, and a failed finish is cancelled through the
 * wizard dialog.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.web;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.swing.JComponent;

import oracle.adf.extapp.ExtAppContext;
import oracle.adf.extapp.config.DTExtAppConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.addins.PortletConfigurationTask;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.ProducerWizardDialog;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.WizardUtils;
import oracle.adfdtinternal.share.PortalDTConfigurator;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderDT;
import oracle.adfinternal.model.portlet.manager.WebProviderRegistrationInfoDT;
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
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.wizard.WizardWelcomePage;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletHttpException;
import oracle.portlet.client.container.web.WebProducerRegistrationInfo;

/**
 * Wizard for the Web producer, built on a BaseWizard.
 * There are three pages for a Web producer registration wizard
 * General Properties Panel,
 * Connection Panel,
 * Registration Details Panel.
 */
public class WebProducerRegistrationWizard implements WizardListener {

    /** Private Constant for Logging.*/
    private static final String CLASS_NAME =
        WebProducerRegistrationWizard.class.getName();

    /** Default Timeout value.*/
    public static final int DEFAULT_TIMEOUT = 30;

    /**
     * The three input panels. Each gets the same mProviderRegInfo and mProviderConnInfo in the
     * constructor, and getWizardValues later reads their current field values back.
     */
    private WebGeneralPropertiesPanel mGeneralPropsPanel = null;
    private WebConnectionPanel mConnectionPanel = null;
    private WebProducerRegDetailsPanel mWebRegPanel = null;

    /**
     * mWelcomePage supplies mWizWelcomePage, which is the first page only when a new producer is
     * registered. The three numbered pages wrap the general, connection and registration details
     * panels, in that order.
     */
    private WizardWelcomePage mWelcomePage = null;
    private ImageWizardPage mWizWelcomePage = null;
    private ImageWizardPage mWizPageOne = null;
    private ImageWizardPage mWizPageTwo = null;
    private ImageWizardPage mWizPageThree = null;

    /**
     * mBaseWiz receives the pages and this listener, and mWizDialog shows it. runWizard clears
     * both once the dialog closes. An early return from the constructor can leave mWizDialog null,
     * and runWizard then returns false.
     */
    private BaseWizard mBaseWiz = null;
    private ProducerWizardDialog mWizDialog = null;

    /**
     * Shared wizard state, created or loaded in the constructor, handed to every panel and
     * overwritten field by field in getWizardValues. The isRegistered flag on the registration
     * info selects the edit path over the new-registration path everywhere in this class.
     */
    private WebProviderRegistrationInfoDT mProviderRegInfo = null;
    private WebProviderConnectionInfoDT mProviderConnInfo = null;

    /**
     * Obtained from the IDE context in the constructor. It is used for connection lookups,
     * existence checks, URL tests, registration, updates and deletes.
     */
    private PortletProviderManager mPtlManager;

    /**
     * Kept so that the secured-attribute configuration and the workspace configuration done at
     * finish time use the context the wizard was opened with.
     */
    private Context mIdeContext = null;

    private ADFLogger mLogger = PortletJDevDTUtils.getLogger();


    /**
     * Creates a new Web Producer Registration Wizard.
     *
     * @param iContext Context object.
     * @param ibaseWiz Base Wizard object to build upon.
     * @param producerId Provider Id, if we are updating a current provider.
     */
    public WebProducerRegistrationWizard(Context iContext,
                                         BaseWizard ibaseWiz,
                                         String producerId) {
        final String METHOD_NAME = "WebProducerRegistrationWizard()";

        Image wizardImage = null;

        // Nothing else can be built without the provider manager. A failure here is logged and
        // shown, and the constructor returns before mBaseWiz or mWizDialog is set.
        try {
            mIdeContext = iContext;
            mPtlManager = PortletJDevDTUtils.getPortletProviderManager(mIdeContext);
        } catch (Exception e) {
            mLogger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, ExtRes.getString(ExtRes.ERROR_INIT_PTLMODEL), e);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                ExtRes.getString(ExtRes.ERROR_INIT_PTLMODEL), null);
            return;
        }

        try {
            mBaseWiz = ibaseWiz;

            // The registration info is always a new object. In edit mode only its id, name and
            // registered flag are copied from the stored producer, so getWizardValues has the
            // current name to compare against.
            mProviderRegInfo = new WebProviderRegistrationInfoDT();
            mProviderRegInfo.setProviderType(1);

            // A non-null producerId selects edit mode. The existing producer and its connection
            // are loaded, and setRegistered(true) makes wizardFinished call executeProviderUpdate
            // later.
            if (producerId != null) {
                WebProviderDT producer =
                    (WebProviderDT)mPtlManager.getPortletProvider(producerId);
                // The connection is fetched by the producer's connection id, so edit mode starts
                // from the values held by the manager rather than from defaults.
                mProviderConnInfo =
                        (WebProviderConnectionInfoDT)mPtlManager.getProducerConnectionManager().getProducerConnection(producer.getProducerConnectionId(),
                                                                                                                      1);

                //Set values for mProviderRegInfo
                mProviderRegInfo.setProviderId(producerId);
                // The stored name becomes the baseline that a renamed producer is compared with in
                // getWizardValues.
                mProviderRegInfo.setProviderName(producer.getName());
                mProviderRegInfo.setRegistered(true);
                wizardImage = ExtRes.getImage(ExtRes.WIZARD_ICON_EDIT);
            } else {
                // New registration: a fresh connection gets timeout DEFAULT_TIMEOUT (30) and no
                // session, and the provider gets a name generated by the manager utilities.
                // setRegistered(false) routes the finish to executeProviderRegistration.
                mProviderConnInfo = new WebProviderConnectionInfoDT();
                mProviderConnInfo.setTimeout(DEFAULT_TIMEOUT);
                mProviderConnInfo.setEstablishSession(false);

                //Set some default values for the provider being registered
                mProviderRegInfo.setProviderName(PortletJDevDTUtils.generateUniqueProviderName(mPtlManager, 1));
                mProviderRegInfo.setRegistered(false);

                wizardImage = ExtRes.getImage(ExtRes.WIZARD_ICON_NEW);
                // This must run after mProviderConnInfo is created just above, because it writes
                // straight into it. It changes nothing unless the debug system property is set.
                setDebugModeRegistrationProperties();
            }

            //Retrieve the list of registered external applications.
            Map extAppsMap = null;
            // The external application list is optional. A failure is only logged as a warning,
            // and extAppsMap stays null when passed to WebConnectionPanel.
            try {
                DTExtAppConfig dtExtAppConfig =
                    new DTExtAppConfig(mPtlManager.getContext().getApplicationName());
                ExtAppContext extAppContext = new ExtAppContext(dtExtAppConfig);
                extAppsMap = extAppContext.getExternalAppIDNameMap();
            } catch (Exception e) {
                mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.getString(ExtRes.ERROR_GET_EXTERNAL_APPS),
                             e);
            }

            // Instantiate the GeneralDetails panel
            mGeneralPropsPanel = new WebGeneralPropertiesPanel(mProviderRegInfo, mProviderConnInfo);

            // Instantiate the Connection panel
            mConnectionPanel = new WebConnectionPanel(mProviderRegInfo, mProviderConnInfo, extAppsMap);

            // Instantiate the Registration Details panel
            mWebRegPanel =
                    new WebProducerRegDetailsPanel(mProviderRegInfo, mProviderConnInfo);


            // The welcome page gets the same image as the other pages, which is the edit or new
            // icon chosen above.
            mWelcomePage = new WizardWelcomePage("PROVIDER_CONNECTION_WIZARD");
            mWelcomePage.setTitle(ExtRes.getString(ExtRes.PDK_WIZ_WELCOME));
            mWelcomePage.setDescription(ExtRes.getString(ExtRes.PDK_WIZ_WEL_HLP));
            mWizWelcomePage = mWelcomePage.getWizardPage();
            mWizWelcomePage.setImage(wizardImage);
            mWizWelcomePage.setLabel(ExtRes.getString(ExtRes.WELCOME));


            // Page one may always advance and go back. Pages two and three keep the page defaults.
            // Each page gets its own validate listener from the factory methods at the end of this
            // class.
            mWizPageOne = new ImageWizardPage(mGeneralPropsPanel, wizardImage, ExtRes.getString(ExtRes.PANEL_TITLE_GENERAL));
            mWizPageOne.setInitialFocus(mGeneralPropsPanel.getDefaultComponent());
            mWizPageOne.setCanAdvance(true);
            mWizPageOne.setCanGoBack(true);
            mWizPageOne.addWizardValidateListener(getGenPanelValidateListener());

            mWizPageTwo = new ImageWizardPage(mConnectionPanel, wizardImage, ExtRes.getString(ExtRes.PANEL_TITLE_CONNECTION));
            mWizPageTwo.setInitialFocus(mConnectionPanel.getDefaultComponent());
            mWizPageTwo.addWizardValidateListener(getConnPanelValidateListener());

            mWizPageThree = new ImageWizardPage(mWebRegPanel, wizardImage, ExtRes.getString(ExtRes.PANEL_TITLE_REGISTRATION_DETAILS));
            mWizPageThree.setInitialFocus(mWebRegPanel.getDefaultComponent());
            mWizPageThree.addWizardValidateListener(getWebRegDetailsValidateListener());

            // Registering this object routes the wizard's events to wizardFinished and
            // wizardSelectionChanged. It is done before the dialog is created and run.
            mBaseWiz.addWizardListener(this);
            mWizDialog = new ProducerWizardDialog(mBaseWiz, Ide.getMainWindow());

            // Edit mode adds only the three panel pages and uses the edit title. New-registration
            // mode also sets a welcome page on the dialog and adds the welcome wizard page first.
            // In both modes a help topic is registered on each page's content component.
            if (mProviderRegInfo.isRegistered()) {
                mWizDialog.setWizardTitle(ExtRes.getString(ExtRes.PDK_WIZ_TITLE_EDIT));

                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizPageOne.getContent(),
                                                            "f1_jps_pdkppname_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizPageTwo.getContent(),
                                                            "f1_jps_pdkppconnection_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizPageThree.getContent(),
                                                            "f1_jps_pdkppdetails_html");

                mBaseWiz.addPage(mWizPageOne);
                mBaseWiz.addPage(mWizPageTwo);
                mBaseWiz.addPage(mWizPageThree);
            } else {
                mWizDialog.setWizardTitle(ExtRes.getString(ExtRes.PDK_WIZ_TITLE));

                mWelcomePage = new WizardWelcomePage("PROVIDER_CONNECTION_WIZARD");
                mWelcomePage.setTitle(ExtRes.getString(ExtRes.PDK_WIZ_WELCOME));
                mWelcomePage.setDescription(ExtRes.getString(ExtRes.PDK_WIZ_WEL_HLP));
                mWizDialog.setWelcomeWizardPage(mWelcomePage);

                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizWelcomePage.getContent(),
                                                            "f1_jps_pdkppwelcome_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizPageOne.getContent(),
                                                            "f1_jps_pdkppname_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizPageTwo.getContent(),
                                                            "f1_jps_pdkppconnection_html");
                HelpSystem.getHelpSystem().registerTopic((JComponent)mWizPageThree.getContent(),
                                                            "f1_jps_pdkppdetails_html");

                // The order of addPage calls is the page order in the wizard, so the welcome page
                // comes before the general properties page.
                mBaseWiz.addPage(mWizWelcomePage);
                mBaseWiz.addPage(mWizPageOne);
                mBaseWiz.addPage(mWizPageTwo);
                mBaseWiz.addPage(mWizPageThree);
            }
        } catch (InvalidConfigException ice) {
            // A configuration problem gets its own message, which includes the ADF config URL when
            // the manager context can supply it.
            String adfConfigUrl = "";
            try {
                adfConfigUrl = mPtlManager.getContext().getADFConfigURL();
            } catch (Exception exc) {
                // adfConfigUrl will still be empty.
            }
            // Error connecting to the producer due to some configuration problem.
            String errMsg =
                ExtRes.format(ExtRes.ERROR_INV_DT_CONFIG, adfConfigUrl);

            mLogger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, errMsg, ice);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), ice, ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                errMsg, null);
            return;
        } catch (Exception e) {
            // Any other setup failure is shown with the exception text and ends the constructor.
            // Depending on where it occurred, mWizDialog may still be null, and runWizard then
            // returns false.
            String errMsg = ExtRes.format(ExtRes.ERR_GEN_EXC, e.toString());

            mLogger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, errMsg, e);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                errMsg, null);
            return;
        }
    }  // end Constructor

    /**
     * Sets up the config file to correctly handle secured values.
     *
     * @param iContext Context object.
     */
    private void setCredentialStoreLocationToEnv(Context iContext) {
        // Called only before a connection with secured attributes is created or updated. It makes
        // sure a portal design-time configurator and its ADF config exist for the context. A
        // failure is logged and shown but not thrown, so the caller goes on with the connection
        // call.
        final String METHOD_NAME = "setCredentialStoreLocationToEnv";
        try {            
            PortalDTConfigurator dtConfig =
                PortalDTConfigurator.getOrCreatePortalDTConfigurator(iContext);
            dtConfig.getOrCreateADFConfig();
        }
        catch (Exception e) {
            String errMsg = ExtRes.format(ExtRes.ERR_GEN_EXC, e.toString());

            mLogger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, errMsg, e);
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                errMsg, null);
            return;
        }
    }

    /**
     * Checks whether we are in Debug mode and sets the values for the
     * Registration.
     */
    private void setDebugModeRegistrationProperties() {

        // Only a value equal to "true", ignoring case, enables the debug defaults. A missing
        // property or any other value leaves the connection info unchanged.
        String debugMode = System.getProperty("oracleAdfpDebugMode");

        if (debugMode != null && debugMode.equalsIgnoreCase("true")) {
            // retrieve all properties
            mProviderConnInfo.setUrl(System.getProperty("pdkUrl"));

            // URL, proxy host and proxy port are each taken first from their own system property.
            // A built-in default replaces a value that is missing or empty.
            if (mProviderConnInfo.getUrl() == null ||
                mProviderConnInfo.getUrl().equals("")) {
                mProviderConnInfo.setUrl("http://portal-server.example:5000/jpdk/providers/sample");
            }

            mProviderConnInfo.setProxyHost(System.getProperty("pdkProxyHost"));

            if (mProviderConnInfo.getProxyHost() == null ||
                mProviderConnInfo.getProxyHost().equals("")) {
                mProviderConnInfo.setProxyHost("proxy.example");
            }

            mProviderConnInfo.setProxyPort(System.getProperty("pdkProxyPort"));

            if (mProviderConnInfo.getProxyPort() == null ||
                mProviderConnInfo.getProxyPort().equals("")) {
                mProviderConnInfo.setProxyPort("80");
            }
        }
    }

    /**
     * Empty implementation
     *
     * @param event
     */
    public void wizardApplyState(WizardEvent event) {
    }

    /**
     * Empty implementation
     *
     * @param event
     */
    public void wizardCanceled(WizardEvent event) {
    }

    /**
     * We must do the producer registration or update here.
     *
     * @param event
     */
    public void wizardFinished(WizardEvent event) {
        // The registered flag set in the constructor picks between the registration and update
        // paths.
        try {
            if (!mProviderRegInfo.isRegistered()) {
                executeProviderRegistration();
            } else {
                executeProviderUpdate();
            }
        } catch (Exception exc) {
            // The exception is not reported again here, because getWizardValues and
            // registerOrUpdateProducer show their own dialogs before rethrowing. Cancelling the
            // finish is the only action taken for an Exception.
            mWizDialog.cancelWizardFinish();
        } catch (Error err) {
            // A java.lang.Error gets no dialog earlier on, so it is reported here. The title and
            // message are chosen by whether this run registers or updates.
            int titleId;
            int msgId;
            if (!mProviderRegInfo.isRegistered()) {
                titleId = ExtRes.ERR_TITLE_REG;
                msgId = ExtRes.ERROR_REG_PRODUCER;
            } else {
                titleId = ExtRes.ERR_TITLE_EDIT;
                msgId = ExtRes.ERR_EDIT_PRODUCER;
            }
            WizardUtils.displayErrorRunnable(IdeUtil.getMainWindow(), err,
                                             ExtRes.format(msgId, mProviderRegInfo.getProviderName()),
                                             ExtRes.getString(titleId));
            mWizDialog.cancelWizardFinish();
        }
    }

    /**
     * Registers the producer.
     * The progress display is done here.
     */
    private void executeProviderRegistration() throws PortletDTException {

        // Registration runs under a progress dialog that cannot be cancelled. Any failure is
        // wrapped in a PortletDTException with the ERROR_REG_PRODUCER message.
        ProgressRunnable loader = new ProgressRunnable() {
            // In this path isRegistered is false, so registerOrUpdateProducer creates the
            // connection and registers the producer. Any exception it throws is wrapped with the
            // ERROR_REG_PRODUCER message.
            protected Object doWork() throws NamingException, PortletDTException,
                                             PortletException, Exception {
                try {
                    return registerOrUpdateProducer();
                } catch (Exception e) {
                    throw new PortletDTException(ExtRes.getString(ExtRes.ERROR_REG_PRODUCER),
                                                 e);
                }
            }

            // finish receives the value returned by doWork. The confirmation appears only when
            // that value is a WebProviderDT, so a null result shows nothing.
            protected void finish(Object result) {
                if (result != null && result instanceof WebProviderDT) {
                    WebProviderDT producer = (WebProviderDT)result;
                    // The producer name fills the placeholder of the PDK_PROV_REG_SUCCESS message,
                    // and the dialog is parented to the registration details panel.
                    Object[] args = { producer.getName() };
                    // Display confirmation of successful registration
                    MessageDialog.information(mWebRegPanel,
                                              MessageFormat.format(ExtRes.getString(ExtRes.PDK_PROV_REG_SUCCESS),
                                                                   args),
                                              ExtRes.getString(ExtRes.PDK_PROV_REG_TITLE),
                                              "f1_jps_pdkppregcomplete_html");
                }
            }
        };

        loader.setTitle(ExtRes.getString(ExtRes.PDK_REG_PROGRESS_TITLE));
        loader.setMessage(ExtRes.getString(ExtRes.PDK_REG_PROGRESS_MSG));
        // The progress dialog cannot be cancelled, so a started registration runs until it
        // succeeds or fails.
        loader.setCancelable(false);
        try {
            // A ProgressException from the runner is rethrown as PortletDTException, which sends
            // wizardFinished to its Exception branch and cancels the finish.
            loader.start(true);
        } catch (ProgressException ex) {
            throw new PortletDTException(ExtRes.getString(ExtRes.ERROR_REG_PRODUCER),
                                         ex);
        }
    }

    /**
     * Updates the Web producer.
     */
    private void executeProviderUpdate() throws PortletDTException {

        // An update runs directly, without a progress dialog, and wraps failures with
        // ERR_EDIT_PRODUCER.
        try {
            // Called directly on the calling thread, unlike registration. Any failure is rethrown
            // wrapped, so wizardFinished cancels the finish.
            registerOrUpdateProducer();
        } catch (Exception e) {
            throw new PortletDTException(ExtRes.getString(ExtRes.ERR_EDIT_PRODUCER),
                                         e);
        }
    }

    /**
     * Registers or Updates the producer.
     */
    private ProviderDT registerOrUpdateProducer() throws Exception {
        // Returns the newly registered producer in new mode, or the producer looked up by id in
        // edit mode. In edit mode the producer is returned even when the user cancels the refresh
        // question.
        final String METHOD_NAME = "registerOrUpdateProducer";
        ProviderDT producer = null;
        
        // Copies the panel values into the shared info objects first, so both paths below use what
        // the user entered and the dirty and refresh flags are current.
        getWizardValues();

        // Web producer registration info
        WebProducerRegistrationInfo webRegInfo =
            new WebProducerRegistrationInfo();
        // A fresh WebProducerRegistrationInfo that carries only the subscriber id is attached on
        // every call and replaces any earlier one.
        webRegInfo.setSubscriberId(mProviderConnInfo.getSubscriberId());
        mProviderRegInfo.setRegistrationInfo(webRegInfo);

        if (!mProviderRegInfo.isRegistered()) {
            // Create the producer connection
            try {
                // The configuration check has to come before createWebProducerConnection, so that
                // secured attributes have a configuration to go into when the connection is
                // created.
                if (mProviderConnInfo.hasSecuredAttributes()) {
                    //check to see if we need to set configuration before we instantiate the provider's
                    //credential store
                    setCredentialStoreLocationToEnv(mIdeContext);
                }

                // The connection id prefix is the provider name passed through toValidIDStr.
                String connPrefix = PortletUtils.toValidIDStr(mProviderRegInfo.getProviderName());
                mPtlManager.getProducerConnectionManager().createWebProducerConnection(mProviderConnInfo,
                                                                                       connPrefix);
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(mConnectionPanel, e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION),
                                                    null);
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME, e);
                throw e;
            }
            // Register the producer with the new connection.
            try {
                // The producer is registered against the connection through
                // mProviderConnInfo.getId().
                producer = mPtlManager.registerPortletProvider(mProviderRegInfo, mProviderConnInfo.getId());
            } catch (PortletHttpException he) {
                // register producer must have failed,
                // so delete the registry connection
                try {
                    // If registration fails, the connection created above is deleted so it does
                    // not outlive the failed registration. A failed delete is only logged, so the
                    // registration error is still shown and rethrown. HTTP failures are caught
                    // first and get the ERR_CONNECTION_CREATION_HTTP_PDK message.
                    mPtlManager.getProducerConnectionManager().deleteWebProducerConnection(mProviderConnInfo.getId());
                } catch (Exception connExc) {
                    mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME,
                                 ExtRes.getString(ExtRes.ERR_CONNECTION_DELETE),
                                 connExc);
                }

                ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(),
                                                    he,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION_HTTP_PDK),
                                                    null);

                mLogger.throwing(CLASS_NAME, METHOD_NAME, he);
                // Rethrowing the original exception lets the caller wrap it and cancel the wizard
                // finish.
                throw he;
            } catch (Exception e) {
                // register producer must have failed,
                // so delete the registry connection
                try {
                    mPtlManager.getProducerConnectionManager().deleteWebProducerConnection(mProviderConnInfo.getId());
                } catch (Exception connExc) {
                    mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME,
                                 ExtRes.getString(ExtRes.ERR_CONNECTION_DELETE),
                                 connExc);
                }

                // Non-HTTP registration failures show ERROR_REG_PRODUCER formatted with the
                // provider name, parented to the registration details panel.
                ExceptionDialog.showExceptionDialog(mWebRegPanel, e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.format(ExtRes.ERROR_REG_PRODUCER,
                                                                  mProviderRegInfo.getProviderName()),
                                                    null);
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME, e);
                throw e;
            }

            // Configure the workspace for portlets
            try {
                // Runs only after registration succeeded. If it fails, nothing above is undone:
                // the error is shown and rethrown while the producer stays registered.
                PortletConfigurationTask.configureWorkspaceForPortlets(mIdeContext);
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(mWebRegPanel, e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                    ExtRes.format(ExtRes.ERROR_REG_PRODUCER,
                                                                  mProviderRegInfo.getProviderName()),
                                                    null);
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME, e);
                throw e;
            }
        } else {

            // This is the default when no refresh is needed, so the changes are saved without
            // asking. For example, if no refresh flag is set and only the provider name changed,
            // no question appears and only producer.update runs.
            int operation = WizardUtils.OPERATION_SAVE_DO_NOT_REFRESH; // Update but do not refresh.

            try {
                // The producer is fetched again by the id stored in the constructor. Its name, not
                // the edited one, appears in the refresh question.
                producer =
                        mPtlManager.getPortletProvider(mProviderRegInfo.getProviderId());

                if (mProviderConnInfo.isRefreshNeeded()) {
                    // Ask user whether to refresh metadata.

                    Object[] args = { producer.getName() };
                    // The dialog result is mapped to an operation: 1 means save and refresh, 0
                    // means save without refresh, and any other value means cancel.
                    int userSelection =
                        MessageDialog.confirmOrCancel(mConnectionPanel, MessageFormat.format(ExtRes.getString(ExtRes.PDK_POST_UPDATE_REFRESH),
                                                                                             args),
                                                      ExtRes.getString(ExtRes.PDK_PROV_EDIT_TITLE),
                                                      "f1_jps_produceredit_refresh_html");

                    if (userSelection == 1) {
                        operation = WizardUtils.OPERATION_SAVE_AND_REFRESH;
                    } else if (userSelection == 0) {
                        operation = WizardUtils.OPERATION_SAVE_DO_NOT_REFRESH;
                    } else {
                        operation = WizardUtils.OPERATION_CANCEL;
                    }
                }

                // User selected the Yes or No action button.
                if (operation == WizardUtils.OPERATION_SAVE_DO_NOT_REFRESH ||
                    operation == WizardUtils.OPERATION_SAVE_AND_REFRESH) {

                    // update the connection.
                    if (mProviderConnInfo.isDirty()) {
                        // The connection and the registration are written separately. The
                        // connection is updated only when mProviderConnInfo is dirty, and the
                        // producer's registration info only when mProviderRegInfo is dirty, which
                        // only a name change causes. On cancel neither is written, although
                        // getWizardValues has already put the new values into the in-memory info
                        // objects.
                        if (mProviderConnInfo.hasSecuredAttributes()) {
                            //check to see if we need to set configuration before we instantiate the provider's
                            //credential store
                            setCredentialStoreLocationToEnv(mIdeContext);
                        }

                        mPtlManager.getProducerConnectionManager().updateWebProducerConnection(mProviderConnInfo);
                    }

                    // update the registration info if the name has changed.
                    if (mProviderRegInfo.isDirty() && producer != null) {
                        // update of registration info is independent of the
                        // connection info.
                        producer.update(mProviderRegInfo);
                    }
                }
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(mWebRegPanel, e,
                                                    ExtRes.getString(ExtRes.ERR_TITLE_EDIT),
                                                    ExtRes.format(ExtRes.ERR_EDIT_PRODUCER,
                                                                  mProviderRegInfo.getProviderName()),
                                                    null);
                mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME, e);
                throw e;
            }
            // The refresh runs after the save and outside the try, so a refresh failure does not
            // go through the edit error dialog above. A cancel choice cancels the wizard finish
            // instead.
            if (operation == WizardUtils.OPERATION_SAVE_AND_REFRESH) {
                WizardUtils.executeProviderRefresh(producer, mConnectionPanel);
            } else if (operation == WizardUtils.OPERATION_CANCEL) {
                mWizDialog.cancelWizardFinish();
            }
        }

        // In new mode this is null only if an exception stopped the method earlier, and then this
        // line is not reached.
        return producer;
    }

    /**
     * Gets the Wizard values and stores them in the provider info.
     * All values are first read in to new info objects
     * so that we can determine whether we have to refresh the registration
     */
    private void getWizardValues() throws Exception {
        // Each panel value is compared with the shared info, and only differing fields are copied,
        // each copy setting the dirty flag. Most fields also set refreshNeeded. The external
        // application id, the subscriber id and the provider name do not.
        final String METHOD_NAME = "getWizardValues";
        int timeout = 0;
        try {
            // These fresh objects only hold the panel values for comparison and are discarded
            // afterwards. The text fields are passed through convertEmptyString before being
            // stored in them.
            WebProviderRegistrationInfoDT newProviderRegInfo =
                new WebProviderRegistrationInfoDT();

            WebProviderConnectionInfoDT newProviderConnInfo =
                new WebProviderConnectionInfoDT();

            // Connection Panel
            newProviderConnInfo.setUrl(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getUrlEndPoint()));
            newProviderConnInfo.setServiceId(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getServiceId()));

            // The shared key is read from the registration details panel, while the other
            // connection fields come from the connection panel.
            newProviderConnInfo.setSharedKey(PortletJDevDTUtils.convertEmptyString(mWebRegPanel.getSharedKey()));

            newProviderConnInfo.setProxyHost(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getProxyHost()));
            newProviderConnInfo.setProxyPort(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getProxyPort()));
            newProviderConnInfo.setExternalAppId(PortletJDevDTUtils.convertEmptyString(mConnectionPanel.getExternalAppId()));

            // Registration Details Panel
            try {
                // Timeout text that is not a number, or that is negative, becomes DEFAULT_TIMEOUT.
                // "abc" and "-5" both give 30, while "45" stays 45. The page listener normally
                // rejects such input before this runs.
                timeout = Integer.parseInt(mWebRegPanel.getTimeout());
            } catch (NumberFormatException e) {
                mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME,
                             ExtRes.format(ExtRes.ERR_EXC_INVALID_TIMEOUT,
                                           e.getMessage()));
                // default to DEFAULT_TIMEOUT
                timeout = DEFAULT_TIMEOUT;
            }
            if (timeout < 0)
                timeout = DEFAULT_TIMEOUT;
            newProviderConnInfo.setTimeout(timeout);

            // The session flag and subscriber id are stored as the panels return them, without
            // convertEmptyString.
            newProviderConnInfo.setEstablishSession(mConnectionPanel.getEstablishSession());

            newProviderConnInfo.setSubscriberId(mWebRegPanel.getSubscriberId());


            // Registration Info
            //General Details
            newProviderRegInfo.setProviderName(mGeneralPropsPanel.getProvRegName());

            // requiresUpdate decides per field whether the stored value has to be replaced. For
            // example, if only the proxy port changed from "80" to "8080", just the port is
            // copied, and the connection becomes both dirty and in need of a refresh.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getUrl(),
                                                  newProviderConnInfo.getUrl())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setUrl(newProviderConnInfo.getUrl());
            }

            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getServiceId(),
                                                  newProviderConnInfo.getServiceId())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setServiceId(newProviderConnInfo.getServiceId());
            }

            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getSharedKey(),
                                                  newProviderConnInfo.getSharedKey())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setSharedKey(newProviderConnInfo.getSharedKey());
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

            // A changed external application id makes the connection dirty but does not ask for a
            // refresh.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getExternalAppId(),
                                                  newProviderConnInfo.getExternalAppId())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setExternalAppId(newProviderConnInfo.getExternalAppId());
            }

            // Timeout and session flag are compared directly with != instead of through
            // requiresUpdate. For example, a stored 30 and a panel value of 45 make the connection
            // dirty and in need of a refresh, and the timeout becomes 45.
            if (mProviderConnInfo.getTimeout() != newProviderConnInfo.getTimeout()) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setTimeout(newProviderConnInfo.getTimeout());
            }

            if (mProviderConnInfo.getEstablishSession() !=
                newProviderConnInfo.getEstablishSession()) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setRefreshNeeded(true);
                mProviderConnInfo.setEstablishSession(newProviderConnInfo.getEstablishSession());
            }

            // A changed subscriber id also makes the connection dirty without asking for a
            // refresh.
            if (PortletJDevDTUtils.requiresUpdate(mProviderConnInfo.getSubscriberId(),
                                                  newProviderConnInfo.getSubscriberId())) {
                mProviderConnInfo.setIsDirty(true);
                mProviderConnInfo.setSubscriberId(newProviderConnInfo.getSubscriberId());
            }

            // The name is the only field tracked on the registration info. Its dirty flag later
            // decides whether producer.update runs in edit mode.
            if (PortletJDevDTUtils.requiresUpdate(mProviderRegInfo.getProviderName(),
                                                  newProviderRegInfo.getProviderName())) {
                mProviderRegInfo.setIsDirty(true);
                mProviderRegInfo.setProviderName(newProviderRegInfo.getProviderName());
            }

        } catch (Exception e) {
            // A failure while reading the panels is shown as a user-input error and rethrown, so
            // neither the connection test nor the finish goes on with partial values.
            ExceptionDialog.showExceptionDialog(mWebRegPanel, e,
                                                ExtRes.getString(ExtRes.ERR_TITLE_USER_INPUT),
                                                ExtRes.format(ExtRes.ERR_MSG_USER_INPUT,
                                                              mProviderRegInfo.getProviderName()),
                                                null);
            mLogger.throwing(Level.WARNING, CLASS_NAME, METHOD_NAME, e);
            throw e;
        }
    }

    /**
     * Sets whether the wizard must finish, depending on the selected page.
     *
     * @param event
     */
    public void wizardSelectionChanged(WizardEvent event) {
        // The page now shown sets the wizard's mustFinish flag: true on the general properties
        // page and false on the connection page. Other pages leave the flag as it was, and nothing
        // changes unless mBaseWiz is a Wizard.
        ImageWizardPage ip = (ImageWizardPage)event.getPage();

        if ((ip != null) && (mBaseWiz instanceof Wizard)) {
            if (ip.getInteractiveArea() instanceof WebGeneralPropertiesPanel) {
                ((Wizard)mBaseWiz).setMustFinish(true);
            } else if (ip.getInteractiveArea() instanceof WebConnectionPanel) {
                ((Wizard)mBaseWiz).setMustFinish(false);
            }
        }
    }

    /**
     * Runs the wizard. Displays the wizard dialog box.
     *
     * @return the dialog result, or false if the wizard was not set up
     */
    public boolean runWizard() {
        // The dialog can run only once. Afterwards it is disposed and both references are cleared,
        // so a second call returns false.
        if (mWizDialog != null) {
            boolean result = mWizDialog.runDialog();
            mWizDialog.dispose();
            mWizDialog = null;
            mBaseWiz = null;
            return result;
        }
        return false;
    }

    /**
     * @return the validate listener for the general properties page
     */
    private WizardValidateListener getGenPanelValidateListener() {

        WizardValidateListener listener = new WizardValidateListener() {
            public void wizardValidatePage(final WizardEvent event) {
                final String METHOD_NAME =
                    "getGenPanelValidateListener().wizardValidatePage()";

                // A null or empty name fails validation: an error is shown and the validate event
                // is cancelled. The error title depends on whether the producer is being edited or
                // registered.
                final String currentRegName = mGeneralPropsPanel.getProvRegName();
                String errorMsgTitle = "";

                if (mProviderRegInfo.isRegistered()) {
                    errorMsgTitle = ExtRes.getString(ExtRes.ERR_TITLE_EDIT);
                } else {
                    errorMsgTitle = ExtRes.getString(ExtRes.ERR_TITLE_REG);
                }

                if (currentRegName == null || currentRegName.equals("")) {
                    WizardUtils.displayErrorDialog(mGeneralPropsPanel,
                                                   ExtRes.getString(ExtRes.ERR_MISSING_NAME),
                                                   errorMsgTitle, event);

                    Cancelable cancelable = (Cancelable)event;
                    cancelable.cancel();
                    return;
                }

            }
        };

        return listener;
    }

    /**
     * @return the validate listener for the connection page
     */
    private WizardValidateListener getConnPanelValidateListener() {

        WizardValidateListener listener = new WizardValidateListener() {
            public void wizardValidatePage(final WizardEvent event) {
                final String METHOD_NAME =
                    "getConnPanelValidateListener().wizardValidatPage()";
                // The checks run in order and stop at the first failure. For a new registration
                // the connection must not exist yet, and in edit mode it must exist. Then the
                // endpoint must be non-blank, proxy host and port are required when a proxy is
                // needed, an external application is required when the panel needs one, and
                // finally the URL has to pass a live test.
                try {
                    //check if there is already a connection for the providerId provided
                    boolean connExists =
                        mPtlManager.getProducerConnectionManager().connectionExists(mProviderConnInfo.getId());
                    if (!mProviderRegInfo.isRegistered()) {
                        //creating a new connection
                        if (connExists) {
                            WizardUtils.displayErrorDialog(mConnectionPanel,
                                                           ExtRes.format(ExtRes.ERR_CONNECTION_EXIST,
                                                                         mProviderConnInfo.getId()),
                                                           ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                           event);
                            return;
                        }
                    } else {
                        //editing a connection, so the connection must exist
                        if (!connExists) {
                            WizardUtils.displayErrorDialog(mConnectionPanel,
                                                           ExtRes.getString(ExtRes.ERROR_CONNECTION_DOES_NOT_EXIST),
                                                           ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                           event);
                            return;
                        }
                    }
                    // The endpoint is trimmed before the length check, so an endpoint of only
                    // spaces is rejected.
                    String endPoint = mConnectionPanel.getUrlEndPoint();
                    if (endPoint == null || endPoint.trim().length() == 0) {
                        WizardUtils.displayErrorDialog(mConnectionPanel,
                                                       ExtRes.getString(ExtRes.ERR_INVALID_CONN_ENDPOINT),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                        return;
                    }

                    // Proxy host and port are checked only for null or zero length, without
                    // trimming.
                    if (mConnectionPanel.isProxyRequired() &&
                        (mConnectionPanel.getProxyHost() == null ||
                         mConnectionPanel.getProxyHost().length() == 0 ||
                         mConnectionPanel.getProxyPort() == null ||
                         mConnectionPanel.getProxyPort().length() == 0)) {
                        WizardUtils.displayErrorDialog(mConnectionPanel,
                                                       ExtRes.getString(ExtRes.ERROR_INVALID_PROXY_INFO),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                        return;
                    }

                    // When the panel needs an external application, a null id means none was
                    // selected, and that is rejected.
                    if (mConnectionPanel.isExternalAppRequired() &&
                        mConnectionPanel.getExternalAppId() == null) {
                        // There is no registered external application,
                        // but the producer requires authentication.
                        WizardUtils.displayErrorDialog(mConnectionPanel,
                                                       ExtRes.getString(ExtRes.ERROR_EXTERNAL_APP_NOT_SELECTED),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                        return;
                    }

                    // The panel values are copied into mProviderConnInfo before testUrl, so the
                    // test uses what the user entered. This also sets the dirty and refresh flags
                    // that the finish step later reads.
                    getWizardValues();
                    boolean isWorkingUrl =
                        mPtlManager.getProducerConnectionManager().testUrl(mProviderConnInfo);
                    if (isWorkingUrl) {
                        // the URL is reachable, nothing more to check.
                    } else {
                        WizardUtils.displayErrorDialog(mConnectionPanel,
                                                       ExtRes.getString(ExtRes.ERROR_INACTIVE_URL),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                        return;
                    }
                } catch (Exception e) {
                    // Any exception here, including one from getWizardValues or testUrl, is logged
                    // and shown, and the validate event is cancelled.
                    mLogger.logp(Level.INFO, CLASS_NAME, METHOD_NAME,
                                 ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION),
                                 e);
                    ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(),
                                                        e,
                                                        ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                        ExtRes.getString(ExtRes.ERR_CONNECTION_CREATION),
                                                        null);
                    Cancelable cancelable = (Cancelable)event;
                    cancelable.cancel();
                    return;
                }
            }


        };

        return listener;
    }

    /**
     * @return the validate listener for the registration details page
     */
    private WizardValidateListener getWebRegDetailsValidateListener() {

        WizardValidateListener listener = new WizardValidateListener() {
            public void wizardValidatePage(final WizardEvent event) {
                final String METHOD_NAME =
                    "getWebRegDetailsValidateListener()";

                // Check the registration info details
                final String timeoutStr = mWebRegPanel.getTimeout();
                // The timeout must parse as an int and be zero or more. A negative value is thrown
                // into the same catch, so "-1" and "x" both show ERR_INVALID_TIMEOUT, while "0"
                // passes.
                int timeout = DEFAULT_TIMEOUT;
                try {
                    timeout = Integer.parseInt(timeoutStr);
                    if (timeout < 0) {
                        throw new Exception(ExtRes.getString(ExtRes.ERR_INVALID_TIMEOUT));
                    }
                } catch (Exception e) {
                    WizardUtils.displayErrorDialog(mWebRegPanel,
                                                   ExtRes.getString(ExtRes.ERR_INVALID_TIMEOUT),
                                                   ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                   event);
                    return;
                }

                // A shared key is optional. When one is entered, it must pass
                // WizardUtils.hasValidLength with the bounds 10 and 20 and must be alphanumeric,
                // and either failure shows ERROR_INVALID_SHARED_KEY.
                final String sharedKey = mWebRegPanel.getSharedKey();
                if (sharedKey != null && !sharedKey.equals("")) {
                    // A shared key has been entered
                    if (!WizardUtils.hasValidLength(sharedKey, 10, 20)) {
                        WizardUtils.displayErrorDialog(mWebRegPanel,
                                                       ExtRes.getString(ExtRes.ERROR_INVALID_SHARED_KEY),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                        return;
                    } else if (!WizardUtils.isAlphanumeric(sharedKey)) {
                        WizardUtils.displayErrorDialog(mWebRegPanel,
                                                       ExtRes.getString(ExtRes.ERROR_INVALID_SHARED_KEY),
                                                       ExtRes.getString(ExtRes.ERR_TITLE_REG),
                                                       event);
                        return;
                    }
                }

            }
        };

        return listener;
    }
}
