// Stand-in for the IDE toolkit's edit-mode wizard: every page can be chosen, Finish always enabled.
package oracle.bali.ewt.wizard;

public class ReentrantWizard extends BaseWizard {
  public ReentrantWizard() {
    super();
  }

  protected boolean isFinishAllowed(int index, int count) {
    return count > 0;
  }

  protected boolean showsPageList() {
    return true;
  }
}
