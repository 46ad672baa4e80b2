/*
 * Builds a Swing panel that shows and collects a web producer's timeout, subscriber id and shared
 * key. The constructor stores the registration and connection info, then init reads both to lay
 * out and pre-fill the rows of a GridBagLayout. Whether the registration info reports the producer
 * as registered decides the subscriber id hint and whether that field can be edited. The getters
 * hand back whatever text the fields hold when they are called, with no checking. Any failure
 * while building is logged and rethrown to the caller.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.web;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderRegistrationInfoDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;

public class WebProducerRegDetailsPanel extends JPanel
  implements ItemListener {

  /**
   * Passed as the source class to the logger when the constructor reports a failure.
   */
  private final static String CLASS_NAME = 
    WebProducerRegDetailsPanel.class.getName();
  private JLabel mTimeoutLabel = new JLabel();
  private JTextField mTimeoutField = new JTextField();
  private JLabel mSubscriberIdLabel = new JLabel();
  private JTextField mSubscriberIdField = new JTextField();
  private JLabel mSharedKeyLabel = new JLabel();
  private JTextField mSharedKeyField = new JTextField();


  /**
   * Both info objects must be assigned before init runs, because init reads them. If either is
   * null, init throws a NullPointerException, which the constructor catches, logs and rethrows
   * like any other exception.
   */
  private WebProviderRegistrationInfoDT mProviderRegInfo;
  private WebProviderConnectionInfoDT mProviderConnInfo;
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

  /**
   * Any exception from init, checked or runtime, is logged under the init method name and then
   * rethrown unchanged, so the caller still sees the original error.
   */
  public WebProducerRegDetailsPanel(WebProviderRegistrationInfoDT providerRegInfo, WebProviderConnectionInfoDT providerConnInfo) throws Exception {
    try {
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      init();
    }
    catch (Exception e) {
      mLogger.throwing(CLASS_NAME, 
                       "WebProducerRegDetailsPanel.init()", e);
      throw e;
    }
  }

  /**
   * Offers the timeout field, the first editable row, as the panel's default component.
   */
  public Component getDefaultComponent() {
    return mTimeoutField;
  }

  /**
   * Intentionally empty; this panel never registers itself as a listener on its own components, so
   * none of them sends it item events.
   */
  public void itemStateChanged(ItemEvent e) {

  }

  /**
   * Every row is placed at the current gridRowIndex, and the counter is increased after each row
   * so that rows stack downward. Traced: the panel hint is row 0, the timeout is row 1, the
   * subscriber id hint is row 2, the subscriber id is row 3, the shared key hint is row 4, the
   * shared key is row 5, and the filler is row 6.
   */
  private void init() throws Exception {
    int gridRowIndex = 0;

    setLayout(new GridBagLayout());

    JWrappedLabel panelHint = new JWrappedLabel();
    panelHint.setText(ExtRes.getString(ExtRes.HINT_ADV_REG_DETAILS));      
    add(panelHint, 
        new GridBagConstraints(0, gridRowIndex, 4, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 5, 5), 0, 0));
    gridRowIndex++;       
    // String.valueOf turns the stored timeout into display text; getTimeout later returns the
    // edited text as a String, so any number must be parsed by the caller.
    mTimeoutField.setText(String.valueOf(mProviderConnInfo.getTimeout()));
    ResourceUtils.resLabel(mTimeoutLabel, mTimeoutField, 
                           ExtRes.getString(ExtRes.DEF_TIMEOUT));
    add(mTimeoutLabel, 
        new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(0, 0, 5, 5), 0, 0));

    add(mTimeoutField, 
        new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 5, 5), 0, 0));
    gridRowIndex++;


    // SubscriberId

    String subscriberIdHint = "";
    // A producer that is already registered keeps its subscriber id, so the field becomes
    // read-only and gets the edit-time hint. An unregistered producer gets the registration hint
    // and an editable field.
    if (mProviderRegInfo.isRegistered()) {
      mSubscriberIdField.setEditable(false);
      subscriberIdHint = ExtRes.getString(ExtRes.HINT_SUBSCRIBER_ID_EDIT);
    } else {
      subscriberIdHint = ExtRes.getString(ExtRes.HINT_SUBSCRIBER_ID_REG);
    }

    JWrappedLabel subscrIdHintLabel = new JWrappedLabel();
    subscrIdHintLabel.setText(subscriberIdHint);
    add(subscrIdHintLabel, 
        new GridBagConstraints(0, gridRowIndex, 4, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(10, 0, 0, 5), 
                               0, 0));
    gridRowIndex++;

    mSubscriberIdField.setText(mProviderConnInfo.getSubscriberId());
    ResourceUtils.resLabel(mSubscriberIdLabel, mSubscriberIdField, 
                           ExtRes.getString(ExtRes.SUBSCRIBER_ID));
    add(mSubscriberIdLabel, 
        new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 20, 5, 5), 0, 0));

    add(mSubscriberIdField, 
        new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 20, 5, 5), 0, 0));
    gridRowIndex++;

    // Shared Key

    JWrappedLabel sharedKeyHintLabel = new JWrappedLabel();
    sharedKeyHintLabel.setText(ExtRes.getString(ExtRes.HINT_SHARED_KEY));
    add(sharedKeyHintLabel, 
        new GridBagConstraints(0, gridRowIndex, 2, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(10, 0, 0, 5), 
                               0, 0));
    gridRowIndex++;

    mSharedKeyField.setText(mProviderConnInfo.getSharedKey());
    ResourceUtils.resLabel(mSharedKeyLabel, mSharedKeyField, 
                           ExtRes.getString(ExtRes.SHARED_KEY));
    add(mSharedKeyLabel, 
        new GridBagConstraints(0, gridRowIndex, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 20, 5, 5), 0, 0));

    add(mSharedKeyField, 
        new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 20, 5, 5), 0, 0));
    gridRowIndex++;

    // The empty filler panel has a vertical weight of 1.0, so it takes the leftover height and
    // keeps the rows above it packed at the top.
    add(new JPanel(), 
        new GridBagConstraints(0, gridRowIndex, 2, 1, 1.0, 1.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 5), 0, 0));
  }

  /**
   * Returns the current text exactly as entered; it may be empty or not numeric.
   */
  public String getTimeout() {
    return mTimeoutField.getText();
  }
  
  public String getSubscriberId() {
    return mSubscriberIdField.getText();
  }
  
  public String getSharedKey() {
    return mSharedKeyField.getText();
  }
  
  
}
