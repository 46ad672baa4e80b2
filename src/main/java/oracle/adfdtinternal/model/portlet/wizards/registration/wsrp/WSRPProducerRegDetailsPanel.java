/*
 * Builds the registration details step: a hint, a timeout field seeded from the connection info,
 * and optionally a table of registration properties. The constructor calls init to lay out the
 * hint and timeout rows. displayRegistrationProperties must be called afterwards to append either
 * a "no properties" notice or the property table, continuing the shared mGridRowIndex.
 * getPropertyValues and getTimeout read the user's input back. When the registration info reports
 * the producer as registered, the table is shown read-only.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.WSRPProducerConnectionInfoDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerRegistrationInfoDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.util.ResourceUtils;
import oracle.portlet.client.connection.wsrp.WSRPRegistrationProperty;

/**
 * WSRP panel used for entering the timeout and registration properties.
 **/

public class WSRPProducerRegDetailsPanel
  extends JPanel
{
  @SuppressWarnings("compatibility:-8803384229496308371")
  private static final String CLASS_NAME = WSRPProducerRegDetailsPanel.class.getName();

  private JLabel mTimeoutLabel = new JLabel();
  private JTextField mTimeoutField = new JTextField();
  private WSRPProducerRegistrationInfoDT mProviderRegInfo;
  private WSRPProducerConnectionInfoDT mProviderConnInfo;
  
  private JTextField mRegPropValue = new JTextField();
  private JTable mRegPropTable = new JTable();
  private JScrollPane mRegPropListScroller = new JScrollPane();
  /**
   * The initial empty model is replaced in initRegPropSection. Until then getPropertyValues sees
   * zero rows and returns an empty list.
   */
  private DefaultTableModel mRegPropModel = new DefaultTableModel();
  
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();

  /**
   * A shared row counter so that rows added later by displayRegistrationProperties land below the
   * rows init created.
   */
  private int mGridRowIndex = 0;

  public WSRPProducerRegDetailsPanel(WSRPProducerRegistrationInfoDT providerRegInfo, 
                                     WSRPProducerConnectionInfoDT providerConnInfo) 
    throws Exception
  {
    try 
    {
      mProviderRegInfo = providerRegInfo;
      mProviderConnInfo = providerConnInfo;
      init();
    } 
    catch (Exception exc) 
    {
      mLogger.throwing(CLASS_NAME, "WSRPProducerRegDetailsPanel", exc);
      throw exc;
    }
  }

  public Component getDefaultComponent() 
  {
    return mTimeoutField;
  }

  /**
   * After init has used rows 0 and 1, the empty case puts the notice on row 2 and a weighted
   * filler on row 3. The filler pushes the content to the top. Otherwise the help text goes on row
   * 2 and the scrolling table on row 3.
   */
  public void displayRegistrationProperties()
  {
    final String METHOD_NAME = "displayRegistrationProperties";

    if (mProviderConnInfo.getRegistrationProperties() == null || 
        mProviderConnInfo.getRegistrationProperties().length == 0) 
    {
      ++mGridRowIndex;
      JWrappedLabel noRegPropHint = new JWrappedLabel();
      noRegPropHint.setText(ExtRes.getString(ExtRes.WSRP_NO_REG_PROPERTIES));
      add(noRegPropHint, new GridBagConstraints(0, mGridRowIndex, 3, 1, 1.0, 0, 
                                                GridBagConstraints.CENTER, 
                                                GridBagConstraints.BOTH, 
                                                new Insets(5, 0, 5, 5), 0, 0));
                                                
      ++mGridRowIndex;
      add(new JPanel(), new GridBagConstraints(0, mGridRowIndex, 3, 1, 1.0, 1.0, 
                                               GridBagConstraints.CENTER, 
                                               GridBagConstraints.BOTH, new Insets(0, 0, 
                                                                                   0, 5), 0, 
                                               0));
      return;
    }

    ++mGridRowIndex;
    
    JWrappedLabel regPropHelp = new JWrappedLabel();
    regPropHelp.setText(ExtRes.getString(ExtRes.WSRP_RGPROP_HELP));
    

    add(regPropHelp, 
        new GridBagConstraints(0, mGridRowIndex, 3, 1, 1.0, 0, 
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.BOTH, 
                               new Insets(5, 0, 5, 5), 0, 0));

    // A failure while building or filling the table is logged as a warning and swallowed. The step
    // still shows, possibly without a table.
    try 
    {
      initRegPropSection();
      populateTable();
      // Disabling the table blocks editing of values for a producer that is already registered.
      if (mProviderRegInfo.isRegistered())
        mRegPropTable.setEnabled(false);
    } 
    catch (Exception exc)
    {
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, 
                   ExtRes.getString(ExtRes.ERROR_REG_PROPERTIES_DISPLAY));
    }
  }
  
  /**
   * Stopping any active cell edit first commits text still in the editor into the model. Without
   * it, the value being typed would be missed. getCellEditor is null when no cell is being edited.
   * Values are taken from column 2 in row order, which matches the order of the registration
   * property array.
   */
  public ArrayList getPropertyValues()
  {
    TableCellEditor tce = mRegPropTable.getCellEditor();
    
    if (tce != null)
      tce.stopCellEditing();
    
    ArrayList valueList = new ArrayList();
    
    for (int i = 0; i < mRegPropModel.getRowCount(); i++)
      valueList.add(mRegPropModel.getValueAt(i,2));      
    
    return valueList;
  }

  /**
   * Each property becomes one row of label, hint and value. A null or empty label falls back to
   * the property name, and a null hint or value becomes a single space. For example, label "",
   * name "email", hint null and value null produce the row {"email", " ", " "}. An untouched null
   * value is therefore returned later as " ".
   */
  private void populateTable()
  {
    WSRPRegistrationProperty[] regProps = mProviderConnInfo.getRegistrationProperties();
    String label;
    String hint;
    String value;

    if (regProps != null && regProps.length > 0)
    {
      for (int i = 0; i < regProps.length; ++i)
      {
        WSRPRegistrationProperty regProperty = regProps[i];
        label = regProperty.getPropertyLabel();
        
        if (label == null || label.equals(""))
          label = regProperty.getPropertyName();
        
        hint = regProperty.getPropertyHint();
        
        if (hint == null)
          hint = " ";
        
        value = regProperty.getPropertyValue();
        
        if (value == null)
          value = " ";

        mRegPropModel.addRow(new Object[]{label, hint, value});      
      }      
    }

  }

  private void initRegPropSection() throws Exception 
  {
    String[] columnNames = { ExtRes.getString(ExtRes.WSRP_RGPROP_TITLE_NAME),
                             ExtRes.getString(ExtRes.WSRP_RGPROP_TITLE_DESC),
                             ExtRes.getString(ExtRes.WSRP_RGPROP_TITLE_VAL) };

    // An anonymous subclass makes only column 2, the value, editable. The name and description
    // columns stay read-only.
    mRegPropModel = 
        new DefaultTableModel(columnNames, 0) 
        {
          public boolean isCellEditable(int rowIndex, int columnIndex) 
          {
            if (columnIndex == 0 || columnIndex == 1)
              return false;
              
            return true;
          }
        };

    mRegPropTable.setModel(mRegPropModel);
    
    // The column setup must follow setModel, because the table builds its columns from the model's
    // three column names.
    initTableColumns();
    
    mRegPropListScroller.setViewportView(mRegPropTable);
    
    ++mGridRowIndex;
    add(mRegPropListScroller, 
        new GridBagConstraints(0, mGridRowIndex, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.BOTH, 
                               new Insets(0, 0, 0, 5), 0, 0));

  }

  /**
   * Starts at the current mGridRowIndex: the hint spans two columns on that row, and the timeout
   * label and field go on the next. The timeout text comes from the connection info's numeric
   * timeout via String.valueOf.
   */
  public void init() throws Exception {
    setLayout(new GridBagLayout());
    
    JWrappedLabel panelHint = new JWrappedLabel();
    panelHint.setText(ExtRes.getString(ExtRes.WSRP_REG_HELP));
    add(panelHint, new GridBagConstraints(0, mGridRowIndex, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    
    ++mGridRowIndex;

    mTimeoutField.setText(String.valueOf(mProviderConnInfo.getTimeout()));
    ResourceUtils.resLabel(mTimeoutLabel, mTimeoutField, ExtRes.getString(ExtRes.DEF_TIMEOUT));
    add(mTimeoutLabel, new GridBagConstraints(0, mGridRowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(mTimeoutField, new GridBagConstraints(1, mGridRowIndex, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

  }
  
  /**
   * Removes every component, including any property section, and lays out the hint and timeout
   * rows again.
   */
  public void reinit() throws Exception
  { 
    removeAll();
    init();
  }
  
  private void initTableColumns()
  {
    // Preferred widths of 100, 200 and 100 give the description column the most room. Only column
    // 2 gets an editor, the shared mRegPropValue text field.
    mRegPropTable.setRowHeight(18);
    TableColumnModel columnModel = mRegPropTable.getColumnModel();
    
    columnModel.getColumn(0).setCellRenderer(new propCellRenderer());
    columnModel.getColumn(0).setPreferredWidth(100);
    
    columnModel.getColumn(1).setCellRenderer(new propCellRenderer());    
    columnModel.getColumn(1).setPreferredWidth(200);
    
    columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(mRegPropValue));
    columnModel.getColumn(2).setCellRenderer(new DefaultTableCellRenderer());
    columnModel.getColumn(2).setPreferredWidth(100);
  }

  /**
   * Renders the read-only name and description cells. It creates a new label on each call and
   * shows the value's toString.
   */
  class propCellRenderer extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
      final JLabel cmp = new JLabel(value.toString());
      // The label must be opaque, or the background colours set below would not be painted.
      cmp.setOpaque(true);
      if (isSelected)
      {
        cmp.setBackground(Color.lightGray);
        cmp.setForeground(Color.white);
      }
      else
      {
        cmp.setBackground(Color.white);
        cmp.setForeground(Color.black);
      }
      
      cmp.setName("cmp");
      return cmp;
    }
  }

  /**
   * Returns the raw timeout text. It is not parsed here, so a non-numeric entry reaches the caller
   * unchanged.
   */
  public String getTimeout() 
  {
    return mTimeoutField.getText();
  }

}
