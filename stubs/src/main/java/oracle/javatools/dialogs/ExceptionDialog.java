// Stand-in for the IDE's exception box: modal, shows a title, a message and the exception text.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.Ide;

public class ExceptionDialog {
  private ExceptionDialog() {
  }

  /** Modal box with the title, the message and the exception's text and stack trace; button "OK". */
  public static void showExceptionDialog(Component parent, Throwable t, String title, String message,
      String helpTopicId) {
    Runnable r = () -> {
      JPanel panel = new JPanel(new BorderLayout(0, 8));
      JWrappedLabel text = new JWrappedLabel();
      text.setName("exception.message");
      text.setText(message == null ? "" : message);
      text.setColumns(50);
      panel.add(text, BorderLayout.NORTH);
      if (t != null) {
        JTextArea details = new JTextArea(describe(t));
        details.setName("exception.details");
        details.setEditable(false);
        details.setCaretPosition(0);
        JScrollPane sp = new JScrollPane(details);
        sp.setPreferredSize(new Dimension(560, 220));
        panel.add(sp, BorderLayout.CENTER);
      }
      JOptionPane pane = new JOptionPane(panel, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
          new String[] {"OK"}, "OK");
      JDialog dialog = pane.createDialog(owner(parent), title);
      dialog.setName("exception");
      dialog.setResizable(true);
      dialog.setVisible(true);
      dialog.dispose();
    };
    Ide.runOnEventThread(r);
  }

  /** The exception text (toString of it and its causes) followed by the stack trace. */
  private static String describe(Throwable t) {
    StringBuilder sb = new StringBuilder();
    for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
      sb.append(c == t ? "" : "Caused by: ").append(c).append('\n');
    }
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    sb.append('\n').append(sw);
    return sb.toString();
  }

  private static Component owner(Component parent) {
    if (parent != null && (parent instanceof Window || SwingUtilities.getWindowAncestor(parent) != null)) {
      return parent;
    }
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }
}
