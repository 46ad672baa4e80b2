/*
 * Implements the bali XML contextual action provider by printing a trace line to standard output
 * on construction and on each request, and returning null instead of an action list.
 */
package oracle.adfdtinternal.model.portlet.metadata;

import java.util.List;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.ContextualActionProvider;

import org.w3c.dom.Node;

public class PortletContextualActionProvider implements ContextualActionProvider
{
	public PortletContextualActionProvider()
	{
		System.out.println("In Ptl Ctx Action Provider..");
	}
	public List getContextualActions(XmlContext xmlContext,XmlKey baseKey,Node node)
	{
		System.out.println("In getContextual Actions..");
		return null;
	}

}
