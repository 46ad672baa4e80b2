/*
 * Shows a WSRP producer's user categories in a three-column table of name, description and mapped
 * role, and lets the user edit only the role column through a combo box of web application
 * security roles. The constructor casts the given ProviderDT to WSRPProducerDT and calls init. If
 * the producer has categories, init builds the table through populateTable and then
 * initTableColumns; otherwise it shows only a hint label. getSelectedRoles first commits any edit
 * in progress and then reads back the role column, one entry per row in table order.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.wsrp;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.WSRPProducerDT;
import oracle.ide.controls.JWrappedLabel;
import oracle.portlet.client.container.wsrp.WSRPUserCategory;

public class WSRPProducerUserPanel extends JPanel {
  private JTable mUserCatTable = new JTable();
  private JScrollPane mUserCatListScroller = new JScrollPane();
  private DefaultTableModel mUserCatModel = new DefaultTableModel();
  /**
   * Supplies the choices for the role column's editor; it is filled only when the producer has
   * user categories, and stays empty if getWebAppSecurityRoles returns null.
   */
  private JComboBox mADFRoleValues = new JComboBox();
  /**
   * Placed on screen only when there are no categories, yet getDefaultComponent returns it in both
   * cases.
   */
  private JWrappedLabel mUserCatHint = new JWrappedLabel();
  private WSRPProducerDT mWSRPProducer;
  
  public WSRPProducerUserPanel(ProviderDT producerDT) throws Exception {
    // A ClassCastException is thrown here if the argument is not a WSRPProducerDT, before any UI
    // is built.
    mWSRPProducer = (WSRPProducerDT)producerDT;
    init();
  }
  
  public Component getDefaultComponent() {
    return mUserCatHint;
  }
  
  public WSRPProducerDT getProducer() {
    return mWSRPProducer;
  }
  
  public void init() throws
      Exception {    
    setLayout(new GridBagLayout());
    int gridRowIndex = 0;
    // The same iterator is later passed to populateTable, which consumes it; the hasNext check
    // here does not advance it.
    Iterator userCategories = mWSRPProducer.getUserCategories();
    if (userCategories != null && userCategories.hasNext() ) {
      //Populate the web security roles list.
      Iterator appRoles = PortletJDevDTUtils.getWebAppSecurityRoles();
      if (appRoles != null) {
        while (appRoles.hasNext()) {
          String appRole = (String)appRoles.next();
          mADFRoleValues.addItem( appRole);
        }
      }
      // This column order fixes the indexes used elsewhere: 0 is the name, 1 the description, and
      // 2 the mapped role that isCellEditable, initTableColumns and getSelectedRoles rely on.
      String[] columnNames = {ExtRes.getString(ExtRes.WSRP_USR_CAT_NAME),
                              ExtRes.getString(ExtRes.WSRP_USR_CAT_DESC),
                              ExtRes.getString(ExtRes.WSRP_USR_CAT_VAL)
                              };
      mUserCatModel = new DefaultTableModel(columnNames, 0) { //Only the mapped role column is editable
        public boolean isCellEditable(int rowIndex, int columnIndex) {
          if ((columnIndex != 0) &&
              (columnIndex != 1)) {
            return true;
          } else {
            return false;
          }
        }
      };
      mUserCatTable.setModel(mUserCatModel);
      populateTable(userCategories);
      initTableColumns();
      mUserCatListScroller.setViewportView(mUserCatTable);
      JWrappedLabel userCatHelp = new JWrappedLabel();
      userCatHelp.setText(ExtRes.getString(ExtRes.WSRP_USR_CAT_HLP));
      // The pre-increment puts the help text in grid row 1 and the table in row 2. Only the table
      // row has weighty 1.0, so it takes any extra height.
      add(userCatHelp,
          new GridBagConstraints(0, ++gridRowIndex, 3, 1, 1.0, 0.0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 new Insets(10, 0, 5, 5), 0, 0));
      add(mUserCatListScroller,
          new GridBagConstraints(0, ++gridRowIndex, 3, 1, 1.0, 1.0,
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.BOTH,
                                 new Insets(0, 0, 0, 5), 0, 0));
    } else {
      mUserCatHint.setText(ExtRes.getString(ExtRes.WSRP_USER_PANEL_HINT_NO_USERS));
      add(mUserCatHint,
          new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 new Insets(5, 0, 5, 5), 0, 0));
      // This filler has weighty 1.0 and absorbs the remaining height, which keeps the hint at the
      // top of the panel.
      add(new JPanel(),
          new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 new Insets(0, 0, 0, 5), 0, 0));
    }
  }
  
  private void populateTable(Iterator userCategories) {
    int rowCount = mUserCatModel.getRowCount();
    for (int j = 0; j< rowCount; j++)
      mUserCatModel.removeRow(j);
    if (userCategories != null && userCategories.hasNext() ) {
      String name = " ";
      String desc = " ";
      String mappedConsumerRole = " ";
      while (userCategories.hasNext()) {
        name = " ";
        desc=" ";
        mappedConsumerRole = " ";
        WSRPUserCategory userCategory = (WSRPUserCategory)userCategories.next();
        // The display name falls back to the category id when the name is null; for example, a
        // null name with id "cat1" shows "cat1".
        name = (userCategory.getName()!=null) ? userCategory.getName() : userCategory.getId();
        desc = userCategory.getDescription(); 
        desc = (desc!=null) ? desc : " ";
        // Only the first consumer role is shown; for example, ["admin","user"] shows "admin". A
        // null or empty list, or a null first element, leaves the placeholder " ".
        List consumerUserRoles = userCategory.getConsumerRoles();          
        if (consumerUserRoles != null && consumerUserRoles.size() > 0) {
          if (consumerUserRoles.get(0) != null) {
            mappedConsumerRole = consumerUserRoles.get(0).toString();
          }
        }
        mappedConsumerRole = (mappedConsumerRole!=null) ? mappedConsumerRole : " ";                
        // Each row holds {name, desc, role}, which matches the column order of the model.
        mUserCatModel.addRow(
          new Object[] {name, desc, mappedConsumerRole});
      }
    }
  }
  
  /**
   * Sets the cell renderer, the cell editor and the preferred
   * width of each table column.
   */ 
  private void initTableColumns() {    
    TableColumnModel columnModel = mUserCatTable.getColumnModel();
    mUserCatTable.setRowHeight(18);
    TableColumn column = null;
    //Column 1
    column = columnModel.getColumn(0);
    column.setCellRenderer(new PropertyCellRenderer());
    column.setPreferredWidth(100);
    //Column 2
    column = columnModel.getColumn(1);
    column.setCellRenderer(new PropertyCellRenderer());
    column.setPreferredWidth(200);
    //Column 3
    column = columnModel.getColumn(2);
    // The role column is edited through mADFRoleValues, so a user can pick only the web
    // application roles gathered in init.
    column.setCellEditor(new DefaultCellEditor(mADFRoleValues));
    column.setCellRenderer(new DefaultTableCellRenderer());
    column.setPreferredWidth(100);
  }




  class PropertyCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      // Builds a fresh label on every call. Selected cells get a light gray background with white
      // text; all other cells get black text on white.
      JLabel cmp = new JLabel(value.toString());

      cmp.setOpaque(true);
      
      if (isSelected) {
        cmp.setBackground(Color.lightGray);
        cmp.setForeground(Color.white);
      } else {
        cmp.setBackground(Color.white);
        cmp.setForeground(Color.black);
      }
      cmp.setName("cmp");
      return cmp;
    }
  }
  
  
  public ArrayList getSelectedRoles() {
    // Stopping the active editor writes a pending combo choice into the model, so that choice is
    // part of the returned list.
    TableCellEditor tce = mUserCatTable.getCellEditor();
    if (tce!=null) 
      tce.stopCellEditing();
    ArrayList valueList = new ArrayList();
    // Returns one element per model row, in row order; a row with no mapped role yields " ".
    for (int i=0; i<mUserCatModel.getRowCount(); i++) 
      valueList.add(mUserCatModel.getValueAt(i,2));               
    return valueList;
  }
  
}
