// Stand-in for the portal runtime's WSRP producer connection holder.
package oracle.adfinternal.model.portlet.manager;

import oracle.portlet.client.connection.wsrp.WSRPRegistrationProperty;

public class WSRPProducerConnectionInfoDT {
  private String id;
  private String url;
  private String proxyHost;
  private String proxyPort;
  private String tokenProfile;
  private String defaultUser;
  private String issuerName;
  private String tokenReference;
  private String keyStorePath;
  private String keyStorePassword;
  private String keyStoreType;
  private String signatureKeyAlias;
  private String signatureKeyPassword;
  private int timeout;
  private boolean dirty;
  private boolean refreshNeeded;
  private boolean dirtySecurity;
  private boolean dirtyKeyStorePath;
  private WSRPRegistrationProperty[] registrationProperties;

  public String getId() { return id; }

  void setId(String id) { this.id = id; }

  public String getUrl() { return url; }

  public void setUrl(String url) { this.url = url; }

  public String getProxyHost() { return proxyHost; }

  public void setProxyHost(String proxyHost) { this.proxyHost = proxyHost; }

  public String getProxyPort() { return proxyPort; }

  public void setProxyPort(String proxyPort) { this.proxyPort = proxyPort; }

  public String getTokenProfile() { return tokenProfile; }

  public void setTokenProfile(String tokenProfile) { this.tokenProfile = tokenProfile; }

  public String getDefaultUser() { return defaultUser; }

  public void setDefaultUser(String defaultUser) { this.defaultUser = defaultUser; }

  public String getIssuerName() { return issuerName; }

  public void setIssuerName(String issuerName) { this.issuerName = issuerName; }

  public String getTokenReference() { return tokenReference; }

  public void setTokenReference(String tokenReference) { this.tokenReference = tokenReference; }

  public String getKeyStorePath() { return keyStorePath; }

  public void setKeyStorePath(String keyStorePath) { this.keyStorePath = keyStorePath; }

  public String getKeyStorePassword() { return keyStorePassword; }

  public void setKeyStorePassword(String keyStorePassword) { this.keyStorePassword = keyStorePassword; }

  public String getKeyStoreType() { return keyStoreType; }

  public void setKeyStoreType(String keyStoreType) { this.keyStoreType = keyStoreType; }

  public String getSignatureKeyAlias() { return signatureKeyAlias; }

  public void setSignatureKeyAlias(String signatureKeyAlias) { this.signatureKeyAlias = signatureKeyAlias; }

  public String getSignatureKeyPassword() { return signatureKeyPassword; }

  public void setSignatureKeyPassword(String signatureKeyPassword) { this.signatureKeyPassword = signatureKeyPassword; }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) { this.timeout = timeout; }

  public boolean isDirty() { return dirty; }

  public void setIsDirty(boolean dirty) { this.dirty = dirty; }

  public boolean isRefreshNeeded() { return refreshNeeded; }

  public void setRefreshNeeded(boolean refreshNeeded) { this.refreshNeeded = refreshNeeded; }

  public boolean getIsDirtySecurity() { return dirtySecurity; }

  public void setIsDirtySecurity(boolean dirtySecurity) { this.dirtySecurity = dirtySecurity; }

  public boolean getIsDirtyKeyStorePath() { return dirtyKeyStorePath; }

  public void setIsDirtyKeyStorePath(boolean dirtyKeyStorePath) { this.dirtyKeyStorePath = dirtyKeyStorePath; }

  /** True when a token profile other than "None" is chosen. */
  public boolean supportsSecurity() {
    return tokenProfile != null && !"None".equals(tokenProfile);
  }

  public WSRPRegistrationProperty[] getRegistrationProperties() { return registrationProperties; }

  public void setRegistrationProperties(WSRPRegistrationProperty[] registrationProperties) {
    this.registrationProperties = registrationProperties;
  }
}
