// Stand-in for the portal runtime's web producer connection holder.
package oracle.adfinternal.model.portlet.manager;

public class WebProviderConnectionInfoDT {
  private String id;
  private String url;
  private String serviceId;
  private String proxyHost;
  private String proxyPort;
  private String externalAppId;
  private String subscriberId;
  private String sharedKey;
  private int timeout;
  private boolean establishSession;
  private boolean dirty;
  private boolean refreshNeeded;

  public String getId() { return id; }

  void setId(String id) { this.id = id; }

  public String getUrl() { return url; }

  public void setUrl(String url) { this.url = url; }

  public String getServiceId() { return serviceId; }

  public void setServiceId(String serviceId) { this.serviceId = serviceId; }

  public String getProxyHost() { return proxyHost; }

  public void setProxyHost(String proxyHost) { this.proxyHost = proxyHost; }

  public String getProxyPort() { return proxyPort; }

  public void setProxyPort(String proxyPort) { this.proxyPort = proxyPort; }

  public String getExternalAppId() { return externalAppId; }

  public void setExternalAppId(String externalAppId) { this.externalAppId = externalAppId; }

  public String getSubscriberId() { return subscriberId; }

  public void setSubscriberId(String subscriberId) { this.subscriberId = subscriberId; }

  public String getSharedKey() { return sharedKey; }

  public void setSharedKey(String sharedKey) { this.sharedKey = sharedKey; }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) { this.timeout = timeout; }

  public boolean getEstablishSession() { return establishSession; }

  public void setEstablishSession(boolean establishSession) { this.establishSession = establishSession; }

  public boolean isDirty() { return dirty; }

  public void setIsDirty(boolean dirty) { this.dirty = dirty; }

  public boolean isRefreshNeeded() { return refreshNeeded; }

  public void setRefreshNeeded(boolean refreshNeeded) { this.refreshNeeded = refreshNeeded; }

  /** True when a value must go to the credential store (a non-empty shared key). */
  public boolean hasSecuredAttributes() {
    return sharedKey != null && sharedKey.length() > 0;
  }
}
