// Stand-in for the portal client's web producer registration holder.
package oracle.portlet.client.container.web;

public class WebProducerRegistrationInfo {
  private String subscriberId;

  public WebProducerRegistrationInfo() {}

  public String getSubscriberId() { return subscriberId; }

  public void setSubscriberId(String subscriberId) { this.subscriberId = subscriberId; }
}
