/*
 * Decorates an attribute definition so its default and fixed values both become the generated key
 * of one portlet, while every other property comes from the wrapped attribute. Both value getters
 * return null when no portlet was given or when key generation throws. In the second case they log
 * the exception message at FINE level.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletDT;
import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;

/**
 * AttributeDef decorator for ADF Faces Portlet
 */
public class PortletFixedAttributeDef implements AttributeDef {
    private final static String CLASS_NAME =
        PortletFixedAttributeDef.class.getName();
    private AttributeDef mAttrBase;
    private PortletDT mPortlet;
    private ADFLogger mLogger = ADFLogger.createADFLogger(PortletFixedAttributeDef.class);

    public PortletFixedAttributeDef(AttributeDef base, PortletDT portlet) {
        mAttrBase = base;
        mPortlet = portlet;
    }
    
    public QualifiedName getQualifiedName() {
        return mAttrBase.getQualifiedName();
    }

    public String getDefaultValue() {
        // A null portlet means no value, and the key generator is not called.
        if (mPortlet == null) {
            return null;
        }
        String defValue = "";
        try {
            // Same computation as getFixedValue, so the default equals the fixed value; a fresh
            // key is generated on each call.
            defValue = PortletJDevDTUtils.generatePortletKey(mPortlet);
        } catch (Exception pe) {
            mLogger.logp(Level.FINE, CLASS_NAME, "getDefaultValue",
                         "Setting default value to null due to exception:" +
                         pe.getMessage());
            // The failure reaches callers only as a null value, the same result as a missing
            // portlet; the detail stays in the log.
            defValue = null;
        }
        return defValue;
    }

    public String getFixedValue() {
        if (mPortlet == null) {
            return null;
        }
        String fixedValue = "";
        try {
            // Uses the same key generator that PortletElementDef and PortletElementDefProvider use
            // for the qualified name and the map key.
            fixedValue = PortletJDevDTUtils.generatePortletKey(mPortlet);
        } catch (Exception pe) {
            mLogger.logp(Level.FINE, CLASS_NAME, "getFixedValue",
                         "Setting fixed value to null due to exception:" +
                         pe.getMessage());
            fixedValue = null;
        }
        return fixedValue;
    }
    
    public SimpleType getType() {
        return mAttrBase.getType();
    }
    
    public boolean isRequired() {
        return mAttrBase.isRequired();
    }
    
    public boolean isReference() {
        return mAttrBase.isReference();
    }

    public AttributeDef getReferencedAttributeDef() {
        return mAttrBase.getReferencedAttributeDef();
    }

    public String getName() {
        return mAttrBase.getName();
    }
    
    public String getTargetNamespace() {
        return mAttrBase.getTargetNamespace();
    }

    public Annotation getAnnotation() {
        return mAttrBase.getAnnotation();
    }
}
