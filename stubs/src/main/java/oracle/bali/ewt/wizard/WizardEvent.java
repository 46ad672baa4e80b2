// Stand-in for the IDE toolkit's wizard event (validate, selection, finish, cancel).
package oracle.bali.ewt.wizard;

import java.util.EventObject;

import oracle.bali.ewt.event.Cancelable;

public class WizardEvent extends EventObject implements Cancelable {
  private final ImageWizardPage page;
  private boolean cancelled;

  public WizardEvent(BaseWizard source, ImageWizardPage page) {
    super(source);
    this.page = page;
  }

  /** The page the event is about: the page being validated, or the newly selected one. */
  public ImageWizardPage getPage() {
    return page;
  }

  /** Vetoes the event; calling it again changes nothing. */
  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
