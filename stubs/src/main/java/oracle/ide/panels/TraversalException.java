// Stand-in for the IDE's panel validation failure, which can show itself as an error box.
package oracle.ide.panels;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;

public class TraversalException extends Exception {
  private final String title;

  public TraversalException(String message, String title) {
    super(message);
    this.title = title;
  }


  /** Shows the message in a modal error box with this exception's title. */
  public void showMessageDialog(Component parent) {
    Runnable r = () -> {
      Component p = parent;
      if (p == null || SwingUtilities.getWindowAncestor(p) == null && !(p instanceof Window)) {
        p = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      }
      JOptionPane.showOptionDialog(p, getMessage(), title, JOptionPane.DEFAULT_OPTION,
          JOptionPane.ERROR_MESSAGE, null, new Object[] {"OK"}, "OK");
    };
    Ide.runOnEventThread(r);
  }
}
