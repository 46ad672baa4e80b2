// Stand-in for the portal runtime's portlet (offered portlet or portlet instance).
package oracle.adfinternal.model.portlet.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PublicParameterDef;

public class PortletDT {
  final String id;
  final String name;
  final String defaultTitle;
  final ProviderDT producer;
  /** The producer's own id of the portlet (offered) or of the instance (clone). */
  final String remoteId;
  /** For an instance: the client id of its offered portlet; null for an offered portlet. */
  final String offeredId;
  final List<PublicParameterDef> publicParameters;

  PortletDT(String id, String name, String defaultTitle, ProviderDT producer, String remoteId, String offeredId,
      List<PublicParameterDef> publicParameters) {
    this.id = id;
    this.name = name == null ? id : name;
    this.defaultTitle = defaultTitle == null ? "" : defaultTitle;
    this.producer = producer;
    this.remoteId = remoteId;
    this.offeredId = offeredId;
    this.publicParameters = publicParameters == null ? new ArrayList<>() : publicParameters;
  }

  public String getId() { return id; }

  public String getName() { return name; }

  public String getDefaultTitle() { return defaultTitle; }

  public ProviderDT getProducer() { return producer; }

  /** The public parameters; an instance has those of its offered portlet. */
  public Iterator getPublicParameterDefs() throws PortletException {
    if (offeredId != null) {
      PortletDT offered = producer.offered.get(offeredId);
      if (offered != null) {
        return offered.getPublicParameterDefs();
      }
    }
    return new ArrayList<>(publicParameters).iterator();
  }

  public String toString() { return id; }
}
