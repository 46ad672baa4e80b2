// Stand-in for the IDE's progress runner: doWork() runs off the Swing thread behind a modal progress window.
package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.ide.Ide;

public abstract class ProgressRunnable {
  private String title = "";
  private String message = "";

  public ProgressRunnable() {
  }

  /** The work; it may open modal dialogs and touch Swing components. */
  protected abstract Object doWork() throws Exception;

  /** Called with doWork's result after a successful run. */
  protected void finish(Object result) {
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /** The window never offers Cancel. */
  public void setCancelable(boolean cancelable) {}

  /**
   * Runs doWork() off the Swing thread (with a modal progress window when showProgress) and returns
   * after it ended. On success calls finish(result) and returns the result. A checked exception
   * from doWork becomes a ProgressException with it as the cause (finish is not called);
   * RuntimeException and Error pass through unchanged.
   */
  public Object start(boolean showProgress) throws ProgressException {
    final Object[] outcome = new Object[2];
    JDialog window = showProgress && !GraphicsEnvironment.isHeadless() ? createWindow() : null;
    Runnable work = () -> {
      try {
        outcome[0] = doWork();
      } catch (Throwable t) {
        outcome[1] = t;
      } finally {
        closeWindow(window);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      Thread worker = new Thread(work, "progress: " + title);
      worker.start();
      if (window != null) {
        window.setVisible(true);
      }
      try {
        worker.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    } else {
      if (window != null) {
        SwingUtilities.invokeLater(() -> window.setVisible(true));
      }
      work.run();
    }
    Throwable failure = (Throwable) outcome[1];
    if (failure instanceof RuntimeException) {
      throw (RuntimeException) failure;
    } else if (failure instanceof Error) {
      throw (Error) failure;
    } else if (failure != null) {
      throw new ProgressException((Exception) failure);
    }
    finish(outcome[0]);
    return outcome[0];
  }

  private JDialog createWindow() {
    final JDialog[] holder = new JDialog[1];
    Runnable r = () -> {
      Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      if (owner == null) {
        owner = Ide.getMainWindow();
      }
      JDialog d = new JDialog(owner, title, java.awt.Dialog.ModalityType.DOCUMENT_MODAL);
      d.setName("progress");
      d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      JPanel p = new JPanel(new BorderLayout(0, 8));
      p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
      p.add(new JLabel(message == null ? "" : message), BorderLayout.NORTH);
      JProgressBar bar = new JProgressBar();
      bar.setIndeterminate(true);
      p.add(bar, BorderLayout.CENTER);
      d.getContentPane().add(p);
      d.pack();
      Dimension s = d.getSize();
      d.setSize(Math.max(s.width, 360), s.height);
      d.setLocationRelativeTo(owner);
      holder[0] = d;
    };
    Ide.runOnEventThread(r);
    return holder[0];
  }

  private static void closeWindow(final JDialog window) {
    if (window == null) {
      return;
    }
    SwingUtilities.invokeLater(window::dispose);
  }
}
