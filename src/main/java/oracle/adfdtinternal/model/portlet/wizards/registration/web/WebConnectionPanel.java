/*
 * Builds a wizard page that shows a web provider connection's endpoint URL, service id, optional
 * proxy host and port, optional external application and a session toggle. It fills them from the
 * connection and registration info passed to the constructor. The constructor stores those objects
 * and then calls init. init lays out the components, fills them and registers the panel as item
 * listener on the proxy and external-app checkboxes. itemStateChanged then keeps the dependent
 * fields enabled in step with those checkboxes. The public getters read the live component state;
 * the proxy and external-app getters return null whenever their checkbox is cleared, and the
 * external-app id is recovered by mapping the chosen display name back to its key in the
 * id-to-name map.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.web;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.ProviderRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.ide.util.ResourceUtils;
import oracle.ide.webbrowser.ProxyOptions;

public class WebConnectionPanel extends JPanel implements ItemListener {
    private static final String CLASS_NAME =
        WebConnectionPanel.class.getName();
    private JLabel mConnIdLabel= new JLabel();
    /**
     * Holds the connection id copied from the connection info; init never adds it to the layout,
     * so getConnId returns that copied value.
     */
    private JTextField mConnIdField = new JTextField();
    private JLabel mConnUrlLabel= new JLabel();
    private JTextField mConnUrlField = new JTextField();
    private JCheckBox mUseProxyCheckbox = new JCheckBox();
    private JLabel mUseProxyLabel = new JLabel();
    private JLabel mProxyHostLabel = new JLabel();
    private JTextField mProxyHostField = new JTextField();
    private JLabel mProxyPortLabel = new JLabel();
    private JTextField mProxyPortField = new JTextField();
    private JLabel mServiceIdLabel= new JLabel();
    private JTextField mServiceIdField = new JTextField();
    private JCheckBox mUseExtAppCheckbox = new JCheckBox();
    private JLabel mUseExtAppLabel = new JLabel();
    /**
     * Holds only display names, never ids, so a selection must be mapped back through mExtAppMap
     * to get its id.
     */
    private JComboBox mExtAppList = new JComboBox();
    private JCheckBox mEstablishSessionToggle = new JCheckBox();
    private ProviderRegistrationInfoDT mProviderRegInfo = null;
    private WebProviderConnectionInfoDT mProviderConnInfo = null;
    /**
     * Keys are external application ids and values are their display names; null or empty means no
     * external application can be chosen.
     */
    private Map mExtAppMap = null;
    
    private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

    /**
     * Creates a WebConnectionPanel object.
     */
    public WebConnectionPanel(ProviderRegistrationInfoDT providerRegInfo, 
                              WebProviderConnectionInfoDT providerConnInfo, Map extAppMap) throws Exception {
        final String METHOD_NAME =  "WebConnectionPanel()"+" constructor"; // NOTRANS
        try {
            // Both info objects must be stored before init, which reads them; a null one makes
            // init throw, and the exception is logged via throwing and rethrown unchanged.
            mProviderRegInfo = providerRegInfo;
            mProviderConnInfo = providerConnInfo;
            mExtAppMap = extAppMap;
            init();
        } catch (Exception e) {
            mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
            throw e;
        }
    }

    public Component getDefaultComponent() {
        return mConnUrlField;
    }

    /**
     * event handler for checkbox state changes. enables or disables proxy fields.
     * @param e event passed by the listener
     */
    public void itemStateChanged(ItemEvent e) {
        // The panel listens to two checkboxes, so the event source picks the branch; an event from
        // any other source only revalidates and repaints.
        Object source = e.getItemSelectable();

        if (source == mUseProxyCheckbox) {
            // enable or disable proxy fields
            final boolean enableProxy = (e.getStateChange() == 
                                   ItemEvent.SELECTED ? true : false);
            // Defaults are pulled in before the fields are enabled, so a blank host gets the IDE's
            // proxy settings. Unchecking only disables the fields and keeps their text, which
            // getProxyHost and getProxyPort then hide by returning null.
            if(enableProxy){
                initProxyFields();
            }
            mProxyHostField.setEnabled(enableProxy);
            mProxyHostLabel.setEnabled(enableProxy);
            mProxyPortField.setEnabled(enableProxy);
            mProxyPortLabel.setEnabled(enableProxy);
        } else if (source == mUseExtAppCheckbox) {
            // enable or disable external app combobox
            final boolean enableExtApp = (e.getStateChange() == 
                                   ItemEvent.SELECTED ? true:false);
            // Checking the external-app box forces the session toggle on, but unchecking leaves
            // the toggle as it is.
            if(enableExtApp){
                //external app. requires session establishment.
                mEstablishSessionToggle.setSelected(true);
            }
            mExtAppList.setEnabled(enableExtApp);
        }

        validate();
        repaint();
    }

    /**
     * Displays jdev's proxy settings in the proxy fieds if no values are present.
     */
    private void initProxyFields() {
        // Fills only when the host is blank or only spaces; in that case the port is replaced too,
        // even if it already held a value, so host and port are taken from the IDE's settings as a
        // pair.
        if((mProxyHostField.getText()==null) || (mProxyHostField.getText().trim().equals(""))){
                final ProxyOptions jdevProxyOption = ProxyOptions.getProxyOptions();
                mProxyHostField.setText(jdevProxyOption.getProxyHost());
                mProxyPortField.setText(jdevProxyOption.getProxyPort());
        }
    }

    /**
     * Populates the external app list with a group of entries.
     */
    private void populateExternalAppList() {
        // no external apps. nothing to populate.
        if((mExtAppMap==null) || mExtAppMap.isEmpty()){
            // With no entries the checkbox is cleared and disabled, so isExternalAppRequired stays
            // false and getExternalAppId returns null.
            mExtAppList.setEnabled(false);
            mUseExtAppCheckbox.setSelected(false);
            mUseExtAppCheckbox.setEnabled(false);
            return;
        }
        // clear values
        String currentExtAppId = mProviderConnInfo.getExternalAppId();
        // The stored id is compared with each key while names are added, so this ends as that id's
        // display name, or stays empty if the id is not in the map. E.g. map {a1→Mail} with stored
        // id a1 gives Mail.
        String currentExtAppName = "";
        // A fresh model replaces any earlier entries, so calling this again does not duplicate
        // names.
        final SortedComboBoxModel comboBoxModel = new SortedComboBoxModel();
        mExtAppList.setModel(comboBoxModel);
        for (Iterator extAppKeys = mExtAppMap.keySet().iterator(); extAppKeys.hasNext(); ) {
            final String key = (String)extAppKeys.next();
            final String extAppName = (String)mExtAppMap.get(key);
            comboBoxModel.addElement(extAppName);            
            // reset current selection
            if(key.equals(currentExtAppId)){
                currentExtAppName = extAppName;
            }
        }

        // initialize selections
        if((currentExtAppId!=null) && !(currentExtAppId.equals(""))){
            // A non-empty stored id selects its name and checks the box; the listener is already
            // registered, so checking fires itemStateChanged, which turns the session toggle on
            // until init later sets it from the connection info.
            mExtAppList.setSelectedItem(currentExtAppName);
            mExtAppList.setEnabled(true);
            mUseExtAppCheckbox.setSelected(true);            
        }
    }

    /**
     * Returns the external app id selected by the user in the external app combo box.
     */
    private String getSelectedExtAppId() {
        final String METHOD_NAME = "getSelectedExtAppId"; // NOTRANS
        // do not return any id if the external app combo is disabled.
        if(!isExternalAppRequired()){
            // A cleared checkbox yields null even when a name is still selected in the combo.
            return null;
        }
        // identify the selected external app
        final int selItemIndex = mExtAppList.getSelectedIndex();
        // An index of -1 means nothing is selected, which ends in null.
        if(selItemIndex >= 0) {
            final String selExtAppName = (String)mExtAppList.getItemAt(selItemIndex);
            Object[] args = new Object[1];
            args[0] = selExtAppName;
            // Logs the chosen display name at FINEST as argument 0 of the localized message.
            mLogger.logp(Level.FINEST,
                         CLASS_NAME, METHOD_NAME, 
                         MessageFormat.format(ExtRes.getString(ExtRes.PDK_SELECTED_EXTERNAL_APP),
                                              args));
            // Reverse lookup from display name to id: the loop stops as soon as a value equals the
            // selected name, leaving extAppId on that key. If two ids share a name, the first in
            // the map's iteration order wins; e.g. {a1→Mail, b2→Wiki} with Wiki selected gives b2.
            boolean found=false;
            String extAppId = "";
            final Set extAppKeySet = mExtAppMap.keySet();
            for(Iterator it = extAppKeySet.iterator(); (!found) && it.hasNext();){
                // get display name
                extAppId = (String)it.next();                
                final String appName = (String)mExtAppMap.get(extAppId);
                if(appName.equals(selExtAppName)){
                    found=true;
                }
            }
            // check if we found a match for the selected external app
            if(found){
                return extAppId;
            }
        }
        // no selection or no match found
        return null;
    }
    
    /**
     * Populates the client user interface. 
     */
    private void init() throws Exception {
        // Rows follow gridRowIndex: hint 0–1, URL label 2, URL field 3, service id 4, proxy
        // checkbox 5, proxy panel 6, external-app checkbox 8, combo 9 and session toggle 10–11;
        // the filler sits at row 13.
        int gridRowIndex = 0;
        setLayout(new GridBagLayout());

        JWrappedLabel panelHint = new JWrappedLabel();
        panelHint.setText(ExtRes.getString(ExtRes.URLCONNECTION_DETAILS));
        add(panelHint,  new GridBagConstraints(0, gridRowIndex, 4, 2, 1.0, 0.0, 
                                               GridBagConstraints.CENTER, 
                                               GridBagConstraints.BOTH, 
                                               new Insets(0, 0, 5, 5), 0, 0));
        // initialize connection id
        mConnIdField.setText(mProviderConnInfo.getId());
        
        // initialize connection url end point
        gridRowIndex = gridRowIndex + 2;
        ResourceUtils.resLabel(mConnUrlLabel, mConnUrlField, ExtRes.getString(ExtRes.URLCONNECTION_ENDPOINT));  
        add(mConnUrlLabel, new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                                  GridBagConstraints.NONE, 
                                                  new Insets(5, 0, 0, 5), 0, 0));
        gridRowIndex++;                                          
        add(mConnUrlField, new GridBagConstraints(0, gridRowIndex, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                                                  GridBagConstraints.HORIZONTAL, 
                                                  new Insets(5, 0, 0, 5), 0, 0));
        mConnUrlField.setText(mProviderConnInfo.getUrl());        

        //initialize service id
        gridRowIndex++;
        ResourceUtils.resLabel(mServiceIdLabel, mServiceIdField, ExtRes.getString(ExtRes.SERVICE_ID));  
        // The label and the field share cell (0, row), and the field's 70-pixel left inset keeps it
        // clear of the label text.
        add(mServiceIdLabel, new GridBagConstraints(0, gridRowIndex, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, 
                                  GridBagConstraints.WEST, 
                                  GridBagConstraints.NONE, 
                                  new Insets(5, 0, 0, 5), 0, 0));                                                                
        add(mServiceIdField, new GridBagConstraints(0, gridRowIndex, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                                                    GridBagConstraints.HORIZONTAL, 
                                                    new Insets(5, 70, 0, 5), 0, 0));
        mServiceIdField.setText(mProviderConnInfo.getServiceId());
        
        // initialize proxy fields
        gridRowIndex++;                                                                                                                            
        ResourceUtils.resLabel(mUseProxyLabel, mUseProxyCheckbox, ExtRes.getString(ExtRes.USE_PROXY));  
        mUseProxyCheckbox.setText(ExtRes.getString(ExtRes.USE_PROXY));

        add(mUseProxyCheckbox, new GridBagConstraints(0, gridRowIndex, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                                                      GridBagConstraints.BOTH, 
                                                      new Insets(5, 0, 0, 5), 0, 0));
        // Registered before setProxyAttrStatus runs, so that method's setSelected(true) for a
        // stored proxy host goes through itemStateChanged and enables the proxy fields.
        mUseProxyCheckbox.addItemListener(this);        
        
        gridRowIndex++;                                                                                                                            
        ResourceUtils.resLabel(mProxyHostLabel, mProxyHostField, ExtRes.getString(ExtRes.PROXY_HOST));  

        // Host and port sit in their own bordered grid, host on row 0 and port on row 1, indented
        // 20 pixels under the checkbox.
        final JPanel proxyPanel = new JPanel(new GridBagLayout(), false);

        final Border border = new TitledBorder(ExtRes.getString(ExtRes.PROXY_DETAILS));

        proxyPanel.setBorder(border);
        add(proxyPanel, new GridBagConstraints(0, gridRowIndex, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                               GridBagConstraints.HORIZONTAL, 
                                               new Insets(5, 20, 5, 5), 0, 0)); 
                                                              
        ResourceUtils.resLabel(mProxyPortLabel, mProxyPortField, ExtRes.getString(ExtRes.PROXY_PORT));  
        proxyPanel.add(mProxyHostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                                               GridBagConstraints.WEST, 
                                                               GridBagConstraints.NONE, 
                                                               new Insets(0, 5, 5, 5), 0, 0));

        // Advances the outer row counter although nothing is added to the outer panel at row 7, so
        // the external-app checkbox lands on row 8.
        gridRowIndex++;                                                                                                                            
        proxyPanel.add(mProxyHostField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                                                               GridBagConstraints.CENTER, 
                                                               GridBagConstraints.HORIZONTAL, 
                                                               new Insets(5, 5, 5, 5), 0, 0));
        mProxyHostField.setText(mProviderConnInfo.getProxyHost());                                                               
        
        proxyPanel.add(mProxyPortLabel, 
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                              GridBagConstraints.HORIZONTAL, 
                                              new Insets(0, 5, 5, 5), 0, 0));
        mProxyPortField.setText(mProviderConnInfo.getProxyPort());
        proxyPanel.add(mProxyPortField, 
                       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                                              GridBagConstraints.HORIZONTAL, 
                                              new Insets(0, 5, 5, 5), 0, 0));  
        
        // initialize external app fields

        gridRowIndex++;                                                                                                                            
        ResourceUtils.resLabel(mUseExtAppLabel, mUseExtAppCheckbox, ExtRes.getString(ExtRes.PDK_USE_EXTERNAL_APP));  
        mUseExtAppCheckbox.setText(ExtRes.getString(ExtRes.PDK_USE_EXTERNAL_APP));
        // The combo has no entries yet because populateExternalAppList runs later, so the index is
        // -1. This branch therefore starts the box cleared and the combo disabled, and
        // populateExternalAppList then sets the stored state.
        if(mExtAppList.getSelectedIndex() >= 0){
            mUseExtAppCheckbox.setSelected(true);
            mExtAppList.setEnabled(true);            
        } else {
            mUseExtAppCheckbox.setSelected(false);
            mExtAppList.setEnabled(false);
        }

        add(mUseExtAppCheckbox, 
            new GridBagConstraints(0, gridRowIndex, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                                   GridBagConstraints.BOTH, 
                                   new Insets(0, 0, 0, 5), 0, 0));
        mUseExtAppCheckbox.addItemListener(this); 

        gridRowIndex++;   
        populateExternalAppList();
        add(mExtAppList, 
                       new GridBagConstraints(0, gridRowIndex, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                              GridBagConstraints.HORIZONTAL, 
                                              new Insets(5, 20, 5, 40), 0, 0));                                                      
        // Must run after the proxy components are built and the proxy listener is registered,
        // since it relies on both.
        setProxyAttrStatus();
        gridRowIndex++; 
        // Runs after populateExternalAppList, so the stored session flag replaces whatever the
        // external-app listener set.
        mEstablishSessionToggle.setSelected(mProviderConnInfo.getEstablishSession());
        mEstablishSessionToggle.setText(ExtRes.getString(ExtRes.SESSION_FREQUENCY));
        add(mEstablishSessionToggle, 
                       new GridBagConstraints(0, gridRowIndex, 2, 2, 0.0, 0.0, GridBagConstraints.CENTER, 
                                              GridBagConstraints.BOTH, 
                                              new Insets(2, 0, 0, 0), 0, 0));

        // An empty filler with weighty 1.0 takes all spare vertical space, keeping the rows above
        // packed at the top.
        add(new JPanel(), 
            new GridBagConstraints(0, 13, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
                                   GridBagConstraints.BOTH, 
                                   new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * Enables or disables proxy fields according to value set via registration info object.
     */
    private void setProxyAttrStatus() {
        // An unregistered provider starts with the proxy off; a registered one turns it on only
        // when its stored host is non-empty.
        if(mProviderRegInfo.isRegistered()){
            if((mProviderConnInfo.getProxyHost()==null) || (mProviderConnInfo.getProxyHost().equals(""))){
                // The box starts unselected, so setSelected(false) fires no item event; the fields
                // must be disabled here directly rather than through itemStateChanged.
                mUseProxyCheckbox.setSelected(false);    
                mProxyHostLabel.setEnabled(false);
                mProxyHostField.setEnabled(false);
                mProxyPortLabel.setEnabled(false);
                mProxyPortField.setEnabled(false);
            } else {
                // Selecting fires itemStateChanged, which enables host and port; initProxyFields
                // keeps their stored text unless the stored host is only spaces.
                mUseProxyCheckbox.setSelected(true);    
            }
        } else {
            mUseProxyCheckbox.setSelected(false);    
            mProxyHostLabel.setEnabled(false);
            mProxyHostField.setEnabled(false);
            mProxyPortLabel.setEnabled(false);
            mProxyPortField.setEnabled(false);
        }
    }


    /**
     * Returns the connection ID.
     */
    public String getConnId() {
        return mConnIdField.getText();
    }

    /**
     * Returns the URL end point of the connection.
     */
    public String getUrlEndPoint() {
        return mConnUrlField.getText();
    }
    
    /**
     * Returns the service id.
     */
    public String getServiceId() {
        return mServiceIdField.getText();
    }

    /**
     * Returns the proxy host that was entered or null if <code>useProxy</code> flag is set to false.
     * 
     * @see isProxyRequired
     */
    public String getProxyHost() {
        // When the box is checked the text is returned as typed, untrimmed and possibly empty.
        if(isProxyRequired()){
            return mProxyHostField.getText();
        }
        return null;
    }

    /**
     * Returns the proxy port that was entered.
     */
    public String getProxyPort() {
        if(isProxyRequired()){
            return mProxyPortField.getText();
        }
        return null;
    }
    
    /**
     * Indicates whether a proxy server must be used to connect with the web provider.
     *
     * @return true if a proxy server is required; else false
     * 
     */
    public boolean isProxyRequired() {
        return mUseProxyCheckbox.isSelected();
    }

    /**
     * Indicates whether a external app must be used to connect with the web provider.
     *
     * @return true if a external app is required; else false
     * 
     */
    public boolean isExternalAppRequired() {
        return mUseExtAppCheckbox.isSelected();
    }

    /**
     * Returns the id of the external app that was selected by the user. 
     * Returns null if external app is not required or if user did not identify any one.
     */
    public String getExternalAppId() {
        if(isExternalAppRequired()){
            return getSelectedExtAppId();
        }
        return null;
    }


    /**
     * Returns whether the user requested for a consumer to establish a session with 
     * the producer for user authentication.
     *
     *  @return true if the consumer should establish session with the producer; 
     *  else false.
     */
    public boolean getEstablishSession() {
        // Reflects the toggle's current state, which checking the external-app box forces on.
        if(mEstablishSessionToggle.isSelected()){
            return true;
        }
        return false;
    }
        

}
