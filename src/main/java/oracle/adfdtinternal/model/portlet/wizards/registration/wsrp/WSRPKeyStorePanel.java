package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.model.portlet.wizards.registration.common.ProducerMenuItem;
import oracle.adfinternal.model.portlet.manager.PortletConstants;
import oracle.adfinternal.model.portlet.manager.ProviderRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPSecurityHelper;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.portlet.client.connection.wsrp.security.WSRPSecurityUtil;

public class WSRPKeyStorePanel extends JPanel implements ActionListener, FocusListener
{
  // logging state
  private static final String CLASS_NAME = WSRPKeyStorePanel.class.getName();
  
  // ACTIONS 
  private static final String ACTION_COMMAND_BROWSE_KEY_STORE_PATH 	= "browseKeyStorePath";
  private static final String ACTION_COMMAND_OPEN_KEY_STORE_PATH    = "openKeyStorePath";
  private static final String EXECUTION_PHASE_INIT		              = "init";
  private static final String EXECUTION_PHASE_AFTER_INIT	          = "afterinit";
  
  // UI COMPONENTS
  JWrappedLabel mPanelDetail = new JWrappedLabel();
  private JLabel mKeyStorePathLabel					= new JLabel();
  private JTextField mKeyStorePathField			    = new JTextField();
  private Button mBrowseKeyStore						= new Button();
  private JLabel mKeyStorePasswordLabel				= new JLabel();
  private JPasswordField mKeyStorePasswordField		= new JPasswordField();
  private JLabel mKeyStoreTypeLabel					= new JLabel();
  private JTextField mKeyStoreTypeField		        = new JTextField();
  private JLabel mSignatureKeyAliasLabel			= new JLabel();
  private JComboBox mSignatureKeyAliasCB 		    = new JComboBox();
  private JLabel mSignatureKeyPasswordLabel			= new JLabel();
  private JPasswordField mSignatureKeyPasswordField = new JPasswordField(); 

  private ProviderRegistrationInfoDT mProviderRegInfo;
  private WSRPProducerConnectionInfoDT mProviderConnInfo;
  private WSRPSecurityHelper mSecurityHelper;
  // state variables
  private boolean mKeyStoreInitialized = false;
  private String mKeyStorePathLastValue;
  private String mKeyStorePasswordLastValue;
  
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

  public WSRPKeyStorePanel(ProviderRegistrationInfoDT providerRegInfo,
                           WSRPProducerConnectionInfoDT providerConnInfo,
                           WSRPSecurityHelper securityHelper) throws Exception{    
    final String METHOD_NAME = "WSRPKeyKeyStorePanel() constructor";
    
    try {      
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      mSecurityHelper = securityHelper;
            
      // initalize UI components
      init();
           
      // A null or "None" token profile disables the panel and wipes the path, password and details
      // that init() filled in from the connection info.
      if(providerConnInfo.getTokenProfile() == null || providerConnInfo.getTokenProfile().equals("None")){
        mKeyStoreInitialized = false;
        setUIComponentsState(false);        
      }
      else{
        // registration wizard launched using keystore path from user registered data
        if(mProviderConnInfo.getKeyStorePath() != null && !mProviderConnInfo.getKeyStorePath().equals("")){
          if(mProviderConnInfo.getKeyStorePassword() != null && !mProviderConnInfo.getKeyStorePassword().equals("")){
            // Set only from non-empty saved path and password. The constructor does not open the
            // keystore to check it.
            mKeyStoreInitialized = true;
          }
        }
        // Enabling does not clear anything. Values filled in by init() stay.
        setUIComponentsState(true);
      }
           
      // saves entered keystore fields to reduce update work when focus lost (only update data changed)
      saveCurrentKeyStoreFields();
    }
    catch (Exception e) {
      mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
      throw e;
    }    
  }
  
