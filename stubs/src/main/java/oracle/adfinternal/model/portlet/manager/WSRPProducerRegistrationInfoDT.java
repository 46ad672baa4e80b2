// Stand-in for the portal runtime's WSRP producer registration holder.
package oracle.adfinternal.model.portlet.manager;

public class WSRPProducerRegistrationInfoDT extends ProviderRegistrationInfoDT {
  public WSRPProducerRegistrationInfoDT() {
    setProviderType(2);
  }
}
