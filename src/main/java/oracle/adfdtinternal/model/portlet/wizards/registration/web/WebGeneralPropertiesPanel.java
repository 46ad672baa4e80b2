/*
 * Builds the general-properties wizard page: a hint and one text field for the registration name,
 * filled from the registration info's provider name. The constructor keeps both info objects in
 * protected fields and calls init to lay out the components, logging and rethrowing any failure.
 * getProvRegName reads the field's current text.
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
import oracle.adfinternal.model.portlet.manager.ProviderRegistrationInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WebProviderRegistrationInfoDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;

public class WebGeneralPropertiesPanel extends JPanel  implements ItemListener {
    private static final String CLASS_NAME =
        WebGeneralPropertiesPanel.class.getName();
    private static final String INIT = "init"; // NOTRANS
    private JLabel mProvRegNameLabel = new JLabel();
    private JTextField mProvRegNameField = new JTextField();
    /**
     * Typed as ProviderRegistrationInfoDT although the constructor takes the web registration
     * subtype.
     */
    protected ProviderRegistrationInfoDT mProviderRegInfo = null;
    protected WebProviderConnectionInfoDT mProviderConnInfo = null;
    private ADFLogger mLogger = PortletJDevDTUtils.getLogger(); 

    /**
     * Creates a WebGeneralPropertiesPanel object.
     */
    public WebGeneralPropertiesPanel(WebProviderRegistrationInfoDT providerRegInfo, 
                                     WebProviderConnectionInfoDT providerConnInfo) throws Exception {
        try {
            // Must be set before init, which reads the provider name from the registration info; a
            // null one makes init throw, and the exception is logged and rethrown.
            mProviderRegInfo = providerRegInfo;
            mProviderConnInfo = providerConnInfo;
            init();
        } catch (Exception e) {
            mLogger.throwing(CLASS_NAME, "WebGeneralPropertiesPanel.init()", e);
            throw e;
        }
    }

    public void itemStateChanged(ItemEvent e) {
        
    }

    public Component getDefaultComponent() {
        return mProvRegNameField;
    }

    /**
     * Each call adds another hint, label, field and filler to the panel; the constructor calls it
     * once.
     */
    public void init() throws Exception {
        setLayout(new GridBagLayout());
        mProvRegNameField.setText(mProviderRegInfo.getProviderName());
        JWrappedLabel panelHint = new JWrappedLabel();
        panelHint.setText(ExtRes.getString(ExtRes.PDK_PANEL_GEN_PROP_HINT));
        add(panelHint, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                                              GridBagConstraints.BOTH, 
                                              new Insets(5, 0, 5, 5), 0, 0));

        ResourceUtils.resLabel(mProvRegNameLabel, mProvRegNameField, ExtRes.getString(ExtRes.NAME));  
        // The label stays in column 0 at its natural size, while the field in column 1 has weightx
        // 1.0 and takes the extra width.
        add(mProvRegNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                                      GridBagConstraints.NONE, 
                                                      new Insets(5, 0, 5, 5), 0, 0));

        add(mProvRegNameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                                                      GridBagConstraints.HORIZONTAL, 
                                                      new Insets(5, 0, 5, 5), 0, 0));
        // Rows 2–4 are empty, so this filler with weighty 1.0 absorbs spare height and keeps the
        // hint and name row at the top.
        add(new JPanel(), 
            new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
                                   GridBagConstraints.BOTH, 
                                   new Insets(0, 0, 0, 5), 0, 0));        
    }

    /**
     * Returns the name as currently typed, which may differ from the provider name it was filled
     * with.
     */
    public String getProvRegName() {
        return mProvRegNameField.getText();
    }
}