  /**
   * Sets states (enabled/disabled) of the UI components on this panel.
   */
  public void setUIComponentsState(boolean state){
    mPanelDetail.setEnabled(state);
    mKeyStorePathLabel.setEnabled(state);
    mKeyStorePathField.setEnabled(state);
    mBrowseKeyStore.setEnabled(state);
    mKeyStorePasswordLabel.setEnabled(state);
    mKeyStorePasswordField.setEnabled(state);
    mKeyStoreTypeLabel.setEnabled(state);
    mKeyStoreTypeField.setEnabled(state);
    mSignatureKeyAliasLabel.setEnabled(state);
    mSignatureKeyAliasCB.setEnabled(state);
    // Uses the type currently in the field, so an Oracle wallet keeps the signature key password
    // disabled even when state is true.
    setSignatureKeyPasswdStatus(getKeyStoreType(), state);
    
    // Disabling also empties path and password and resets the initialized flag, so getters return
    // "" afterwards.
    if(state == false){
      mKeyStorePathField.setText("");
      mKeyStorePasswordField.setText("");
      clearKeyStoreDetailsFields();
      mKeyStoreInitialized = false;
    }
  }
  
  /**
   * Clears the keystore type, signature key alias and signature key password fields.
   */
  private void clearKeyStoreDetailsFields(){
    mKeyStoreTypeField.setText("");
    mSignatureKeyAliasCB.removeAllItems();
    mSignatureKeyPasswordField.setText("");
  }
  
