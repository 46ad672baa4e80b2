/*
 * Hooks portlet grammar support into each XML context whose document is a JSP source node with JSF
 * databinding support. For such contexts it creates a PortletGrammarExtension and registers it
 * with the grammar resolver. It also adds a binding deletion listener to the model and a GUI
 * lifecycle listener that fires the extension's change event for the component palette. Other
 * contexts are left untouched.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.view.faces.binding.JDevFacesBindingUtils;
import oracle.adfdtinternal.view.faces.portlet.PortletBindingDeletionListener;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlContextSetupHook;
import oracle.jdeveloper.model.JspSourceNode;

/**
 * XmlContext setup hook that adds the portlet grammar extension
 * to JSP documents supporting databinding.
 */
public class PortletXmlContextListener implements XmlContextSetupHook {
    private String CLASS_NAME = this.getClass().getName();
    private ADFLogger mLogger = LogUtil.getLogger();

    public PortletXmlContextListener() {
        super();
    }

    public void setup(XmlContext context) {
        final String METHOD_NAME = "setup";
        // The cast has no check, so a context of another type throws here, outside the try block.
        JDevXmlContext ctx = (JDevXmlContext) context;
        //is the currently opened document a jsp file 
        if(!(ctx.getIdeDocument() instanceof JspSourceNode))
            return;


        // does the jsp support databinding        
        if(!JDevFacesBindingUtils.supportsJSFDatabinding(context.getSourceModel()))
            return;     
       
        try {
            PortletGrammarExtension extension = new PortletGrammarExtension(context);
            context.getGrammarResolver().addGrammarExtension(extension);
            context.getModel().addModelListener(new PortletBindingDeletionListener());
            //add the lifecycle manager for the component palette
            GuiXmlContext guiContext = (GuiXmlContext) context;
            guiContext.addLifecycleListener(new PortletGuiXmlContextLifecycleListener(extension));
        } catch (Exception e) {
            mLogger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, 
                 ExtRes.format(ExtRes.ERR_GEN_EXC, e.toString()));
        }
    }
}
