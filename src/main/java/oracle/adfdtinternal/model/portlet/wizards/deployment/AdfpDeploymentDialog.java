package oracle.adfdtinternal.model.portlet.wizards.deployment;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * This dialog is displayed when a new deployment profile is created
 * for a portlet project.
 * The dialog helps user to specify location for portlets that will be
 * exported as part of the deployed application
 */
public class AdfpDeploymentDialog implements DocumentListener, VetoableChangeListener, ItemListener {
    private URLTextField mMdsPath = new URLTextField(); 

    private boolean mSkipDialog = false;
    private JCheckBox mSkipDlgCheckBox = null;
    private JEWTDialog mDlg = null;

    private final String CLASS_NAME = getClass().getName();

    /**
     * Create dialog with an empty text field for mds location
     */
    public AdfpDeploymentDialog() {
    }

    /**
     * Create dialog with specified mds location
     *
     * @param mdsPath specifies mds location
     */
    public AdfpDeploymentDialog(String mdsPath) {
        mMdsPath.setText(mdsPath);
    }

    /**
     * Return dialog that can be used for specification of mds location
     *
     * @return JEWTDialog
     */
    public JEWTDialog getDialog() {
        // Builds the panel on each call and rebinds mDlg and mSkipDlgCheckBox, which
        // validateFields needs; call this before anything that triggers validation.
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel lblURLTextField = new JLabel();
        JButton browseBtn = new JButton();
        browseBtn.addActionListener(mMdsPath);
        // Wrapping the text in HTML lets Swing wrap the long checkbox label over several lines.
        mSkipDlgCheckBox = new JCheckBox("<HTML>" + ExtRes.getString(ExtRes.DEPLOY_HIDE_DIALOG_LABEL) + "</HTML>");
        // Keeps the box level with the first line of the wrapped label rather than its middle.
        mSkipDlgCheckBox.setVerticalTextPosition(SwingConstants.TOP);
        mSkipDlgCheckBox.addItemListener(this);
        ResourceUtils.resLabel(lblURLTextField, mMdsPath, ExtRes.getString(ExtRes.DEPLOY_DIALOG_PATH_LABEL));
        ResourceUtils.resButton(browseBtn, ExtRes.getString(ExtRes.DEPLOY_DIALOG_BROWSE_BUTTON));

        // The grid has two columns; gridwidth 2 lets the hint span both the text field column and
        // the browse button column.
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
        
        // Extra bottom inset separates the hint from the fields below; the insets are reset to 2
        // for the rows that follow.
        constraints.insets = new Insets(5, 0, 20, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridheight = 1;

        final JWrappedLabel panelHint = new JWrappedLabel();
        panelHint.setText(ExtRes.getString(ExtRes.DEPLOY_DIALOG_HINT));        
        panel.add(panelHint, constraints);

        // Constraint for labels
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.gridy = 1;
        panel.add(lblURLTextField, constraints);

        // constraint for non-last component in row - text
        constraints.gridy = 2;
        // Only the text field takes extra width, so the browse button keeps its natural size when
        // the dialog is resized.
        constraints.weightx = 1.0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(mMdsPath, constraints);
        // constraint for last component in row - button
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        panel.add(browseBtn, constraints);

        
        constraints.insets = new Insets(5, 0, 20, 0);
        constraints.gridy = 3;
        constraints.gridx = 0;
        // The checkbox fills the rest of its row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(mSkipDlgCheckBox, constraints);

        HelpSystem.getHelpSystem().registerTopic(panel, "f1_jps_targetmds_html");
        mDlg = OnePageWizardDialogFactory.createJEWTDialog(panel, mMdsPath, ExtRes.getString(ExtRes.DEPLOY_DIALOG_TITLE));
        // Starts disabled; validateFields below enables it at once if the constructor supplied a
        // non-blank path.
        mDlg.setOKButtonEnabled(false);
        mDlg.addVetoableChangeListener(this);
        mDlg.setPreferredSize(450, 350);
        // Registered only after mDlg exists, because validateFields dereferences it on every text
        // change.
        mMdsPath.getDocument().addDocumentListener(this);
        this.validateFields();
        return mDlg;
    }

    /**
     * This method validate fields on dialog
     */
    public void validateFields() {
        // Precondition: getDialog must have run first, or mDlg and mSkipDlgCheckBox are null. The
        // path is trimmed, so whitespace alone counts as empty and disables both OK and the
        // checkbox.
        String METHOD_NAME = "validateFields";
        
        String pathStr = mMdsPath.getText().trim();
        
        mDlg.setOKButtonEnabled(!pathStr.equals(""));
        mSkipDlgCheckBox.setEnabled(!pathStr.equals(""));
    }

    /**
     * This method receive text update events from Swing DocumentListener
     *
     * @param docEvent DocumentEvent
     */
    public void insertUpdate(DocumentEvent docEvent) {
        validateFields();
    }

    /**
     * This method receive text update events from Swing DocumentListener
     *
     * @param docEvent DocumentEvent
     */
    public void removeUpdate(DocumentEvent docEvent) {
        validateFields();
    }

    /**
     * This method receive text update events from Swing DocumentListener
     *
     * @param docEvent DocumentEvent
     */
    public void changedUpdate(DocumentEvent docEvent) {
        validateFields();
    }

    /**
     * Set mMdsPath to new value.
     *
     * @param pmdsPath The new value for mMdsPath.
     */
    public void setMdsPath(URLTextField pmdsPath) {
        mMdsPath = pmdsPath;
    }

    /**
     * Get value of mds path field
     *
     * @return value of mds path field
     */
    public URLTextField getMdsPath() {
        return mMdsPath;
    }

    /**
     * This method handle special case when user specify
     * external mds path that doesn't exists or doesn't have right permissions
     * and press OK button.
     *
     * @param evt VetoableChangeEvent
     * @exception PropertyVetoException
     */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        // Only the closing event is checked; other property changes on the dialog pass through.
        if (JEWTDialog.isDialogClosingEvent(evt)) { // user has hit the OK button, for sure

            // are we valid? 
            try {
                // Rejects text that gives no URL as well as a URL that URLFileSystem reports as
                // not valid.
                if ((mMdsPath.getURL() == null) || !URLFileSystem.isValid(mMdsPath.getURL())) {
                    //set up and instantiate the TraversalException with that error message
                    throw new TraversalException(ExtRes.format(ExtRes.DEPLOY_MDS_PATH_ERROR, mMdsPath.getText()), ExtRes.getString(ExtRes.DEPLOY_INVALID_DIR));
                }
            } catch (TraversalException ex) {
                // The message is shown before the veto; throwing PropertyVetoException keeps the
                // dialog open so the path can be corrected.
                ex.showMessageDialog(mDlg.getContent());
                throw new PropertyVetoException("no", evt);
            }
        }
    }

    /**
     * Method ItemStateChanged from interface java.awt.event.ItemListener
     *
     * @param itemEvent java.awt.event.ItemEvent
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        // Any state other than SELECTED, meaning a deselect, clears the flag, so mSkipDialog
        // always follows the checkbox.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            this.setSkipDialog(true);
        } else {
            this.setSkipDialog(false);
        }
    }

    /**
     * Set mSkipDialog to new value.
     *
     * @param pnewValue The new value for mSkipDialog.
     */
    public void setSkipDialog(boolean pnewValue) {
        mSkipDialog = pnewValue;
    }

    /**
     * Get value of mSkipDialog.
     *
     * @return value of mSkipDialog.
     */
    public boolean isSkipDialog() {
        return mSkipDialog;
    }
}
