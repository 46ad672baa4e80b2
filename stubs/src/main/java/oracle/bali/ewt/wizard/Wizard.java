// Stand-in for the IDE toolkit's step-by-step wizard (Finish only once the user may finish).
package oracle.bali.ewt.wizard;

public class Wizard extends BaseWizard {
  private boolean mustFinish = true;

  public Wizard() {
    super();
  }

  /** true: Finish stays disabled until the last page; false: Finish is enabled. */
  public void setMustFinish(boolean mustFinish) {
    this.mustFinish = mustFinish;
    updateButtons();
  }

  protected boolean isFinishAllowed(int index, int count) {
    return count > 0 && (!mustFinish || index == count - 1);
  }
}
