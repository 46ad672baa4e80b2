/*
 * Builds a form panel with a heading and four labelled text fields, each prefilled with a fixed
 * placeholder string. The constructor stores the two info objects and then calls init, which
 * places every component with GridBagLayout by stepping a row counter. Callers read the current
 * field text back through the four getters. Any exception raised while the panel is built is
 * logged through the shared ADF logger and rethrown to the caller.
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
import oracle.ide.util.ResourceUtils;

/**
 * WSRP panel used for adding service-level properties.
 **/

public class WSRPProducerPortPanel
  extends JPanel
  implements ItemListener
{
  @SuppressWarnings("compatibility:585219155973873448")
  private static final String CLASS_NAME = WSRPConnectionPanel.class.getName();
  
  private JLabel mMarkupPortLabel = new JLabel();
  private JTextField mMarkupPortField = new JTextField();
  private JLabel mServiceDescPortLabel = new JLabel();
  private JTextField mServiceDescPortField = new JTextField();
  private JLabel mRegistrationPortLabel = new JLabel();
  private JTextField mRegistrationPortField = new JTextField();
  private JLabel mPortletManagementPortLabel = new JLabel();
  private JTextField mPortletManagementPortField = new JTextField();

  private ProviderRegistrationInfoDT mProviderRegInfo;
  private WSRPProducerConnectionInfoDT mProviderConnInfo;

  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();
    
  /**
   * The info objects are assigned before init runs. If init fails, the exception is logged with
   * throwing and rethrown unchanged, so the caller sees the original failure rather than a
   * half-built panel.
   */
  public WSRPProducerPortPanel(ProviderRegistrationInfoDT providerRegInfo, 
                               WSRPProducerConnectionInfoDT providerConnInfo) 
    throws Exception
  {
    final String METHOD_NAME = "WSRPConnectionPanel() constructor";

    try 
    {
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      init();
    } 
    catch (Exception exc) 
    {
      mLogger.throwing(CLASS_NAME, METHOD_NAME, exc);      
      throw exc;
    }
  }
    
  /**
   * Returns the first editable field, the markup port field on row 1.
   */
  public Component getDefaultComponent() 
  {
    return mMarkupPortField;
  }
    
  public void itemStateChanged(ItemEvent e) 
  { 
  }
  
  /**
   * Rows are numbered from zero. The heading takes row 0 and the four label/field pairs take rows
   * 1 to 4. Each label sits in column 0 with no horizontal weight. Each field sits in column 1
   * with weightx 1.0, so all extra width goes to the fields.
   */
  private void init() throws Exception
  {
    int gridRowIndex = 0;
    setLayout(new GridBagLayout());
    
    // Wrapping the text in html tags makes JLabel render it as HTML, which lets a long heading
    // wrap. It spans both columns so it sits above the label and field columns.
    add(new JLabel("<html>"+ExtRes.getString(ExtRes.WSCONNECTION_DETAILS)+"</html>"),
        new GridBagConstraints(0, gridRowIndex, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    
    // The counter must be advanced before each new pair is added, or that pair would overlap the
    // row above in the grid.
    ++gridRowIndex;

    ResourceUtils.resLabel(mMarkupPortLabel, mMarkupPortField, ExtRes.getString(ExtRes.NAME));
    add(mMarkupPortLabel, new GridBagConstraints(0, gridRowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    add(mMarkupPortField, new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));    
    
    mMarkupPortField.setText("port 1");
    
    ++gridRowIndex;
    
    ResourceUtils.resLabel(mServiceDescPortLabel, mServiceDescPortField, ExtRes.getString(ExtRes.URLCONNECTION_ENDPOINT));
    add(mServiceDescPortLabel, new GridBagConstraints(0, gridRowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    add(mServiceDescPortField, new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));    
    
    mServiceDescPortField.setText("port 2");
    
    ++gridRowIndex;    

    ResourceUtils.resLabel(mRegistrationPortLabel, mRegistrationPortField, ExtRes.getString(ExtRes.PROXY_HOST));
    add(mRegistrationPortLabel, new GridBagConstraints(0, gridRowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    add(mRegistrationPortField, new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
                                                       GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    
    mRegistrationPortField.setText("port 3");
    
    ++gridRowIndex;    

    ResourceUtils.resLabel(mPortletManagementPortLabel, mPortletManagementPortField, ExtRes.getString(ExtRes.PROXY_PORT));
    add(mPortletManagementPortLabel, new GridBagConstraints(0, gridRowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    add(mPortletManagementPortField, new GridBagConstraints(1, gridRowIndex, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    
    mPortletManagementPortField.setText("port 4");

    // This filler has weighty 1.0 and fills BOTH, so it absorbs all leftover vertical space and
    // keeps rows 0 to 4 packed at the top. Row 13 only has to lie below row 4, because
    // GridBagLayout gives empty rows between them no height.
    javax.swing.JPanel elastPanel = new JPanel();
    add(elastPanel, new GridBagConstraints(0, 13, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
                                           GridBagConstraints.BOTH, new Insets(0, 0, 
                                                                               0, 5), 0, 
                                           0));

  }
  
  /**
   * Each getter returns the field's live text as typed, with no trimming, parsing or validation.
   * An emptied field yields an empty string, and an untouched field yields its placeholder.
   */
  public String getMarkupPort()
  {
    return mMarkupPortField.getText();
  }

  public String getServiceDescPort()
  {
    return mServiceDescPortField.getText();
  }

  public String getRegistrationPort()
  {
    return mRegistrationPortField.getText();
  }

  public String getPortletManagementPort()
  {
    return mPortletManagementPortField.getText();
  }
}
