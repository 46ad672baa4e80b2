// Stand-in for the portal runtime's registered WSRP producer.
package oracle.adfinternal.model.portlet.manager;

import java.util.ArrayList;
import java.util.Iterator;

public class WSRPProducerDT extends ProviderDT {
  WSRPProducerDT(PortletProviderManager manager, String id, String name, String connectionId) {
    super(manager, id, 2, name, connectionId);
  }

  /** A fresh iterator over the user categories, always in the producer's order. */
  public Iterator getUserCategories() {
    return new ArrayList<>(userCategories).iterator();
  }
}
