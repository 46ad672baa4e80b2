/*
 * Builds the element definition for one offered portlet by wrapping a base element definition
 * whose type must be complex. Construction walks the base type's attributes, replaces the one
 * named portletType with a PortletFixedAttributeDef bound to the portlet, and keeps the rest. It
 * then wraps the base type in a PortletComplexType that carries this new list. The qualified name
 * adds the portletType attribute with the portlet's generated key, so each portlet gets its own
 * name under the base namespace and local name. All other element properties defer to the base.
 */
package oracle.adfdtinternal.model.portlet.grammar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletDT;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SubstitutionGroup;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.common.AbstractElementDef;
import oracle.portlet.client.container.PortletException;

/**
 * ElementDef for ADF Faces Portlet
 */
public class PortletElementDef extends AbstractElementDef implements FixedAttributeElementDef {
    private ProviderDT mProvider;
    private final ElementDef mBase;
    private AttributeDef mFixedAttribute;
    private final ComplexType mType;
    private final QualifiedName mQName;

    public PortletElementDef(ElementDef base,
                             ProviderDT provider,
                             PortletDT portlet) throws PortletException {
        final Type type = base.getType();
        // Rejects simple-typed bases before any field is set, because both the attribute list and
        // the content group come from a ComplexType.
        if (!(type instanceof ComplexType))
            throw new IllegalArgumentException("Portlet must be of complex type.");
        mBase = base;
        mProvider = provider;
        final ComplexType baseType = (ComplexType)type;
        // Sets mFixedAttribute as a side effect, so it must run before the null check below.
        Collection newAttributeDefs = createFixedAttributes(baseType, portlet);
        // Fails when no attribute of the base type has the local name portletType.
        if (getFixedAttribute() == null) {
            throw new IllegalStateException("Portlet does not have portletType attribute.");
        }
        mType = new PortletComplexType(portlet, baseType, newAttributeDefs);
        QualifiedName baseQName = mBase.getQualifiedName();
        // The attribute name placed in the qualified name matches the one isPortletFixedAttribute
        // checks, and its value is the same portlet key.
        mQName = QualifiedName.getQualifiedName(baseQName.getNamespace(), baseQName.getName(), null, "portletType", PortletJDevDTUtils.generatePortletKey(portlet));
    }

    public QualifiedName getQualifiedName() {
        return mQName;
    }

    public Type getType() {
        return mType;
    }

    public String getDefaultValue() {
        return mBase.getDefaultValue();
    }

    public String getFixedValue() {
        return mBase.getFixedValue();
    }

    public boolean isAbstract() {
        return mBase.isAbstract();
    }

    public int getMinOccurs() {
        return mBase.getMinOccurs();
    }

    public int getMaxOccurs() {
        return mBase.getMaxOccurs();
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

    public SubstitutionGroup getSubstitutionGroup() {
        return mBase.getSubstitutionGroup();
    }

    public AttributeDef getFixedAttribute() {
        return mFixedAttribute;
    }

    protected boolean isPortletFixedAttribute(AttributeDef attrDef) {
        // Matches on the local name only, so a portletType attribute in any namespace qualifies.
        return "portletType".equals(attrDef.getQualifiedName().getName());
    }
    
    private Collection createFixedAttributes(ComplexType type, PortletDT portlet) {
        final Collection attributeDefs = type.getAttributeDefs();
        // Keeps the base order and size; only the matching entry is swapped for its wrapper.
        Collection newAttributeDefs = new ArrayList(attributeDefs.size());
        final Iterator attributeDefItor = attributeDefs.iterator();
        while (attributeDefItor.hasNext()) {
            AttributeDef attributeDef = (AttributeDef)attributeDefItor.next();
            if (isPortletFixedAttribute(attributeDef)) {
                // If several attributes match, each is wrapped and added, but mFixedAttribute
                // keeps the last one.
                mFixedAttribute = new PortletFixedAttributeDef(attributeDef, portlet);                
                newAttributeDefs.add(mFixedAttribute);
            }
            else {
                newAttributeDefs.add(attributeDef);
            }
        }
        return newAttributeDefs;
    }
}
