// Stand-in for the IDE's factory of one-page OK/Cancel dialogs.
package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

public class OnePageWizardDialogFactory {
  private OnePageWizardDialogFactory() {
  }

  /** A titled OK/Cancel dialog around the content, focusing initialFocus when shown. */
  public static JEWTDialog createJEWTDialog(Component content, Component initialFocus, String title) {
    Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (owner == null) {
      owner = Ide.getMainWindow();
    }
    JEWTDialog dialog = new JEWTDialog(owner, content, title);
    dialog.setInitialFocus(initialFocus);
    return dialog;
  }

  /**
   * Shows a modal OK/Cancel dialog; OK asks the veto listener, and a veto keeps the dialog open.
   * The button mask is accepted but the dialog always has OK and Cancel.
   */
  public static boolean runDialog(Component content, Component initialFocus, String title, int buttonMask,
      VetoableChangeListener vetoListener) {
    JEWTDialog dialog = createJEWTDialog(content, initialFocus, title);
    dialog.addVetoableChangeListener(vetoListener);
    try {
      return dialog.runDialog();
    } finally {
      dialog.dispose();
    }
  }
}