  public Component getDefaultComponent() {
      return mKeyStorePathField;
  }
  
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(ACTION_COMMAND_BROWSE_KEY_STORE_PATH)) {
      FileFilter filter = new KeyStoreFileFilter();
      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(filter);      

      // Cancel or error leaves the fields and state as they were.
      int resp = fc.showOpenDialog(this);
      if(resp == fc.APPROVE_OPTION){
        File file = fc.getSelectedFile();        
        // Saves the old path before replacing it, so updateKeyStore sees a change and reloads.
        // Choosing the same file again with an unchanged password does nothing.
        saveCurrentKeyStoreFields();
        mKeyStorePathField.setText(file.getPath());        
        updateKeyStore();
      }      
    }
  }
  /**
   * Stores keystore path and password values to be used when comparing with newly input values on
   * FocusListener.focusLost, this prevents duplicate work (ie user tabbing into and out of field w/o making any changes)
   */
  public void focusGained(FocusEvent e){
    saveCurrentKeyStoreFields();
  }
  
  /**
   * When focus lost for keystore path or password fields we do the following:
   * 1. Check if the new values for the path and password fields are different then the previous values
   *    (saved in focusGained), if they are not we do nothing (ie. will get here if users tabs into and out of these fields w/o making any changes)
   * 2. If either field is empty, clear the keystore details;
   *    else populate the keystore type and populate signature key aliases.
   */
  public void focusLost(FocusEvent e){
    updateKeyStore();    
  }
  
  /**
   * Copies selected keystore file to META-INF directory and handles resulting exceptions 
   */
  public String copyKeyStore(String keyStorePath) throws PortletDTException {
      final String METHOD_NAME = "openKeyStore";
  	  
      try{
	    return mSecurityHelper.copyStoreFileToMetaInf(keyStorePath);    
      }
      catch(Exception e){
        // The warning names the path currently in the field, not the keyStorePath argument.
        String keyStoreUserPath = getKeyStorePath();
        mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_COPY_KEY_STORE, keyStoreUserPath));    	
        // Any failure from the copy is wrapped in PortletDTException.
        throw new PortletDTException(ExtRes.getString(ExtRes.ERROR_COPY_KEY_STORE), e);
      }
  }
  
  private void saveCurrentKeyStoreFields(){
      // store values to detect if data has changed on update
      mKeyStorePathLastValue = mKeyStorePathField.getText();
      // getPassword returns a char array; an empty field yields "", which updateKeyStore treats as
      // missing.
      mKeyStorePasswordLastValue = new String(mKeyStorePasswordField.getPassword());   
  }
  
  private void setKeyStoreDependentCompStatus(String keyStoreType, boolean enabled){
    mKeyStoreTypeLabel.setEnabled(enabled);
    mKeyStoreTypeField.setEnabled(enabled);
    mSignatureKeyAliasLabel.setEnabled(enabled);
    mSignatureKeyAliasCB.setEnabled(enabled);    
    setSignatureKeyPasswdStatus(keyStoreType, enabled);
  }
  
  /**
   * Signature key password fields are always disabled for an Oracle wallet,
   * otherwise they follow the given enabled state.
   */
  private void setSignatureKeyPasswdStatus(String keyStoreType, boolean enabled){
    // Exact, case-sensitive match on the type string returned by WSRPSecurityUtil.
    if(keyStoreType != null && keyStoreType.equals("ORACLEWALLET")){
      mSignatureKeyPasswordLabel.setEnabled(false);
      mSignatureKeyPasswordField.setEnabled(false);      
    }
    else{
      mSignatureKeyPasswordLabel.setEnabled(enabled);
      mSignatureKeyPasswordField.setEnabled(enabled);
    }
  }
  
  /**
   * Updates all the keystore fields
   */
  public void updateKeyStore(){
    final String METHOD_NAME = "updateKeyStore";
    
    String keyStoreType = null;
    String keyStorePathNewValue = mKeyStorePathField.getText();
    String keyStorePasswordNewValue = new String(mKeyStorePasswordField.getPassword());
    
    // Check if both path and password fields have values, if not clear all data dependent on path+password
    if(keyStorePathNewValue.equals("") || keyStorePasswordNewValue.equals("")){
      mKeyStoreInitialized = false;
      clearKeyStoreDetailsFields();
    }
    // else do update data portion
    else{
      // check for if focus lost on a field that has not changed and if so do nothing
      if(keyStorePathNewValue.equals(mKeyStorePathLastValue) &&
         keyStorePasswordNewValue.equals(mKeyStorePasswordLastValue)){        
        return;
      }
      try{
        // Clearing first means a failure in either populate method never leaves type or aliases
        // from the previous keystore on screen.
        clearKeyStoreDetailsFields();        
        // update keystore type field
        keyStoreType = populateKeyStoreType();
                
        // update signature key alias field
        populateSignatureKeyAlias(EXECUTION_PHASE_AFTER_INIT);
        
        setKeyStoreDependentCompStatus(keyStoreType, true);
        mKeyStoreInitialized = true;        
      }
      catch(Exception exc){
        // any failure from the populate methods leaves the keystore uninitialized
        // with cleared and disabled detail fields
        mKeyStoreInitialized = false;        
        clearKeyStoreDetailsFields();
        // keyStoreType is still null here when populateKeyStoreType threw.
        // setSignatureKeyPasswdStatus accepts null and then uses the enabled flag.
        setKeyStoreDependentCompStatus(keyStoreType, false);
      }
    }    
  }
  
  /**
   * Retrieves the keystore type and updates the corresponding field
   */
  private String populateKeyStoreType() throws Exception{
    final String METHOD_NAME = "populateKeyStoreType";
    
    String keyStoreType = null;         
    // Returns null without a dialog when path or password is empty.
    if(getKeyStorePath() == null || getKeyStorePath().equals("") ||
       getKeyStorePassword() == null || getKeyStorePassword().equals("")){
      return keyStoreType; // note: not an error just that one or more fields are missing (done to handle multiple calls)
    }
    
    try{
      keyStoreType = WSRPSecurityUtil.getKeyStoreType(getKeyStorePath(), getKeyStorePassword());
      mKeyStoreTypeField.setText(keyStoreType);
      mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.WSRP_OPEN_KEY_STORE_SUCCESS, getKeyStorePath()));
    }
    catch(FileNotFoundException fnfExc){
      // Both error paths show a dialog and rethrow, so updateKeyStore's catch disables the detail
      // fields. A missing file gets its own message.
      String dlgTitle = (mProviderRegInfo.isRegistered() ? ExtRes.getString(ExtRes.WSRP_PROV_EDIT_TITLE) : ExtRes.getString(ExtRes.WSRP_PROV_REG_TITLE));
      MessageDialog.error(this,
                          ExtRes.getString(ExtRes.ERROR_KEYSTORE_FILE_NOT_FOUND),
                          dlgTitle,
                          null);
      throw fnfExc;
    }
    catch(Exception exc){
      String dlgTitle = (mProviderRegInfo.isRegistered() ? ExtRes.getString(ExtRes.WSRP_PROV_EDIT_TITLE) : ExtRes.getString(ExtRes.WSRP_PROV_REG_TITLE));
      MessageDialog.error(this,
                          ExtRes.getString(ExtRes.ERROR_KEYSTORE_FILE_OPEN),
                          dlgTitle,
                          null);
      throw exc;
    }    
    
    return keyStoreType;
  }
  
  /**
   * Retrieves the list of keyStore signature key alias' and updates the combo box. It will:
   * 1. Retrive the signature key alias'es and populate comboBox
   * 1a. If provider is registered it will set the selected item with producer's saved signature key alias
   * 1b. If provider not registered set the 1st signature key alias as selected item
   */
  private void populateSignatureKeyAlias(String executionPhase) throws Exception{
    final String METHOD_NAME = "populateSignatureKeyAlias";
    
    // Same guard as populateKeyStoreType; the combo box is left untouched in that case.
    if(getKeyStorePath() == null || getKeyStorePath().equals("") ||
       getKeyStorePassword() == null || getKeyStorePassword().equals("")){
        return; // note: not an error just that one or more fields are missing (done to handle multiple calls)
    }
  
    // empty and reset the signature key alias combo box
    mSignatureKeyAliasCB.removeAllItems();
    
    List signatureKeyAliases = null;
    try{
      signatureKeyAliases = WSRPSecurityUtil.getCertificateAliases(
        getKeyStorePath(), getKeyStoreType(), getKeyStorePassword());
      mLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.WSRP_OPEN_KEY_STORE_SUCCESS, getKeyStorePath()));
    }
    catch(Exception exc){
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_RETRIEVE_KEY_ALIAS, exc.getMessage()));
    
      throw exc;
    }
    
    if(signatureKeyAliases != null && !signatureKeyAliases.isEmpty()){
      for(int i = 0; i < signatureKeyAliases.size(); i++){
      
        ProducerMenuItem menuItem = new ProducerMenuItem(signatureKeyAliases.get(i).toString(),
                                                         signatureKeyAliases.get(i).toString());
        mSignatureKeyAliasCB.addItem(menuItem);
        
        // When unregistered, the first alias is selected. When registered, the alias matching the
        // saved one is selected. If none matches, the first item stays selected, because
        // DefaultComboBoxModel selects the first element added to an empty model.
        if(mProviderRegInfo.isRegistered() == false){
          if(i == 0){
            mSignatureKeyAliasCB.setSelectedIndex(i);
          }
        }
        else if(mProviderConnInfo.getSignatureKeyAlias() != null && mProviderConnInfo.getSignatureKeyAlias().equals(signatureKeyAliases.get(i).toString())){
          mSignatureKeyAliasCB.setSelectedIndex(i);
        }
      }
    }
    else{
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_EMPTY_KEY_ALIAS_LIST, getKeyStorePath()));
      
        String dlgTitle;
        if(mProviderRegInfo.isRegistered() == false){
          dlgTitle = ExtRes.getString(ExtRes.WSRP_REG_TITLE);
        }
        else{
          dlgTitle = ExtRes.getString(ExtRes.WSRP_EDIT_TITLE);
        }
        MessageDialog.information(this,
                                  ExtRes.getString(ExtRes.ERROR_EMPTY_CERTIFICATE_ALIASES),
                                  dlgTitle,
                                  "");
    }
  }
  
  //==========  UI methods =======================================================//

  /**
   * Initialization of UI for the class
   */
  private void init() throws Exception
  {
    // 'ticker' to layout components in the right row
    int gridRowIndex = 0;
    
    // set layout
    this.setLayout(new GridBagLayout());
  
    mPanelDetail.setText(ExtRes.getString(ExtRes.WSRP_KEY_STORE_DETAILS));
    this.add(mPanelDetail,
                    new GridBagConstraints(0, gridRowIndex, 4, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.BOTH, 
                    new Insets(0, 0, 5, 5), 0, 0));
        
    // keystore path
    gridRowIndex++;
    ResourceUtils.resLabel(mKeyStorePathLabel, mKeyStorePathField, ExtRes.getString(ExtRes.WSRP_KEY_STORE_PATH));
    this.add(mKeyStorePathLabel, 
                    new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(10, 0, 0, 0), 0, 0));        
    gridRowIndex++;
    // Spans columns 0 to 2; the browse button sits in column 3 of the same row.
    this.add(mKeyStorePathField, 
                    new GridBagConstraints(0, gridRowIndex, 3, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(5, 0, 0, 5), 0, 0)); 
    mKeyStorePathField.setText(mProviderConnInfo.getKeyStorePath());
    // Path and password fields share this listener. Tabbing from path to password runs
    // updateKeyStore for the path, then saves values for the password field.
    mKeyStorePathField.addFocusListener(this);
    
    // keystore browse button
    mBrowseKeyStore.setLabel(ExtRes.getString(ExtRes.WSRP_BROWSE_KEY_STORE));
    this.add(mBrowseKeyStore,
             new GridBagConstraints(3, gridRowIndex, 1, 1, 0.0, 0.0, 
                                    GridBagConstraints.CENTER, 
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(5, 10, 0, 5),0,0));                  
    mBrowseKeyStore.addActionListener(this);
    mBrowseKeyStore.setActionCommand(ACTION_COMMAND_BROWSE_KEY_STORE_PATH);
    
    // keystore password
    gridRowIndex++;
    ResourceUtils.resLabel(mKeyStorePasswordLabel, mKeyStorePasswordField, ExtRes.getString(ExtRes.WSRP_KEY_STORE_PASSWORD));
    this.add(mKeyStorePasswordLabel, 
                    new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(10, 0, 0, 5), 0, 0));
    this.add(mKeyStorePasswordField, 
                    new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 0, 0, 5), 0, 0));
    mKeyStorePasswordField.setText(mProviderConnInfo.getKeyStorePassword());  
    mKeyStorePasswordField.addFocusListener(this);
    
    // keystore type
    gridRowIndex++;
    ResourceUtils.resLabel(mKeyStoreTypeLabel, mKeyStoreTypeField, ExtRes.getString(ExtRes.WSRP_KEY_STORE_TYPE));
    this.add(mKeyStoreTypeLabel, 
                    new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(10, 0, 0, 5), 0, 0));
    this.add(mKeyStoreTypeField, 
                    new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 0, 0, 5), 0, 0));
    // The type field is pre-filled only for a registered producer with a token profile; otherwise
    // it starts empty and is set later by updateKeyStore.
    if(mProviderRegInfo.isRegistered() == true && mProviderConnInfo.getTokenProfile() != null && 
       !mProviderConnInfo.getTokenProfile().equals("None")){           
      mKeyStoreTypeField.setText(mProviderConnInfo.getKeyStoreType());
    }
    // Read-only because the value comes from the keystore, not from the user.
    mKeyStoreTypeField.setEditable(false);      
    
    // signature key alias
    gridRowIndex++;
    ResourceUtils.resLabel(mSignatureKeyAliasLabel, mSignatureKeyAliasCB, 
                                      ExtRes.getString(ExtRes.WSRP_SIGNATURE_KEY_ALIAS));
    this.add(mSignatureKeyAliasLabel,
                    new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(10, 0, 0, 5), 0, 0));
    this.add(mSignatureKeyAliasCB, 
                    new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, 
                    GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 0, 0, 5), 0, 0));
    
    
    // Runs after the type field, path and password were set above, since alias loading reads all
    // three from the fields.
    if(mProviderRegInfo.isRegistered() == true && mProviderConnInfo.getTokenProfile() != null && 
       !mProviderConnInfo.getTokenProfile().equals("None")){
      try{
          // Failures are ignored during construction. The combo box stays empty and only the
          // warning logged inside populateSignatureKeyAlias remains.
          populateSignatureKeyAlias(EXECUTION_PHASE_INIT);
      }
      catch(Exception exc){
      }      
    }
    
    // signature key password
    gridRowIndex++;
    ResourceUtils.resLabel(mSignatureKeyPasswordLabel, mSignatureKeyPasswordField, ExtRes.getString(ExtRes.WSRP_SIGNATURE_KEY_PASSWORD));
    this.add(mSignatureKeyPasswordLabel, 
                    new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(10, 0, 0, 5), 0, 0));
    this.add(mSignatureKeyPasswordField, 
                    new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 5), 0, 0));  
    // Filled in whatever the registration state or token profile; the constructor may clear it
    // again.
    mSignatureKeyPasswordField.setText(mProviderConnInfo.getSignatureKeyPassword());  
    
    // spacer at bottom
    this.add(new JPanel(),
      new GridBagConstraints(0, 13, 2, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER,
                  GridBagConstraints.BOTH,
                  new Insets(0, 0, 0, 5), 0, 0));
  }
  
  //====================  UTILITY METHODS =================================//
  
  /**
   * Returns keystore path(absolute) selected on wizard.
   */
  public String getKeyStorePath(){
    return mKeyStorePathField.getText();
  }
  
  public String getRelativeKeyStorePath() {
    String keyStore = getKeyStorePath();
    // Exact substring match on the last occurrence. With M standing for META_INF_DIR_PATH,
    // "/a/M/x/M/k.jks" gives M + "k.jks".
    int lastMetainf = keyStore.lastIndexOf(PortletConstants.META_INF_DIR_PATH);
    
    // Paths without M, or no longer than M, come back unchanged.
    if (lastMetainf < 0 || (keyStore.length() <= PortletConstants.META_INF_DIR_PATH.length())) {
        return keyStore;
    }
    String filename =
        keyStore.substring(lastMetainf + PortletConstants.META_INF_DIR_PATH.length());
    return PortletConstants.META_INF_DIR_PATH + filename;
  }
  
  /**
   * Returns keystore password entered on wizard.
   */
  public String getKeyStorePassword(){
    return new String(mKeyStorePasswordField.getPassword());
  }
  
  public String getKeyStoreType(){
    return mKeyStoreTypeField.getText();
  }
  
  public String getSignatureKeyAlias(){
    if(mSignatureKeyAliasCB.getItemCount() > 0){
      // Returns the id of the selected ProducerMenuItem. Both id and label are the alias text.
      return String.valueOf((((ProducerMenuItem)mSignatureKeyAliasCB.getSelectedItem()).getId()));
    } else{
      return null;
    }    
  }
  
  public String getSignatureKeyPassword(){
    return new String(mSignatureKeyPasswordField.getPassword());
  }
  
  public boolean isKeyStoreInitialized(){
    return mKeyStoreInitialized;
  }
  
  //        ====================   INNER CLASSES ====================================//
  private class KeyStoreFileFilter extends FileFilter{
    
    private final String FILE_TYPE_JAVA_KEYSTORE = ".jks";
    private final String FILE_TYPE_ORACLE_WALLET = ".p12";
    
    public boolean accept(File f) {
      // Suffix test is case-sensitive, so "KEY.JKS" is hidden. Directories are accepted so that
      // the chooser can open sub-folders.
      if ( f.isDirectory() || f.getName().endsWith(FILE_TYPE_JAVA_KEYSTORE) || f.getName().endsWith(FILE_TYPE_ORACLE_WALLET) ) return true;
      return false;
    }

    public String getDescription() {
        return ExtRes.getString(ExtRes.WSRP_KEY_STORE_FILE_TYPES);
    }   
  }
}
