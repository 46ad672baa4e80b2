/*
 * Builds a Swing panel that edits the name of a WSRP producer registration. The constructor stores
 * the registration and connection info and then calls init, which pre-fills the name field from
 * the registration info's provider name. init lays out a hint row and a name row in a
 * GridBagLayout. getProvRegName returns the name as currently typed. The two info fields are
 * protected, so subclasses can read the same objects.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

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
import oracle.adfinternal.model.portlet.manager.ProviderRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerRegistrationInfoDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;

public class WSRPGeneralPropertiesPanel extends JPanel 
implements ItemListener {
  private final static String CLASS_NAME = 
    WSRPGeneralPropertiesPanel.class.getName();

  private static final boolean DISABLED = false;
  private static final boolean ENABLED = true;

  private JLabel mProvRegNameLabel = new JLabel();
  private JTextField mProvRegNameField = new JTextField();

  /**
   * Holds the WSRP registration info passed to the constructor, typed as its more general
   * ProviderRegistrationInfoDT form.
   */
  protected ProviderRegistrationInfoDT mProviderRegInfo;
  protected WSRPProducerConnectionInfoDT mProviderConnInfo;
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

  /**
   * Any exception from init is logged under the init method name and then rethrown to the caller.
   */
  public WSRPGeneralPropertiesPanel(WSRPProducerRegistrationInfoDT providerRegInfo,
                                    WSRPProducerConnectionInfoDT providerConnInfo) throws Exception {
    try {
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      init();
    }
    catch (Exception e) {
      mLogger.throwing(CLASS_NAME,
                       "WSRPGeneralPropertiesPanel.init()", e);
      throw e;
    }
  }

  public void itemStateChanged(ItemEvent e) {
  }

  /**
   * The name field, the panel's only input, is offered as the default component.
   */
  public Component getDefaultComponent() {
    return mProvRegNameField;    
  }

  /**
   * Each call adds a fresh set of components to the panel; the constructor makes the single call.
   * The name is read before the components are added, so a missing registration info fails before
   * anything is placed.
   */
  public void init() throws Exception {
    setLayout(new GridBagLayout());
    mProvRegNameField.setText(mProviderRegInfo.getProviderName());     

    JWrappedLabel panelHint = new JWrappedLabel();
    panelHint.setText(ExtRes.getString(ExtRes.WSRP_PANEL_GEN_PROP_HINT));      
    add(panelHint, 
        new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(5, 0, 5, 5), 0, 0));   
            
    ResourceUtils.resLabel(mProvRegNameLabel, mProvRegNameField, 
                           ExtRes.getString(ExtRes.NAME));
    add(mProvRegNameLabel, 
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(5, 0, 5, 5), 0, 0));

    add(mProvRegNameField, 
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 5, 5), 0, 0));
    // The filler sits at row 5, below the rows at 0 and 1. Its vertical weight of 1.0 takes the
    // spare height and keeps the name row at the top.
    add(new JPanel(), 
        new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 5), 0, 0));
  }

  /**
   * Returns the name text as typed, with no trimming or check for an empty name.
   */
  public String getProvRegName() {
    return mProvRegNameField.getText();
  }
}
