// Stand-in for the portal runtime's WSRP portlet.
package oracle.adfinternal.model.portlet.manager;

import java.util.List;

import oracle.portlet.client.container.PublicParameterDef;

public class WSRPPortletDT extends PortletDT {
  WSRPPortletDT(String id, String name, String defaultTitle, ProviderDT producer, String remoteId, String offeredId,
      List<PublicParameterDef> publicParameters) {
    super(id, name, defaultTitle, producer, remoteId, offeredId, publicParameters);
  }
}
