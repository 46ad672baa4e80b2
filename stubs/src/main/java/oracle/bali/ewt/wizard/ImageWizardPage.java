// Stand-in for the IDE toolkit's wizard page: a side image beside the page content, with a title.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ImageWizardPage {
  private final Component content;
  private final JPanel view;
  private final JLabel titleLabel;
  private final JLabel imageLabel;
  private String label;
  private Component initialFocus;
  private boolean canAdvance = true;
  private boolean canGoBack = true;
  private final List validateListeners = new ArrayList();
  private BaseWizard wizard;

  public ImageWizardPage(Component content, Image image, String label) {
    this.content = content;
    this.label = label;
    view = new JPanel(new BorderLayout(10, 10));
    view.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    titleLabel = new JLabel(label == null ? "" : label);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2f));
    imageLabel = new JLabel();
    imageLabel.setVerticalAlignment(SwingConstants.TOP);
    setImage(image);
    view.add(titleLabel, BorderLayout.NORTH);
    view.add(imageLabel, BorderLayout.WEST);
    if (content != null) {
      view.add(content, BorderLayout.CENTER);
    }
  }

  /** The whole page as shown: title, image and content. */
  public Component getContent() {
    return view;
  }

  /** The content given to the constructor. */
  public Component getInteractiveArea() {
    return content;
  }

  public void setInitialFocus(Component c) {
    initialFocus = c;
  }

  public Component getInitialFocus() {
    return initialFocus;
  }

  public void setCanAdvance(boolean b) {
    canAdvance = b;
    changed();
  }

  public boolean getCanAdvance() {
    return canAdvance;
  }

  public void setCanGoBack(boolean b) {
    canGoBack = b;
    changed();
  }

  public boolean getCanGoBack() {
    return canGoBack;
  }

  public void addWizardValidateListener(WizardValidateListener l) {
    if (l != null) {
      validateListeners.add(l);
    }
  }

  public void setImage(Image image) {
    imageLabel.setIcon(image == null ? null : new ImageIcon(image));
  }

  public void setLabel(String label) {
    this.label = label;
    titleLabel.setText(label == null ? "" : label);
    changed();
  }

  public String getLabel() {
    return label;
  }

  void setWizard(BaseWizard w) {
    wizard = w;
  }

  /** Calls the validate listeners in order; stops at the first that cancels. */
  boolean validate(WizardEvent e) {
    Object[] ls = validateListeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((WizardValidateListener) ls[i]).wizardValidatePage(e);
      if (e.isCancelled()) {
        return false;
      }
    }
    return true;
  }

  private void changed() {
    if (wizard != null) {
      wizard.pageChanged(this);
    }
  }
}
