// Stand-in for the IDE's wizard welcome page: a title and a description on a wizard page.
package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.ide.controls.JWrappedLabel;

public class WizardWelcomePage {
  private final String id;
  private String title;
  private String description;
  private final JLabel titleLabel = new JLabel();
  private final JWrappedLabel descriptionLabel = new JWrappedLabel();
  private ImageWizardPage page;

  public WizardWelcomePage(String id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
    titleLabel.setText(title == null ? "" : title);
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
    descriptionLabel.setText(description == null ? "" : description);
  }

  public String getDescription() {
    return description;
  }

  /** The page showing the title and description (the same page on every call). */
  public ImageWizardPage getWizardPage() {
    if (page == null) {
      JPanel panel = new JPanel(new BorderLayout(0, 12));
      panel.setName(id);
      panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
      titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 4f));
      panel.add(titleLabel, BorderLayout.NORTH);
      panel.add(descriptionLabel, BorderLayout.CENTER);
      page = new ImageWizardPage(panel, null, title);
    }
    return page;
  }
}
