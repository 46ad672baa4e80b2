// Stand-in for the portal runtime's web producer registration holder.
package oracle.adfinternal.model.portlet.manager;

import oracle.portlet.client.container.web.WebProducerRegistrationInfo;

public class WebProviderRegistrationInfoDT extends ProviderRegistrationInfoDT {
  private WebProducerRegistrationInfo registrationInfo;

  public WebProviderRegistrationInfoDT() {
    setProviderType(1);
  }

  public WebProducerRegistrationInfo getRegistrationInfo() { return registrationInfo; }

  public void setRegistrationInfo(WebProducerRegistrationInfo registrationInfo) {
    this.registrationInfo = registrationInfo;
  }
}
