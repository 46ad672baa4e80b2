// Stand-in for the portal runtime's producer registration holder.
package oracle.adfinternal.model.portlet.manager;

public class ProviderRegistrationInfoDT {
  private int providerType;
  private String providerId;
  private String providerName;
  private boolean registered;
  private boolean dirty;

  public int getProviderType() { return providerType; }

  public void setProviderType(int providerType) { this.providerType = providerType; }

  public String getProviderId() { return providerId; }

  public void setProviderId(String providerId) { this.providerId = providerId; }

  public String getProviderName() { return providerName; }

  public void setProviderName(String providerName) { this.providerName = providerName; }

  public boolean isRegistered() { return registered; }

  public void setRegistered(boolean registered) { this.registered = registered; }

  public boolean isDirty() { return dirty; }

  public void setIsDirty(boolean dirty) { this.dirty = dirty; }
}
