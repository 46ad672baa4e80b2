// Stand-in for the IDE's launcher of modal dialogs.
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public class WizardLauncher {
  private WizardLauncher() {
  }

  /** Shows the dialog modally; true on OK (not vetoed), false on Cancel or close. */
  public static boolean runDialog(JEWTDialog dialog) {
    try {
      return dialog.runDialog();
    } finally {
      dialog.dispose();
    }
  }
}
