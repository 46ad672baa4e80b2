/*
 * Wraps an existing complex type so a portlet element can expose a replacement attribute list
 * while deferring everything else to the wrapped type. The constructor reads the base type's
 * content group once and keeps it. getAttributeDefs returns the collection passed in rather than
 * the base's attributes, which is how the portlet-specific fixed attribute takes the original's
 * place. The nested content group holds exactly one element definition and takes its name and
 * namespace from the enclosing instance's base type.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import java.util.Collection;
import java.util.Collections;

import oracle.adfinternal.model.portlet.manager.PortletDT;
import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ContentGroup;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;

/**
 * ComplexType for ADF Faces Portlet
 */
public class PortletComplexType implements ComplexType {
    private final ContentGroup mContentGroup;
    private final ComplexType mBase;
    /**
     * Returned as-is by getAttributeDefs, so callers see the very collection the constructor
     * received.
     */
    private final Collection mNewAttributeDefs;

    public PortletComplexType(PortletDT portlet, ComplexType base, Collection newAttributeDefs) {
        mBase = base;
        mNewAttributeDefs = newAttributeDefs;
        // Read once here; getContentGroup returns this stored reference instead of asking the base
        // again.
        mContentGroup = base.getContentGroup();
    }

    public ContentGroup getContentGroup() {
        return mContentGroup;
    }

    public boolean isAbstract() {
        return mBase.isAbstract();
    }

    public Collection getAttributeDefs() {
        return mNewAttributeDefs;
    }

    public Wildcard getAttributeWildcard() {
        return mBase.getAttributeWildcard();
    }

    public Type getBaseType() {
        return mBase.getBaseType();
    }

    public int getDerivationMethod() {
        return mBase.getDerivationMethod();
    }

    public int getVariety() {
        return mBase.getVariety();
    }

    public String getName() {
        return mBase.getName();
    }

    public String getTargetNamespace() {
        return mBase.getTargetNamespace();
    }

    public Annotation getAnnotation() {
        return mBase.getAnnotation();
    }

    /**
     * Non-static inner class, so each instance needs an enclosing PortletComplexType and reads its
     * mBase for name and namespace.
     */
    public final class PortletAttributeContentGroup implements ContentGroup {
        private final Collection _components;

        public PortletAttributeContentGroup(ElementDef attrElementDef) {
            // Immutable one-element list, so getComponents always yields exactly the given element
            // definition.
            _components = Collections.singletonList(attrElementDef);
        }

        public int getVariety() {
            return 7;
        }

        public Collection getComponents() {
            return _components;
        }

        public int getMinOccurs() {
            return 0;
        }

        // -1 means unbounded
        public int getMaxOccurs() {
            return -1;
        }

        public String getName() {
            return mBase.getName();
        }

        public String getTargetNamespace() {
            return mBase.getTargetNamespace();
        }

        public Annotation getAnnotation() {
            return null;
        }
    }
}
