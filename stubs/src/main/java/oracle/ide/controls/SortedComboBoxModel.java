// Stand-in for the IDE's combo box model that keeps its items sorted by their text.
package oracle.ide.controls;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel extends DefaultComboBoxModel {
  public SortedComboBoxModel() {
    super();
  }

  /** Inserts the item at its place in toString() order (equal texts keep insertion order). */
  public void addElement(Object item) {
    String key = String.valueOf(item);
    int i = 0;
    int n = getSize();
    while (i < n && String.valueOf(getElementAt(i)).compareTo(key) <= 0) {
      i++;
    }
    super.insertElementAt(item, i);
    if (getSize() == 1 && getSelectedItem() == null) {
      setSelectedItem(item);
    }
  }
}
