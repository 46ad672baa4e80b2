// Stand-in for the IDE toolkit's wizard page validation listener.
package oracle.bali.ewt.wizard;

import java.util.EventListener;

public interface WizardValidateListener extends EventListener {
  void wizardValidatePage(WizardEvent event);
}
