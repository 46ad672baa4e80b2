// Stand-in for the IDE's modal wizard dialog that hosts a wizard engine.
package oracle.ide.wizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardListener;
import oracle.ide.Ide;

public class TitledWizardDialog extends JDialog {
  private final BaseWizard wizard;
  private volatile boolean result;
  private String welcomeTitle;
  private String welcomeDescription;

  public TitledWizardDialog(BaseWizard wizard, Frame parent) {
    super(parent, true);
    this.wizard = wizard;
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().add(wizard);
    wizard.setHostListener(new WizardListener() {
      public void wizardApplyState(WizardEvent event) {
      }

      public void wizardCanceled(WizardEvent event) {
        dismissDialog(true);
      }

      public void wizardFinished(WizardEvent event) {
        dismissDialog(false);
      }

      public void wizardSelectionChanged(WizardEvent event) {
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        TitledWizardDialog.this.wizard.doCancel();
      }
    });
  }

  public void setWizardTitle(String title) {
    setTitle(title);
  }

  /** Records the welcome page's title and description; adds no page. */
  public void setWelcomeWizardPage(WizardWelcomePage page) {
    welcomeTitle = page == null ? null : page.getTitle();
    welcomeDescription = page == null ? null : page.getDescription();
  }

  /** Shows the dialog modally; true after a completed Finish, false after Cancel. */
  public boolean runDialog() {
    result = false;
    Runnable show = () -> {
      pack();
      Dimension d = getSize();
      setSize(Math.max(d.width, 640), Math.max(d.height, 480));
      setLocationRelativeTo(getOwner());
      setVisible(true);
    };
    Ide.runOnEventThread(show);
    return result;
  }

  /** Closes the dialog; canceled false means a completed Finish. */
  protected void dismissDialog(boolean canceled) {
    result = !canceled;
    setVisible(false);
  }
}
