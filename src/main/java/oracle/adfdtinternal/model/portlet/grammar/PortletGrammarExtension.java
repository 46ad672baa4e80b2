/*
 * Adds portlet element definitions to the grammar of one XML context and keeps them in step with
 * the portlet provider manager. The constructor resolves the manager for the context and registers
 * a provider change listener on it. It also registers a lifecycle listener that removes that
 * change listener before the same context is disposed. When the grammar resolver asks for a
 * fixed-attribute provider, only the portlet element in the portlet namespace gets one, created
 * lazily and refreshed at creation. Later provider changes refresh that shared provider and fire
 * an extension change event.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.events.PortletProviderChangeEvent;
import oracle.adfinternal.model.portlet.manager.events.PortletProviderChangeListener;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDefProvider;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarExtension;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;

public class PortletGrammarExtension extends GrammarExtension {

    /**
     * Null until the first portlet element is resolved; the change listener skips refreshing while
     * it is null.
     */
    private PortletElementDefProvider mPortletElementDefProvider;
    private PortletProviderManager mProviderMgr;
    private PortletProviderChangeListener mProducerListener;
    private JDevXmlContext mXmlContext;
    private ADFLogger mLogger = LogUtil.getLogger();
    private final String CLASS_NAME = this.getClass().getName();

    public PortletGrammarExtension(XmlContext xmlContext) throws Exception {
        super("http://xmlns.oracle.com/adf/faces/portlet");
        final String METHOD_NAME = "PortletGrammarExtension(xmlContext)";
        try {
            // Any other context type fails this cast with ClassCastException, which the catch
            // below logs and rethrows.
            mXmlContext = (JDevXmlContext)xmlContext;
            // get portlet producer manager, for this xml context
            mProviderMgr =
                    PortletJDevDTUtils.getPortletProviderManager(mXmlContext.createContext());
            // create producer listener
            mProducerListener = new PortletGrammarListener();
            // add listener to producer manager
            mProviderMgr.addProviderListener(mProducerListener);
            //add XmlContextLifeCycleListener to remove event listener
            mXmlContext.addLifecycleListener(new PortletXmlContextLifecycleListener());
            
            mLogger.logp(Level.FINER, CLASS_NAME, METHOD_NAME,
                         "Portlet grammar created for: " +
                         mXmlContext.getIdeDocument().getLongLabel());
        } catch (Exception e) {
            mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
            // Rethrown after logging, so construction fails and the caller sees the original
            // exception.
            throw(e);
        }
    }

    public FixedAttributeElementDefProvider getFixedAttributeElementDefProvider(ElementDef elementDef) {
         QualifiedName qName = elementDef.getQualifiedName();
         // Namespace and local name must both match; any other element yields null, meaning no
         // fixed-attribute provider.
         if ("http://xmlns.oracle.com/adf/faces/portlet".equals(qName.getNamespace()) &&
             "portlet".equals(qName.getName())) {
             return getPortletElementDefProvider(elementDef);
         }
         return null;
    }

    public void firePortletExtensionChangedEvent() {
        // Gives PortletGuiXmlContextLifecycleListener access to the inherited change notification.
        fireExtensionChangedEvent();
    }

    private PortletElementDefProvider getPortletElementDefProvider(ElementDef base) {
        final String METHOD_NAME = "getPortletElementDefProvider";
        // Only the first call's base element is used; later calls return the same provider even
        // when given a different base.
        if (mPortletElementDefProvider == null) {
            mPortletElementDefProvider =
                    new PortletElementDefProvider(mProviderMgr, base);
            // Filled immediately so the first lookup sees the current portlets; the log line below
            // reports how many definitions were built.
            mPortletElementDefProvider.refresh();
            mLogger.logp(Level.FINER, CLASS_NAME, METHOD_NAME,
                         ExtRes.getString(ExtRes.PORTLET_ELEMENT_CNT) +
                         mPortletElementDefProvider.getFixedAttributeElementDefs().size());
        }
       
        return mPortletElementDefProvider;
    }

    private class PortletGrammarListener implements PortletProviderChangeListener {

        private final String CLASS_NAME = this.getClass().getName();

        public PortletGrammarListener() {
        }

        public void provChanged(PortletProviderChangeEvent event) {
            final String METHOD_NAME = "provChanged";
            LogUtil.entering(mLogger, CLASS_NAME, METHOD_NAME);
            // Changes that arrive before any portlet element is resolved are ignored, because
            // creating the provider later runs its own refresh.
            if (mPortletElementDefProvider != null) {
                mLogger.logp(Level.FINER, CLASS_NAME, METHOD_NAME,
                             ExtRes.getString(ExtRes.GRAMMAR_REFRESH));
                mPortletElementDefProvider.refresh();
                // Fired only after the refresh, so listeners read the rebuilt definitions.
                fireExtensionChangedEvent();
            }
            LogUtil.exiting(mLogger, CLASS_NAME, METHOD_NAME);
        }
    }
    
    private class PortletXmlContextLifecycleListener extends XmlContextLifecycleListener {
        public void preContextDisposal(XmlContext context) {
            final String METHOD_NAME = "preContextDisposal";
            
            if (context instanceof JDevXmlContext) {
                JDevXmlContext jdevCtx = (JDevXmlContext) context;
                // Identity check: disposing any other context leaves the listener registered.
                if (mXmlContext == jdevCtx) { 
                    try {
                        mProviderMgr.removeProviderListener(mProducerListener);
                    } catch (PortletDTException e) {
                        // A failed removal is only logged as a warning, and disposal proceeds.
                        mLogger.logp(Level.WARNING, CLASS_NAME, 
                                     METHOD_NAME, ExtRes.format(ExtRes.ERR_GEN_EXC, e.toString())); 
                    }
                }
            }
        }
    }
}
