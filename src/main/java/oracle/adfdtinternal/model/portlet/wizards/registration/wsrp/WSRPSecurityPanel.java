/*
 * Lets the user choose the WSRP security settings of a producer registration: a token profile, a
 * default user, an issuer name, and a token reference of "BST" or "SKI" used for signing. The
 * constructor stores the registration info, connection info and security helper, then runs init.
 * init fills the profile combo from the helper and the radio buttons from the connection info. The
 * constructor then enables or disables the inputs, depending on whether the producer is registered
 * and has a stored profile other than "None". setWizardEnvDetails must be called before the user
 * changes the profile, because itemStateChanged uses the wizard, page and key store panel it
 * stores. Callers read the results through the getters at the end.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.ProducerMenuItem;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.WizardUtils;
import oracle.adfinternal.model.portlet.manager.ProviderRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPSecurityHelper;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.bali.ewt.wizard.ReentrantWizard;
import oracle.bali.ewt.wizard.Wizard;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;

public class WSRPSecurityPanel extends JPanel 
                               implements ItemListener, ActionListener {
  
  private static final String CLASS_NAME = 
    WSRPSecurityPanel.class.getName();
  
  private JLabel mTokenProfileLabel = new JLabel();
  private JComboBox mTokenProfileCB = new JComboBox();
  private JLabel mDefaultUserLabel = new JLabel();
  private JTextField mDefaultUserField = new JTextField();
  private JLabel mIssuerNameLabel = new JLabel();
  private JTextField mIssuerNameField = new JTextField();
  private ButtonGroup mTokenReferenceBG = new ButtonGroup();
  /**
   * Holds "BST" or "SKI". It is set by populateTokenReference, by setUIComponentsState for
   * unregistered producers, and by actionPerformed when the user clicks a button.
   */
  private String mTokenReference;
  private JWrappedLabel mSignatureDetailsLabel = new JWrappedLabel();
  
  JPanel mAuthenticationPanel;
  JPanel mSignaturePanel;
  
  private ProviderRegistrationInfoDT mProviderRegInfo;
  private WSRPProducerConnectionInfoDT mProviderConnInfo;
  private WSRPSecurityHelper mSecurityHelper;
  
  private BaseWizard mWizard;
  private ImageWizardPage mPage;
  private WSRPKeyStorePanel mKeyStorePanel;
  
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

  public WSRPSecurityPanel(ProviderRegistrationInfoDT providerRegInfo, 
                           WSRPProducerConnectionInfoDT providerConnInfo, 
                           WSRPSecurityHelper securityHelper) throws 
      Exception {
    final String METHOD_NAME = "WSRPSecurityPanel() constructor";
    try {
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      mSecurityHelper = securityHelper;
      init();
      // For an unregistered producer the inputs always start disabled. For a registered one they
      // are enabled only when the stored profile is non-null and not "None".
      if (!providerRegInfo.isRegistered()) {
        setUIComponentsState(false);
      } else {
        if (providerConnInfo.getTokenProfile() == null || providerConnInfo.getTokenProfile().equals("None")){
          setUIComponentsState(false);
        } else {
          setUIComponentsState(true);
        }
        
      }
    } catch (Exception e) {
      // Logs the failure and rethrows the same exception, so construction still fails.
      mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
      throw e;
    }

  }

  public void setWizardEnvDetails(BaseWizard wizard, ImageWizardPage page, 
                                  WSRPKeyStorePanel keyStorePanel) {
    mWizard = wizard;
    mPage = page;
    mKeyStorePanel = keyStorePanel;
  }

  public Component getDefaultComponent() {
    return mTokenProfileCB;
  }

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getItemSelectable();
    if (source == mTokenProfileCB) {
      ProducerMenuItem tokenProfile = (ProducerMenuItem)mTokenProfileCB.getSelectedItem();
      boolean enableComponentFlag;
      // Choosing "None" disables the inputs, clears mustFinish on a Wizard and lets the page
      // advance. Any other profile makes a Wizard finish; a ReentrantWizard may advance only once
      // the key store panel reports it is initialized. Any other wizard type leaves the page state
      // unchanged.
      if (tokenProfile.getId().equals("None")) {
        enableComponentFlag = false;
        if (mWizard instanceof Wizard) 
          ((Wizard)mWizard).setMustFinish(false);
         mPage.setCanAdvance(true);
      } else {
        enableComponentFlag = true;
        if (mWizard instanceof Wizard) {
          ((Wizard)mWizard).setMustFinish(true);
        } else if (mWizard instanceof ReentrantWizard) {
          if (!mKeyStorePanel.isKeyStoreInitialized()) {
            mPage.setCanAdvance(false);
          } else {
            mPage.setCanAdvance(true);
          }
        }
      }
      setUIComponentsState(enableComponentFlag);
    }
    // Runs for every item event, since the visibility of the issuer row may have changed.
    validate();
    repaint();  
  }

  public void actionPerformed(ActionEvent e) {    
    if (e.getSource() instanceof JRadioButton) {
      JRadioButton rb = (JRadioButton)e.getSource();
      // The action command is "BST" or "SKI", as set in populateTokenReference.
      mTokenReference = rb.getActionCommand();
    }
  }
  
  private void populateTokenProfile() {
    List secTypes = mSecurityHelper.getTokenProfiles();
    if (secTypes != null && !secTypes.isEmpty()) {
      for (int i=0; i<secTypes.size(); i++) {
        // Each item's id is the profile's toString, and its label is WizardUtils.getString of that
        // same string.
        ProducerMenuItem menuItem = new ProducerMenuItem(secTypes.get(i).toString(), 
                                   WizardUtils.getString(secTypes.get(i).toString()));
        mTokenProfileCB.addItem(menuItem);
        // An unregistered producer gets the first profile. A registered one gets the profile whose
        // string equals the stored profile; if none matches, the combo keeps the first item, which
        // it selects automatically when that item is added.
        if (!mProviderRegInfo.isRegistered()) {
          if (i==0) 
            mTokenProfileCB.setSelectedIndex(i);
        } else {
          if (mProviderConnInfo.getTokenProfile() != null && mProviderConnInfo.getTokenProfile().equals((secTypes.get(i)).toString()))
            mTokenProfileCB.setSelectedIndex(i);
        }
      }
      // The listener is attached only after the selection is made, so setting up the initial
      // choice does not run itemStateChanged before the wizard details exist.
      mTokenProfileCB.addItemListener(this);
    }
  }
  
  private void populateTokenReference() {
    JRadioButton bstRB = new JRadioButton(ExtRes.getString(ExtRes.WSRP_BINARY_SEC_TOKEN));
    bstRB.setActionCommand("BST");
    bstRB.addActionListener(this);
    mTokenReferenceBG.add(bstRB);
    JRadioButton skiRB = new JRadioButton(ExtRes.getString(ExtRes.WSRP_SUBJECT_KEY_IDENTIFIER));
    skiRB.setActionCommand("SKI");
    skiRB.addActionListener(this);
    mTokenReferenceBG.add(skiRB);
    if (!mProviderRegInfo.isRegistered()) {
      bstRB.setSelected(true);
      skiRB.setSelected(false);
      mTokenReference = "BST";
    } else {
      // For a registered producer, a stored "BST" selects BST, any other non-null value selects
      // SKI, and null falls back to BST.
      if (mProviderConnInfo.getTokenReference() != null) {
        if (mProviderConnInfo.getTokenReference().equals("BST")) {
          bstRB.setSelected(true);
          skiRB.setSelected(false);
          mTokenReference = "BST";
        } else {
          bstRB.setSelected(false);
          skiRB.setSelected(true);
          mTokenReference = "SKI";
        }
      } else {
        bstRB.setSelected(true);
        skiRB.setSelected(false);
        mTokenReference = "BST";
      }
    }
  }
    
  /**
   * The issuer name row appears only when enabled and the profile id is "SAML Token". Selecting
   * buttons in code fires no ActionEvent, so mTokenReference is set here with the selection.
   */
  private void setUIComponentsState(boolean enableFlag) {
    mDefaultUserLabel.setEnabled(enableFlag);
    mDefaultUserField.setEnabled(enableFlag);
    ProducerMenuItem tokenProfile = 
      (ProducerMenuItem)mTokenProfileCB.getSelectedItem();
    // The issuer row depends on the profile id, not on its displayed label.
    if (enableFlag && tokenProfile.getId().equals("SAML Token")) {
      mIssuerNameLabel.setVisible(true);
      mIssuerNameField.setVisible(true);
    } else {
      mIssuerNameLabel.setVisible(false);
      mIssuerNameField.setVisible(false);
    }
    Enumeration tokenRefRBs = mTokenReferenceBG.getElements();
    int count = 0;
    while (tokenRefRBs.hasMoreElements()) {
      JRadioButton tokenRef = (JRadioButton)tokenRefRBs.nextElement();
      tokenRef.setEnabled(enableFlag);
      // Walks the group in insertion order, BST then SKI. For an unregistered producer only the
      // first button is selected and mTokenReference is reset to "BST". For a registered one,
      // setSelected(false) is called on every button and mTokenReference is left unchanged.
      if (!mProviderRegInfo.isRegistered() && count==0) {
        tokenRef.setSelected(true);
        mTokenReference = "BST";
        count++;          
      } else {
        tokenRef.setSelected(false);
      }      
    }
    // mSignaturePanel is created in init, so this method can run only after init; the constructor
    // keeps that order.
    mSignaturePanel.setEnabled(enableFlag);
    mSignatureDetailsLabel.setEnabled(enableFlag);
  }
  
  private void init() throws
                           Exception {
    int gridRowIndex = 0;
    setLayout(new GridBagLayout());
    JWrappedLabel panelHint = new JWrappedLabel();
    panelHint.setText(ExtRes.getString(ExtRes.WSRP_SECURITY_DETAILS));
    add(panelHint,
        new GridBagConstraints(0, gridRowIndex, 3, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 5, 5, 5), 0, 0));
                                                                          
    // The second argument turns off double buffering for this subpanel.
    mAuthenticationPanel = new JPanel(new GridBagLayout(),false);
    int authPanelGridRowIndex = 0;
    Border titledBorderAuth = 
      BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), 
                                       ExtRes.getString(ExtRes.WSRP_AUTHENTICATION));
    mAuthenticationPanel.setBorder(titledBorderAuth);
    // The main grid places the hint in row 0, authentication in row 1, signature in row 2, and a
    // filler in row 3 that takes the extra height.
    add(mAuthenticationPanel,
        new GridBagConstraints(0, ++gridRowIndex, 2, 1, 0.0,
                               0.0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 5, 5), 0, 0));
    //Labels and their accessibility text are internationalized through ResourceUtils.resLabel().
    ResourceUtils.resLabel(mTokenProfileLabel,mTokenProfileCB,ExtRes.getString(ExtRes.WSRP_TOKEN_PROFILE));   
    mAuthenticationPanel.add(mTokenProfileLabel,
        new GridBagConstraints(0, authPanelGridRowIndex, 1, 1, 0.0,
                               0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 0, 0, 5), 0, 0));
    mAuthenticationPanel.add(mTokenProfileCB,
        new GridBagConstraints(1, authPanelGridRowIndex, 1, 1, 1.0,
                               0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 0, 0, 5), 0, 0));
    // Fills the combo and sets its selection here, so that setUIComponentsState, called from the
    // constructor after init, finds a selected item.
    populateTokenProfile();
    // This empty label sits in column 3 with weightx 1.0, so it soaks up spare width next to the
    // combo.
    mAuthenticationPanel.add(new JLabel(" "),
        new GridBagConstraints(3, authPanelGridRowIndex, 1, 1, 1.0,
                               0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(10, 0, 0, 5), 0, 0));
    authPanelGridRowIndex++;
    ResourceUtils.resLabel(mDefaultUserLabel,mDefaultUserField,ExtRes.getString(ExtRes.WSRP_DEFAULT_USER));   
    mAuthenticationPanel.add(mDefaultUserLabel,
        new GridBagConstraints(0, authPanelGridRowIndex, 1, 1, 0.0,
                               0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 0, 0, 5), 0, 0));
    mAuthenticationPanel.add(mDefaultUserField,
        new GridBagConstraints(1, authPanelGridRowIndex, 1, 1, 1.0,
                               0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 0, 0, 5), 0, 0));
    // The default user and issuer name are prefilled from the connection info whether or not the
    // producer is registered.
    mDefaultUserField.setText(mProviderConnInfo.getDefaultUser());
    
    authPanelGridRowIndex++;
    ResourceUtils.resLabel(mIssuerNameLabel,mIssuerNameField,ExtRes.getString(ExtRes.WSRP_ISSUER_NAME));   
    mAuthenticationPanel.add(mIssuerNameLabel,
        new GridBagConstraints(0, authPanelGridRowIndex, 1, 1, 0.0,
                               0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 0, 0, 5), 0, 0));
    mAuthenticationPanel.add(mIssuerNameField,
        new GridBagConstraints(1, authPanelGridRowIndex, 1, 1, 1.0,
                               0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 0, 0, 5), 0, 0));
    mIssuerNameField.setText(mProviderConnInfo.getIssuerName());
    

    //Signing Strategy
    gridRowIndex++;
    mSignaturePanel = new JPanel(new GridBagLayout(),false);
    Border titledBorder =
      BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), 
                                       ExtRes.getString(ExtRes.WSRP_SIGNATURE));
    mSignaturePanel.setBorder(titledBorder);
    add(mSignaturePanel,
        new GridBagConstraints(0, gridRowIndex, 2, 1, 0.0,
                               0.0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 5, 5), 0, 0));
    int signatureGridRowIndex = 0;
    mSignatureDetailsLabel.setText(ExtRes.getString(ExtRes.WSRP_SIGNATURE_DETAILS));
    // The pre-increment puts the details label in signature row 1, so the radio buttons follow in
    // rows 2 and 3, indented 30 pixels.
    mSignaturePanel.add(mSignatureDetailsLabel,
        new GridBagConstraints(0, ++signatureGridRowIndex, 2, 1, 0.0,
                               0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 5, 5), 0, 0));
    // The buttons must exist in the group before the loop below adds them to the panel.
    populateTokenReference();
    Enumeration tokenRefRBs = mTokenReferenceBG.getElements();
    while (tokenRefRBs.hasMoreElements()) {
      JRadioButton tokenRef = (JRadioButton)tokenRefRBs.nextElement();
      mSignaturePanel.add(tokenRef,
                          new GridBagConstraints(0, ++signatureGridRowIndex,
                                                 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 30, 5, 5), 0,
                                                 0));
    }
    
    //Filler      
    gridRowIndex++;
    add(new JPanel(),
        new GridBagConstraints(0, gridRowIndex, 2, 1, 1.0, 1.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 5), 0, 0));
  }
  
  //Getters
  public String getTokenProfile() {
    // Returns the selected item's id, such as "None" or "SAML Token", rather than its displayed
    // label.
    return (String.valueOf(((ProducerMenuItem)mTokenProfileCB.getSelectedItem()).getId()));
  }

  public String getDefaultUser() {
    return mDefaultUserField.getText();
  }

  public String getIssuerName() {
    return mIssuerNameField.getText();
  }

  public String getTokenReference() {
    // Returns the last value recorded by the code above rather than reading the buttons' current
    // state.
    return mTokenReference;
  }

}
