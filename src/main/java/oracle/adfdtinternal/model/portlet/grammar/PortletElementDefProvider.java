/*
 * Maps portlet keys to portlet element definitions for the portletType fixed attribute of one base
 * element. refresh rebuilds the map from every offered portlet of every provider the manager
 * returns. Lookups then read that map by attribute value. Until refresh runs the map is empty, so
 * getFixedAttributeElementDef returns null for every value.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletDT;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDefProvider;
import oracle.bali.xml.grammar.QualifiedName;

/**
 * ElementDef provider for ADF Faces portlets
 */
public class PortletElementDefProvider implements FixedAttributeElementDefProvider {
    private PortletProviderManager mProviderMgr;
    private final ElementDef mBase;
    private HashMap mPortletElementDefs = new HashMap(10);
    /**
     * Built with a null namespace and the local name portletType.
     */
    private static final QualifiedName _PORTLET_TYPE_QNAME =
	QualifiedName.getQualifiedName(null, "portletType");
    
    private ADFLogger mLogger = PortletJDevDTUtils.getLogger();
    public final String CLASS_NAME = this.getClass().getName();

    public PortletElementDefProvider(PortletProviderManager mgr,
                                     ElementDef base) {
        mProviderMgr = mgr;
        mBase = base;
    }
    
    public QualifiedName getFixedAttributeName() {
        return _PORTLET_TYPE_QNAME;
    }

    public Collection getFixedAttributeElementDefs() {
        // A read-only view over the live map values, so it reflects later refreshes rather than
        // being a snapshot.
        return Collections.unmodifiableCollection(mPortletElementDefs.values());
    }

    public FixedAttributeElementDef getFixedAttributeElementDef(String value) {
        // Returns null when no portlet produced this key.
        return (FixedAttributeElementDef)mPortletElementDefs.get(value);
    }

    final void refresh() {
        final String METHOD_NAME = "refresh";
        try {
            mLogger.logp(Level.FINER, CLASS_NAME, METHOD_NAME,
                                ExtRes.getString(ExtRes.START_REFRESH));
            // Cleared first so portlets no longer offered drop out; a key produced by two portlets
            // keeps the last one put.
            mPortletElementDefs.clear();
            final Iterator itProviders = mProviderMgr.getPortletProviders();
            while (itProviders.hasNext()) {
                final ProviderDT provider = (ProviderDT)itProviders.next();
                final Iterator itPortlets = provider.getOfferedPortlets();
                while (itPortlets.hasNext()) {
                    final PortletDT portlet = (PortletDT)itPortlets.next();
                    // Keyed with the same generator that PortletElementDef uses for its qualified
                    // name, so a lookup by attribute value finds the matching definition.
                    mPortletElementDefs.put(
                        PortletJDevDTUtils.generatePortletKey(portlet), new PortletElementDef(mBase, provider, portlet));
                }
            }
            mLogger.logp(Level.FINER, CLASS_NAME, METHOD_NAME,
                                ExtRes.getString(ExtRes.COMPLETE_REFRESH));
        } catch (Exception e) {
            mLogger.throwing(CLASS_NAME, METHOD_NAME, e);
        }
    }
}
