/*
 * Swing action that, when fired, opens one fixed URL through the IDE browser runner; any failure,
 * including a malformed URL, is printed to standard error rather than thrown.
 */
package oracle.adfdtinternal.model.portlet.commands;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;

import oracle.ide.webbrowser.BrowserRunner;

public class EditDefaultsAction extends AbstractAction
{
    public EditDefaultsAction(String actionName)
    {
        super(actionName);
        putValue(SHORT_DESCRIPTION, "Edit defaults..");
        this.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_L));
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            BrowserRunner.getBrowserRunner().runBrowserOnURL(new URL("http://www.producer.example"), null, null);
        }
        catch(Exception err)
        {
            // The exception stops here, so the action never propagates an error to its caller.
            err.printStackTrace();
        }
    }
}
