/*
 * Builds a Swing panel that edits a WSRP producer connection: the endpoint URL and an optional
 * proxy host and port. init lays out the URL rows, a "use proxy" checkbox and a titled proxy
 * sub-panel, fills them from the connection info, and then calls setProxyAttrStatus to choose the
 * starting checkbox state. The panel listens to its own checkbox. Ticking it enables the proxy
 * fields and fills a blank host from the IDE proxy options, and unticking it disables them. The
 * proxy getters return null while the box is unticked, whatever the fields contain.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.ProviderRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;
import oracle.ide.webbrowser.ProxyOptions;

public class WSRPConnectionPanel extends JPanel implements ItemListener {
  private final static String CLASS_NAME = 
    WSRPConnectionPanel.class.getName();
  private JLabel mConnIdLabel = new JLabel();
  private JTextField mConnIdField = new JTextField();
  private JLabel mWSDLUrlLabel = new JLabel();
  private JTextField mWSDLUrlField = new JTextField();
  
  private JCheckBox mUseProxyCheckbox = new JCheckBox();
  private JLabel mUseProxyLabel = new JLabel();
  
  private JLabel mProxyHostLabel = new JLabel();
  private JTextField mProxyHostField = new JTextField();
  
  private JLabel mProxyPortLabel = new JLabel();
  private JTextField mProxyPortField = new JTextField();
  
  
  private ProviderRegistrationInfoDT mProviderRegInfo;
  private WSRPProducerConnectionInfoDT mProviderConnInfo;
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

  /**
   * Any exception from init is logged with METHOD_NAME as the method name and then rethrown
   * unchanged.
   */
  public WSRPConnectionPanel(ProviderRegistrationInfoDT providerRegInfo, WSRPProducerConnectionInfoDT providerConnInfo) throws Exception {
    String METHOD_NAME = "WSRPConnectionPanel() constructor";
    try {
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      init();
    }
    catch (Exception e) {
      mLogger.throwing(CLASS_NAME, 
                       METHOD_NAME, e);
      throw e;
    }
  }
  
  /**
   * The URL field is the component offered as the panel's default.
   */
  public Component getDefaultComponent() {
    return mWSDLUrlField;
  }
  
  
  /**
   * Reacts only to the proxy checkbox. The four proxy label and field components are enabled or
   * disabled together, to match its new state. validate and repaint run for every event delivered
   * here.
   */
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getItemSelectable();
    if (source == mUseProxyCheckbox) {
      boolean enableProxy;
      if (e.getStateChange() == ItemEvent.SELECTED) {
        enableProxy = true;
        // Called only when the box is ticked, so IDE defaults fill in the fields as they become
        // usable.
        initProxyFields();
      } else {
        enableProxy = false;
      }
      mProxyHostField.setEnabled(enableProxy);
      mProxyHostLabel.setEnabled(enableProxy);
      mProxyPortField.setEnabled(enableProxy);
      mProxyPortLabel.setEnabled(enableProxy);
    }
    validate();
    repaint();
  }
  
  /**
   * Does nothing if the host field already holds non-blank text, so it never overwrites a host the
   * user typed. When the host is blank, both the host and the port are copied from the IDE proxy
   * settings, so a port typed without a host is replaced.
   */
  private void initProxyFields() {
    if((mProxyHostField.getText() != null) && 
       (!mProxyHostField.getText().trim().equals("")))
      return;

    ProxyOptions jdevProxyOption = ProxyOptions.getProxyOptions();
    
    mProxyHostField.setText(jdevProxyOption.getProxyHost());
    mProxyPortField.setText(jdevProxyOption.getProxyPort());
  }
  
  /**
   * Rows in the main grid are hint 0, URL label 1, URL field 2, checkbox 3 and proxy sub-panel 4.
   * The sub-panel has its own grid: the host label and field are on row 0, and the port label and
   * field are on row 1.
   */
  private void init() throws Exception {
    int gridRowIndex = 0;
    setLayout(new GridBagLayout());

    JWrappedLabel panelHint = new JWrappedLabel();
    panelHint.setText(ExtRes.getString(ExtRes.WSCONNECTION_DETAILS));      
    add(panelHint, 
        new GridBagConstraints(0, gridRowIndex, 2, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 5, 5), 0, 0));   
    gridRowIndex++;             
    
    // WSDL URL

    ResourceUtils.resLabel(mWSDLUrlLabel, mWSDLUrlField, 
                           ExtRes.getString(ExtRes.URLCONNECTION_ENDPOINT));
    add(mWSDLUrlLabel, 
        new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(5, 0, 0, 5), 0, 0));

    gridRowIndex++;

    
    add(mWSDLUrlField, 
        new GridBagConstraints(0, gridRowIndex, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 0, 5), 0, 0));
  
    mWSDLUrlField.setText(mProviderConnInfo.getUrl());
    gridRowIndex++;

    // Checkbox for using proxy

    ResourceUtils.resLabel(mUseProxyLabel, mUseProxyCheckbox,
                           ExtRes.getString(ExtRes.USE_PROXY));
    mUseProxyCheckbox.setText(ExtRes.getString(ExtRes.USE_PROXY));
    add(mUseProxyCheckbox, 
        new GridBagConstraints(0, gridRowIndex, 2, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(15, 0, 0, 5), 0, 0));
    // The listener is added before setProxyAttrStatus runs. Selecting the box there changes its
    // state and fires itemStateChanged, while selecting false on a box that is still unticked
    // fires nothing.
    mUseProxyCheckbox.addItemListener(this);

    gridRowIndex++;

    JPanel proxyPanel = new JPanel(new GridBagLayout(), false);
    Border border = new TitledBorder(ExtRes.getString(ExtRes.PROXY_DETAILS));
    proxyPanel.setBorder(border);

    add(proxyPanel, 
        new GridBagConstraints(0, gridRowIndex, 2, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 20, 5, 5), 0, 0));

    ResourceUtils.resLabel(mProxyHostLabel, mProxyHostField,
                           ExtRes.getString(ExtRes.PROXY_HOST));
    proxyPanel.add(mProxyHostLabel, 
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 5, 5, 5), 0, 0)); 
    
    gridRowIndex++;
    
    ResourceUtils.resLabel(mProxyPortLabel, mProxyPortField,
                           ExtRes.getString(ExtRes.PROXY_PORT));
                
    proxyPanel.add(mProxyHostField, 
                   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(5, 5, 5, 5), 0, 0));
    mProxyHostField.setText(mProviderConnInfo.getProxyHost());
    
    proxyPanel.add(mProxyPortLabel, 
    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.HORIZONTAL,
                           new Insets(5, 5, 5, 5), 0, 0));
                           
    proxyPanel.add(mProxyPortField, 
    
     new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                           GridBagConstraints.CENTER,
                           GridBagConstraints.HORIZONTAL,                           
                           new Insets(5, 5, 5, 5), 0, 0));
    
    mProxyPortField.setText(mProviderConnInfo.getProxyPort());
  
    // Runs last, after the proxy fields are filled, because it reads the stored proxy host to
    // choose the checkbox state.
    setProxyAttrStatus();

    // The filler is placed at row 13, below every used row; the empty rows between take no height,
    // and its vertical weight of 1.0 pushes the content to the top.
    add(new JPanel(), 
        new GridBagConstraints(0, 13, 2, 1, 1.0, 1.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 5), 0, 0));
  }
  
  /**
   * A registered producer with a non-empty stored proxy host starts with the box ticked. That
   * fires the listener, which finds the host already filled and leaves the fields enabled. In
   * every other case the box stays unticked, and because no state change fires an event, the four
   * proxy components are disabled here directly.
   */
  private void setProxyAttrStatus() {
    if (mProviderRegInfo.isRegistered()) {
      if((mProviderConnInfo.getProxyHost() == null) || 
         (mProviderConnInfo.getProxyHost().equals(""))) {
        mUseProxyCheckbox.setSelected(false);
        mProxyHostLabel.setEnabled(false);
        mProxyHostField.setEnabled(false);
        mProxyPortLabel.setEnabled(false);
        mProxyPortField.setEnabled(false);
      } else {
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
   * Switches editability of the text fields and enabling of the checkbox. Editability is separate
   * from the enabled state set by the checkbox, so a proxy field can be editable yet still
   * disabled.
   */
  public void setConnectionFieldsStatus(boolean status) {
    mWSDLUrlField.setEditable(status);
    mConnIdField.setEditable(status);
    mProxyHostField.setEditable(status);
    mProxyPortField.setEditable(status); 
    mUseProxyCheckbox.setEnabled(status);
  }
  
  public String getConnId() {
    return mConnIdField.getText();
  }
  
  public String getWSDLUrl() {
    return mWSDLUrlField.getText();
  }
  
  /**
   * Returns null whenever the proxy box is unticked, even if the host field still holds text.
   */
  public String getProxyHost() {
    if (isProxyRequired()) {
      return mProxyHostField.getText();
    } else {
      return null;
    }
  }
  
  /**
   * Like getProxyHost, this returns null unless the proxy box is ticked.
   */
  public String getProxyPort() {
    if (isProxyRequired()) {
      return mProxyPortField.getText();
    } else {
      return null;
    }
  }
  
  public boolean isProxyRequired() {
    return mUseProxyCheckbox.isSelected();
  }
}
