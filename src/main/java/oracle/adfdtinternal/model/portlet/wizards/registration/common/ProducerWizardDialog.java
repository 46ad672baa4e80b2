package oracle.adfdtinternal.model.portlet.wizards.registration.common;

import java.awt.Frame;

import oracle.bali.ewt.wizard.BaseWizard;
import oracle.ide.wizard.TitledWizardDialog;

/**
 * 
 * ProducerWizardDialog extends TitledWizardDialog and
 * overrides dismissDialog so that a wizard finish can be cancelled
 * once by setting a flag.
 */
public class ProducerWizardDialog extends TitledWizardDialog  {
    private boolean mCancelWizardFinish = false;
    public ProducerWizardDialog(BaseWizard bWizard, Frame frame) {
        super(bWizard, frame);
    }
    
    /**
     * A Finish request made while the flag is set is swallowed once and the flag is reset, so the
     * next Finish closes the dialog. Cancel always closes and leaves the flag untouched.
     */
    protected void dismissDialog(boolean canceled) {
        if(!canceled) {
            if(mCancelWizardFinish) {
                mCancelWizardFinish = false;
            } else {
                super.dismissDialog(canceled);
            }
        } else {
            super.dismissDialog(canceled);
        }
    }
    
    public void cancelWizardFinish() {
        mCancelWizardFinish = true;
    }
}
