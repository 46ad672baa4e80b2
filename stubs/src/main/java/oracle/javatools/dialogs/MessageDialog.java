// Stand-in for the IDE's message boxes (modal; buttons "OK", "Yes", "No", "Cancel").
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;

public class MessageDialog {
  private MessageDialog() {
  }

  public static void information(Component parent, String message, String title, String helpTopicId) {
    show(parent, message, title, JOptionPane.INFORMATION_MESSAGE, new String[] {"OK"}, 0);
  }

  public static void error(Component parent, String message, String title, String helpTopicId) {
    show(parent, message, title, JOptionPane.ERROR_MESSAGE, new String[] {"OK"}, 0);
  }

  /** Yes/No box; true for Yes. */
  public static boolean confirm(Component parent, String message, String title, String helpTopicId) {
    return confirm(parent, message, title, helpTopicId, true);
  }

  /** Yes/No box; true for Yes. defaultYes picks the default button. */
  public static boolean confirm(Component parent, String message, String title, String helpTopicId,
      boolean defaultYes) {
    return show(parent, message, title, JOptionPane.QUESTION_MESSAGE, new String[] {"Yes", "No"},
        defaultYes ? 0 : 1) == 0;
  }

  /** Yes/No/Cancel box: 1 for Yes, 0 for No, 2 for Cancel or a closed box (not JOptionPane's codes). */
  public static int confirmOrCancel(Component parent, String message, String title, String helpTopicId) {
    int i = show(parent, message, title, JOptionPane.QUESTION_MESSAGE, new String[] {"Yes", "No", "Cancel"}, 0);
    if (i == 0) {
      return 1;
    }
    if (i == 1) {
      return 0;
    }
    return 2;
  }

  /** Shows a modal box on the event thread; the index of the pressed option, or -1 when closed. */
  private static int show(Component parent, String message, String title, int type, String[] options,
      int defaultIndex) {
    final int[] answer = {-1};
    Runnable r = () -> {
      JOptionPane pane = new JOptionPane(message, type, JOptionPane.DEFAULT_OPTION, null, options,
          options[defaultIndex]) {
        public int getMaxCharactersPerLineCount() {
          return 100;
        }
      };
      JDialog dialog = pane.createDialog(owner(parent), title);
      dialog.setName("message");
      dialog.setVisible(true);
      dialog.dispose();
      Object value = pane.getValue();
      for (int i = 0; i < options.length; i++) {
        if (options[i].equals(value)) {
          answer[0] = i;
        }
      }
    };
    Ide.runOnEventThread(r);
    return answer[0];
  }

  private static Component owner(Component parent) {
    if (parent != null && (parent instanceof Window || SwingUtilities.getWindowAncestor(parent) != null)) {
      return parent;
    }
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }
}
