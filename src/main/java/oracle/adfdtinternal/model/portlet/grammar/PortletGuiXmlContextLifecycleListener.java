/*
 * Fires the portlet grammar extension's change event once a GUI for component palette usage has
 * been set up, and does nothing for other usages.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import oracle.bali.xml.gui.GuiXmlContextLifecycleListener;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;

public class PortletGuiXmlContextLifecycleListener extends GuiXmlContextLifecycleListener {
    private PortletGrammarExtension mGrammarExtension;
    
    public PortletGuiXmlContextLifecycleListener(PortletGrammarExtension extension) {
        mGrammarExtension = extension;
    }
    
    public void postGuiSetup(XmlGui gui) {
        if (XmlUsage.COMPONENT_PALETTE.equals(gui.getUsage())) {
                mGrammarExtension.firePortletExtensionChangedEvent();
        }
    }
}
