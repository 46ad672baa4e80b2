// Stand-in for the IDE toolkit's OK/Cancel dialog around a content panel, with a vetoable OK.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import oracle.ide.Ide;

public class JEWTDialog extends JDialog {
  /** Property name of the event fired to the vetoable listeners when OK is pressed. */
  public static final String DIALOG_CLOSING = "dialogClosing";

  private final Component content;
  private final JButton okButton = new JButton("OK");
  private final JButton cancelButton = new JButton("Cancel");
  private final List vetoListeners = new ArrayList();
  private Component initialFocus;
  private Dimension preferred;
  private volatile boolean result;

  public JEWTDialog(Window owner, Component content, String title) {
    super(owner, title, ModalityType.APPLICATION_MODAL);
    this.content = content;
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    okButton.setName("dialog.ok");
    cancelButton.setName("dialog.cancel");
    okButton.addActionListener(Ide.eventThreadListener(this::doOK));
    cancelButton.addActionListener(Ide.eventThreadListener(this::doCancel));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    JPanel south = new JPanel(new BorderLayout());
    south.add(new JSeparator(), BorderLayout.NORTH);
    south.add(buttons, BorderLayout.CENTER);
    JPanel center = new JPanel(new BorderLayout());
    center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    if (content != null) {
      center.add(content, BorderLayout.CENTER);
    }
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        doCancel();
      }

      public void windowOpened(WindowEvent e) {
        if (initialFocus != null) {
          initialFocus.requestFocusInWindow();
        }
      }
    });
  }

  public void setInitialFocus(Component c) {
    initialFocus = c;
  }

  public void setOKButtonEnabled(boolean enabled) {
    okButton.setEnabled(enabled);
  }

  /** Told on OK with an event for which isDialogClosingEvent is true; a veto keeps the dialog open. */
  public void addVetoableChangeListener(VetoableChangeListener l) {
    if (l != null) {
      vetoListeners.add(l);
    }
  }

  public void setPreferredSize(int width, int height) {
    preferred = new Dimension(width, height);
  }

  public static boolean isDialogClosingEvent(PropertyChangeEvent e) {
    return e != null && e.getSource() instanceof JEWTDialog && DIALOG_CLOSING.equals(e.getPropertyName())
        && Boolean.TRUE.equals(e.getNewValue());
  }

  /** The content panel given to the constructor. */
  public Component getContent() {
    return content;
  }

  /** Shows the dialog modally; true after an OK that nobody vetoed, false after Cancel or close. */
  public boolean runDialog() {
    result = false;
    Runnable show = () -> {
      pack();
      if (preferred != null) {
        Dimension d = getSize();
        setSize(Math.max(d.width, preferred.width), Math.max(d.height, preferred.height));
      }
      setLocationRelativeTo(getOwner());
      setVisible(true);
    };
    Ide.runOnEventThread(show);
    return result;
  }

  private void doOK() {
    if (!okButton.isEnabled() || !isVisible()) {
      return;
    }
    PropertyChangeEvent e = new PropertyChangeEvent(this, DIALOG_CLOSING, Boolean.FALSE, Boolean.TRUE);
    Object[] ls = vetoListeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      try {
        ((VetoableChangeListener) ls[i]).vetoableChange(e);
      } catch (PropertyVetoException veto) {
        return;
      }
    }
    result = true;
    setVisible(false);
  }

  private void doCancel() {
    if (!isVisible()) {
      return;
    }
    result = false;
    setVisible(false);
  }
}
