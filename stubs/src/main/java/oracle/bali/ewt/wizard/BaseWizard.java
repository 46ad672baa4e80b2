// Stand-in for the IDE toolkit's wizard engine: pages in the order added, Back/Next/Finish/Cancel.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;

public abstract class BaseWizard extends JPanel {
  /** Button texts. */
  public static final String BACK = "< Back";
  public static final String NEXT = "Next >";
  public static final String FINISH = "Finish";
  public static final String CANCEL = "Cancel";

  private final List pages = new ArrayList();
  private final List listeners = new ArrayList();
  private WizardListener host;
  private final CardLayout cards = new CardLayout();
  private final JPanel cardPanel = new JPanel(cards);
  private final JButton backButton = new JButton(BACK);
  private final JButton nextButton = new JButton(NEXT);
  private final JButton finishButton = new JButton(FINISH);
  private final JButton cancelButton = new JButton(CANCEL);
  private DefaultListModel pageListModel;
  private JList pageList;
  private boolean listUpdating;
  private int current = -1;
  private boolean busy;
  private boolean started;

  protected BaseWizard() {
    super(new BorderLayout());
    backButton.setName("wizard.back");
    nextButton.setName("wizard.next");
    finishButton.setName("wizard.finish");
    cancelButton.setName("wizard.cancel");
    backButton.addActionListener(Ide.eventThreadListener(this::doBack));
    nextButton.addActionListener(Ide.eventThreadListener(this::doNext));
    finishButton.addActionListener(Ide.eventThreadListener(this::doFinish));
    cancelButton.addActionListener(Ide.eventThreadListener(this::doCancel));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(backButton);
    buttons.add(nextButton);
    buttons.add(finishButton);
    buttons.add(cancelButton);
    JPanel south = new JPanel(new BorderLayout());
    south.add(new JSeparator(), BorderLayout.NORTH);
    south.add(buttons, BorderLayout.CENTER);
    add(cardPanel, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    if (showsPageList()) {
      pageListModel = new DefaultListModel();
      pageList = new JList(pageListModel);
      pageList.setName("wizard.pages");
      pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      pageList.addListSelectionListener(e -> {
        if (!listUpdating && !e.getValueIsAdjusting()) {
          int i = pageList.getSelectedIndex();
          if (i >= 0 && i != current) {
            jumpTo(i);
          }
        }
      });
      JScrollPane sp = new JScrollPane(pageList);
      sp.setPreferredSize(new Dimension(160, 100));
      sp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 0));
      add(sp, BorderLayout.WEST);
    }
    updateButtons();
  }

  public void addWizardListener(WizardListener l) {
    if (l != null) {
      listeners.add(l);
    }
  }

  /** Adds a page after the pages already added. */
  public void addPage(ImageWizardPage page) {
    page.setWizard(this);
    cardPanel.add(page.getContent(), "page" + pages.size());
    pages.add(page);
    if (pageListModel != null) {
      pageListModel.addElement(labelOf(page));
    }
    if (current < 0) {
      current = 0;
      cards.show(cardPanel, "page0");
      syncList();
    }
    updateButtons();
  }

  /** Adds the welcome page's wizard page. */
  /**
   * The hosting dialog's listener: told of wizardFinished / wizardCanceled after every
   * listener added with addWizardListener.
   */
  public void setHostListener(WizardListener l) {
    host = l;
  }

  /** Cancel, as the Cancel button or the dialog's close box does it. */
  public void doCancel() {
    if (busy) {
      return;
    }
    busy = true;
    try {
      WizardEvent e = new WizardEvent(this, currentPage());
      Object[] ls = listeners.toArray();
      for (int i = 0; i < ls.length; i++) {
        ((WizardListener) ls[i]).wizardCanceled(e);
      }
      if (host != null) {
        host.wizardCanceled(e);
      }
    } finally {
      busy = false;
      updateButtons();
    }
  }

  /** Whether Finish may be pressed on page index (of count pages). */
  protected boolean isFinishAllowed(int index, int count) {
    return count > 0 && index == count - 1;
  }

  /** Whether the wizard lists its pages so that any page can be chosen. */
  protected boolean showsPageList() {
    return false;
  }

  /** Re-reads the button states (after setMustFinish and the like). */
  protected void updateButtons() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::updateButtons);
      return;
    }
    ImageWizardPage p = currentPage();
    int n = pages.size();
    backButton.setEnabled(p != null && current > 0 && p.getCanGoBack());
    nextButton.setEnabled(p != null && current < n - 1 && p.getCanAdvance());
    finishButton.setEnabled(p != null && isFinishAllowed(current, n));
    cancelButton.setEnabled(true);
  }

  void pageChanged(ImageWizardPage page) {
    if (pageListModel != null) {
      int i = pages.indexOf(page);
      if (i >= 0) {
        Runnable r = () -> pageListModel.set(i, labelOf(page));
        if (SwingUtilities.isEventDispatchThread()) {
          r.run();
        } else {
          SwingUtilities.invokeLater(r);
        }
      }
    }
    updateButtons();
  }

  public void addNotify() {
    super.addNotify();
    if (!started && current >= 0) {
      started = true;
      fireSelectionChanged();
    }
  }

  private ImageWizardPage currentPage() {
    return current >= 0 && current < pages.size() ? (ImageWizardPage) pages.get(current) : null;
  }

  private void doBack() {
    ImageWizardPage p = currentPage();
    if (busy || p == null || current == 0 || !p.getCanGoBack()) {
      return;
    }
    select(current - 1);
  }

  private void doNext() {
    ImageWizardPage p = currentPage();
    if (busy || p == null || current >= pages.size() - 1 || !p.getCanAdvance()) {
      return;
    }
    if (validateCurrent()) {
      select(current + 1);
    }
  }

  private void jumpTo(int index) {
    ImageWizardPage p = currentPage();
    boolean ok = !busy && p != null;
    if (ok && index > current) {
      ok = p.getCanAdvance() && validateCurrent();
    } else if (ok) {
      ok = p.getCanGoBack();
    }
    if (ok) {
      select(index);
    } else {
      syncList();
    }
  }

  private void doFinish() {
    ImageWizardPage p = currentPage();
    if (busy || p == null || !isFinishAllowed(current, pages.size())) {
      return;
    }
    if (!validateCurrent()) {
      return;
    }
    busy = true;
    try {
      WizardEvent e = new WizardEvent(this, p);
      Object[] ls = listeners.toArray();
      for (int i = 0; i < ls.length; i++) {
        ((WizardListener) ls[i]).wizardFinished(e);
      }
      if (host != null) {
        host.wizardFinished(e);
      }
    } finally {
      busy = false;
      updateButtons();
    }
  }

  private boolean validateCurrent() {
    busy = true;
    try {
      return currentPage().validate(new WizardEvent(this, currentPage()));
    } finally {
      busy = false;
    }
  }

  private void select(int index) {
    current = index;
    cards.show(cardPanel, "page" + index);
    syncList();
    updateButtons();
    busy = true;
    try {
      fireSelectionChanged();
    } finally {
      busy = false;
    }
    updateButtons();
    final Component focus = currentPage().getInitialFocus();
    if (focus != null) {
      SwingUtilities.invokeLater(focus::requestFocusInWindow);
    }
  }

  private void fireSelectionChanged() {
    WizardEvent e = new WizardEvent(this, currentPage());
    Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((WizardListener) ls[i]).wizardSelectionChanged(e);
    }
    if (host != null) {
      host.wizardSelectionChanged(e);
    }
  }

  private void syncList() {
    if (pageList != null) {
      listUpdating = true;
      try {
        pageList.setSelectedIndex(current);
      } finally {
        listUpdating = false;
      }
    }
  }

  private static String labelOf(ImageWizardPage p) {
    return p.getLabel() == null ? "" : p.getLabel();
  }
}
