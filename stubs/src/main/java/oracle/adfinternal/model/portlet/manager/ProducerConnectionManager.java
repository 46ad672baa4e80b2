// Stand-in for the portal runtime's producer connection manager.
package oracle.adfinternal.model.portlet.manager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.NameNotFoundException;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfinternal.model.portlet.manager.exceptions.InvalidConfigException;
import oracle.portlet.client.connection.wsrp.WSRPRegistrationProperty;
import oracle.portlet.client.container.PortletConnectionException;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletHttpException;
import oracle.portlet.utils.PortletWSDLProcessingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Producer connections, each bound in the manager context's JNDI context under its id as a
 * HashMap<String,String> of attributes ("type" = "web" or "wsrp", "url", "proxyHost", ...).
 * Secured values go to the application's credential store, the Properties file credentials.properties
 * beside adf-config.xml (keys "<connection id>.<attribute>"), the store the design time publishes.
 */
public class ProducerConnectionManager {
  static final String TYPE_WEB = "web";
  static final String TYPE_WSRP = "wsrp";
  private static final String[] SECRETS = {"sharedKey", "keyStorePassword", "signatureKeyPassword"};
  private static final String REG_PROP = "registrationProperty.";
  private static final int DEFAULT_TIMEOUT_SECONDS = 20;

  private final PortletProviderManager manager;

  ProducerConnectionManager(PortletProviderManager manager) {
    this.manager = manager;
  }

  // ---- the add-in's calls ----

  /** A copy of the stored connection (type 1: WebProviderConnectionInfoDT, 2: WSRPProducerConnectionInfoDT); null when none. */
  public Object getProducerConnection(String connectionId, int producerType) throws PortletException {
    Map<String, String> c = readConnection(connectionId);
    if (c == null) {
      return null;
    }
    if (producerType == 1) {
      WebProviderConnectionInfoDT info = new WebProviderConnectionInfoDT();
      info.setId(connectionId);
      info.setUrl(c.get("url"));
      info.setServiceId(c.get("serviceId"));
      info.setProxyHost(c.get("proxyHost"));
      info.setProxyPort(c.get("proxyPort"));
      info.setExternalAppId(c.get("externalAppId"));
      info.setSubscriberId(c.get("subscriberId"));
      info.setSharedKey(c.get("sharedKey"));
      info.setTimeout(timeoutOf(c));
      info.setEstablishSession(Boolean.parseBoolean(c.get("establishSession")));
      return info;
    }
    WSRPProducerConnectionInfoDT info = new WSRPProducerConnectionInfoDT();
    info.setId(connectionId);
    info.setUrl(c.get("url"));
    info.setProxyHost(c.get("proxyHost"));
    info.setProxyPort(c.get("proxyPort"));
    info.setTimeout(timeoutOf(c));
    info.setTokenProfile(c.get("tokenProfile"));
    info.setDefaultUser(c.get("defaultUser"));
    info.setIssuerName(c.get("issuerName"));
    info.setTokenReference(c.get("tokenReference"));
    info.setKeyStorePath(c.get("keyStorePath"));
    info.setKeyStorePassword(c.get("keyStorePassword"));
    info.setKeyStoreType(c.get("keyStoreType"));
    info.setSignatureKeyAlias(c.get("signatureKeyAlias"));
    info.setSignatureKeyPassword(c.get("signatureKeyPassword"));
    info.setRegistrationProperties(registrationPropertiesOf(c));
    return info;
  }

  /** True only for a stored id; false for null. */
  public boolean connectionExists(String connectionId) {
    if (connectionId == null) {
      return false;
    }
    try {
      return readConnection(connectionId) != null;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean testUrl(WebProviderConnectionInfoDT info) {
    return info != null && reachable(info.getUrl(), info.getProxyHost(), info.getProxyPort(), info.getTimeout());
  }

  public boolean testUrl(WSRPProducerConnectionInfoDT info) {
    return info != null && reachable(info.getUrl(), info.getProxyHost(), info.getProxyPort(), info.getTimeout());
  }

  /** Stores a new web connection under a unique id derived from idPrefix and writes that id into info. */
  public void createWebProducerConnection(WebProviderConnectionInfoDT info, String idPrefix) throws PortletException {
    requireUrl(info.getUrl());
    String id = uniqueId(idPrefix);
    info.setId(id);
    writeConnection(id, webAttributes(info));
  }

  public void updateWebProducerConnection(WebProviderConnectionInfoDT info) throws PortletException {
    requireStored(info.getId());
    requireUrl(info.getUrl());
    writeConnection(info.getId(), webAttributes(info));
  }

  public void deleteWebProducerConnection(String connectionId) throws PortletException {
    removeConnection(connectionId);
  }

  /**
   * Stores a new WSRP connection (unique id from idPrefix, written into info), then reads the
   * producer's registration properties into info; PortletHttpException when it cannot be reached.
   */
  public void createWSRPProducerConnection(WSRPProducerConnectionInfoDT info, String idPrefix) throws PortletException {
    requireUrl(info.getUrl());
    String id = uniqueId(idPrefix);
    info.setId(id);
    Map<String, String> attrs = wsrpAttributes(info, null, true);
    writeConnection(id, attrs);
    Document desc = fetchForRegistration(attrs);
    checkType(desc, TYPE_WSRP);
    info.setRegistrationProperties(readRegistrationProperties(desc, null));
    writeConnection(id, wsrpAttributes(info, null, true));
  }

  /** Overwrites the stored connection; security values only with updateSecurity; re-reads registration properties when the URL changed. */
  public void updateWsrpProducerConnection(WSRPProducerConnectionInfoDT info, boolean updateSecurity, boolean finalSave)
      throws PortletException {
    Map<String, String> old = requireStored(info.getId());
    requireUrl(info.getUrl());
    boolean urlChanged = !info.getUrl().equals(old.get("url"));
    if (urlChanged || info.getRegistrationProperties() == null) {
      Map<String, String> probe = wsrpAttributes(info, old, updateSecurity);
      Document desc = fetchForRegistration(probe);
      checkType(desc, TYPE_WSRP);
      info.setRegistrationProperties(readRegistrationProperties(desc, info.getRegistrationProperties()));
    }
    writeConnection(info.getId(), wsrpAttributes(info, old, updateSecurity));
  }

  public void deleteWsrpProducerConnection(String connectionId) throws PortletException {
    removeConnection(connectionId);
  }

  /** True when the producer answers with its description; PortletConnectionException when it cannot connect. */
  public boolean checkConnection(String connectionId, int producerType) throws PortletException {
    Map<String, String> c = readConnection(connectionId);
    if (c == null) {
      throw new PortletConnectionException("No producer connection named " + connectionId + ".");
    }
    fetchDescription(c);
    return true;
  }

  // ---- storage ----

  Map<String, String> readConnection(String id) throws PortletException {
    if (id == null) {
      return null;
    }
    Object bound;
    try {
      bound = manager.getContext().getConnectionsContext().lookup(id);
    } catch (NameNotFoundException e) {
      return null;
    } catch (Exception e) {
      throw new PortletException("Cannot read producer connection " + id + ": " + e.getMessage(), e);
    }
    if (!(bound instanceof Map)) {
      return null;
    }
    Map<String, String> attrs = new HashMap<>();
    for (Object o : ((Map) bound).entrySet()) {
      Map.Entry e = (Map.Entry) o;
      if (e.getKey() != null && e.getValue() != null) {
        attrs.put(e.getKey().toString(), e.getValue().toString());
      }
    }
    Properties secrets = loadStore(credentialStore());
    for (String key : SECRETS) {
      String value = secrets.getProperty(id + "." + key);
      if (value != null) {
        attrs.put(key, value);
      }
    }
    return attrs;
  }

  void writeConnection(String id, Map<String, String> attrs) throws PortletException {
    HashMap<String, String> bound = new HashMap<>(attrs);
    File store = credentialStore();
    Properties secrets = loadStore(store);
    for (String key : SECRETS) {
      String value = bound.remove(key);
      if (value != null && value.length() > 0) {
        secrets.setProperty(id + "." + key, value);
      } else {
        secrets.remove(id + "." + key);
      }
    }
    saveStore(store, secrets);
    try {
      manager.getContext().getConnectionsContext().rebind(id, bound);
    } catch (Exception e) {
      throw new PortletException("Cannot store producer connection " + id + ": " + e.getMessage(), e);
    }
  }

  void removeConnection(String id) throws PortletException {
    if (id == null) {
      return;
    }
    try {
      manager.getContext().getConnectionsContext().unbind(id);
    } catch (NameNotFoundException e) {
      // already gone
    } catch (Exception e) {
      throw new PortletException("Cannot remove producer connection " + id + ": " + e.getMessage(), e);
    }
    File store = credentialStore();
    if (store.isFile()) {
      Properties secrets = loadStore(store);
      boolean changed = false;
      for (String key : SECRETS) {
        changed |= secrets.remove(id + "." + key) != null;
      }
      if (changed) {
        saveStore(store, secrets);
      }
    }
  }

  private File credentialStore() throws PortletException {
    try {
      return new File(PortletProviderManager.adfConfigFile(manager.getContext()).getParentFile(), "credentials.properties");
    } catch (InvalidConfigException e) {
      throw new PortletException(e.getMessage(), e);
    }
  }

  private static Properties loadStore(File store) throws PortletException {
    Properties p = new Properties();
    if (store.isFile()) {
      try (InputStream in = new FileInputStream(store)) {
        p.load(in);
      } catch (IOException e) {
        throw new PortletException("Cannot read the credential store " + store + ": " + e.getMessage(), e);
      }
    }
    return p;
  }

  private static void saveStore(File store, Properties p) throws PortletException {
    try {
      if (store.getParentFile() != null) {
        store.getParentFile().mkdirs();
      }
      try (OutputStream out = new FileOutputStream(store)) {
        p.store(out, "producer connection secrets");
      }
    } catch (IOException e) {
      throw new PortletException("Cannot write the credential store " + store + ": " + e.getMessage(), e);
    }
  }

  private String uniqueId(String idPrefix) throws PortletException {
    String base = idPrefix == null || idPrefix.length() == 0 ? "ProducerConnection" : idPrefix;
    String id = base;
    for (int n = 1; readConnection(id) != null; n++) {
      id = base + n;
    }
    return id;
  }

  private Map<String, String> requireStored(String id) throws PortletException {
    Map<String, String> c = readConnection(id);
    if (c == null) {
      throw new PortletException("No producer connection named " + id + ".");
    }
    return c;
  }

  private static void requireUrl(String url) throws PortletException {
    if (url == null || url.trim().length() == 0) {
      throw new PortletException("The producer URL is missing.");
    }
    try {
      new URL(url.trim());
    } catch (IOException e) {
      throw new PortletException("The producer URL is not valid: " + url, e);
    }
  }

  private static Map<String, String> webAttributes(WebProviderConnectionInfoDT info) {
    Map<String, String> a = new HashMap<>();
    a.put("type", TYPE_WEB);
    put(a, "url", info.getUrl() == null ? null : info.getUrl().trim());
    put(a, "serviceId", info.getServiceId());
    put(a, "proxyHost", info.getProxyHost());
    put(a, "proxyPort", info.getProxyPort());
    put(a, "externalAppId", info.getExternalAppId());
    put(a, "subscriberId", info.getSubscriberId());
    put(a, "sharedKey", info.getSharedKey());
    a.put("timeout", String.valueOf(info.getTimeout()));
    a.put("establishSession", String.valueOf(info.getEstablishSession()));
    return a;
  }

  private static Map<String, String> wsrpAttributes(WSRPProducerConnectionInfoDT info, Map<String, String> old,
      boolean withSecurity) {
    Map<String, String> a = new HashMap<>();
    a.put("type", TYPE_WSRP);
    put(a, "url", info.getUrl() == null ? null : info.getUrl().trim());
    put(a, "proxyHost", info.getProxyHost());
    put(a, "proxyPort", info.getProxyPort());
    a.put("timeout", String.valueOf(info.getTimeout()));
    String[] security = {"tokenProfile", "defaultUser", "issuerName", "tokenReference", "keyStorePath",
        "keyStorePassword", "keyStoreType", "signatureKeyAlias", "signatureKeyPassword"};
    if (withSecurity) {
      put(a, "tokenProfile", info.getTokenProfile());
      if (info.supportsSecurity()) {
        put(a, "defaultUser", info.getDefaultUser());
        put(a, "issuerName", info.getIssuerName());
        put(a, "tokenReference", info.getTokenReference());
        put(a, "keyStorePath", info.getKeyStorePath());
        put(a, "keyStorePassword", info.getKeyStorePassword());
        put(a, "keyStoreType", info.getKeyStoreType());
        put(a, "signatureKeyAlias", info.getSignatureKeyAlias());
        put(a, "signatureKeyPassword", info.getSignatureKeyPassword());
      }
    } else if (old != null) {
      for (String key : security) {
        put(a, key, old.get(key));
      }
    }
    WSRPRegistrationProperty[] props = info.getRegistrationProperties();
    if (props != null) {
      for (int i = 0; i < props.length; i++) {
        if (props[i] != null) {
          put(a, REG_PROP + i + ".name", props[i].getPropertyName());
          put(a, REG_PROP + i + ".label", props[i].getPropertyLabel());
          put(a, REG_PROP + i + ".hint", props[i].getPropertyHint());
          put(a, REG_PROP + i + ".value", props[i].getPropertyValue());
        }
      }
    }
    return a;
  }

  private static void put(Map<String, String> a, String key, String value) {
    if (value != null) {
      a.put(key, value);
    }
  }

  static WSRPRegistrationProperty[] registrationPropertiesOf(Map<String, String> c) {
    List<WSRPRegistrationProperty> list = new ArrayList<>();
    for (int i = 0; c.containsKey(REG_PROP + i + ".name"); i++) {
      list.add(new WSRPRegistrationProperty(c.get(REG_PROP + i + ".name"), c.get(REG_PROP + i + ".label"),
          c.get(REG_PROP + i + ".hint"), c.get(REG_PROP + i + ".value")));
    }
    return list.toArray(new WSRPRegistrationProperty[0]);
  }

  /** The description's registrationProperty entries, keeping values the user already typed. */
  static WSRPRegistrationProperty[] readRegistrationProperties(Document desc, WSRPRegistrationProperty[] previous) {
    Map<String, String> values = new HashMap<>();
    if (previous != null) {
      for (WSRPRegistrationProperty p : previous) {
        if (p != null && p.getPropertyName() != null) {
          values.put(p.getPropertyName(), p.getPropertyValue());
        }
      }
    }
    List<WSRPRegistrationProperty> list = new ArrayList<>();
    NodeList nodes = desc.getDocumentElement().getElementsByTagName("registrationProperty");
    for (int i = 0; i < nodes.getLength(); i++) {
      Element e = (Element) nodes.item(i);
      String name = e.getAttribute("name");
      list.add(new WSRPRegistrationProperty(name, attr(e, "label"), attr(e, "hint"), values.get(name)));
    }
    return list.toArray(new WSRPRegistrationProperty[0]);
  }

  static String attr(Element e, String name) {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  static int timeoutOf(Map<String, String> c) {
    try {
      return Integer.parseInt(c.get("timeout"));
    } catch (RuntimeException e) {
      return 0;
    }
  }

  // ---- HTTP (producer stand-in protocol) ----

  /** GET the connection's URL and parse the <producer> description. */
  static Document fetchDescription(Map<String, String> c) throws PortletException {
    byte[] body = request(c, c.get("url"), "GET", null);
    Document doc = parse(body, c.get("url"));
    if (!"producer".equals(doc.getDocumentElement().getTagName())) {
      throw new PortletWSDLProcessingException("The description at " + c.get("url") + " is not a producer description.");
    }
    return doc;
  }

  /** Like fetchDescription, but an unreachable producer is a PortletHttpException (registration paths). */
  static Document fetchForRegistration(Map<String, String> c) throws PortletException {
    try {
      return fetchDescription(c);
    } catch (PortletConnectionException e) {
      throw new PortletHttpException(e.getMessage(), e);
    }
  }

  static void checkType(Document desc, String expected) throws PortletWSDLProcessingException {
    String type = desc.getDocumentElement().getAttribute("type");
    String wanted = TYPE_WSRP.equals(expected) ? "wsrp" : "pdk";
    if (type.length() > 0 && !type.equals(wanted)) {
      throw new PortletWSDLProcessingException("The producer is of type \"" + type + "\", not \"" + wanted + "\".");
    }
  }

  /** POST to <producer base URL>/<action>?<query>; the response parsed as XML. */
  static Document post(Map<String, String> c, String action, Map<String, String> query, Map<String, String> form)
      throws PortletException {
    String url = baseUrl(c.get("url")) + "/" + action + encode(query, "?");
    byte[] body = request(c, url, "POST", encode(form, ""));
    return parse(body, url);
  }

  static String baseUrl(String url) {
    String u = url.trim();
    int q = u.indexOf('?');
    if (q >= 0) {
      u = u.substring(0, q);
    }
    while (u.endsWith("/")) {
      u = u.substring(0, u.length() - 1);
    }
    return u;
  }

  private static String encode(Map<String, String> values, String lead) {
    if (values == null || values.isEmpty()) {
      return "";
    }
    StringBuilder sb = new StringBuilder(lead);
    for (Map.Entry<String, String> e : values.entrySet()) {
      if (e.getValue() == null) {
        continue;
      }
      if (sb.length() > lead.length()) {
        sb.append('&');
      }
      sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
          .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
    }
    return sb.length() == lead.length() ? "" : sb.toString();
  }

  private static byte[] request(Map<String, String> c, String url, String method, String form) throws PortletException {
    HttpURLConnection http = null;
    try {
      http = open(url, c.get("proxyHost"), c.get("proxyPort"), timeoutOf(c));
      http.setRequestMethod(method);
      if (form != null) {
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        byte[] out = form.getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = http.getOutputStream()) {
          os.write(out);
        }
      }
      int status = http.getResponseCode();
      if (status >= 400) {
        throw new PortletHttpException("The producer at " + url + " answered HTTP " + status + ".");
      }
      try (InputStream in = http.getInputStream()) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
      }
    } catch (PortletException e) {
      throw e;
    } catch (IOException | IllegalArgumentException e) {
      throw new PortletConnectionException("Cannot connect to the producer at " + url + ": " + e, e);
    } finally {
      if (http != null) {
        http.disconnect();
      }
    }
  }

  private static HttpURLConnection open(String url, String proxyHost, String proxyPort, int timeoutSeconds)
      throws IOException {
    if (url == null) {
      throw new IOException("no URL");
    }
    URL u = new URL(url.trim());
    Proxy proxy = Proxy.NO_PROXY;
    if (proxyHost != null && proxyHost.trim().length() > 0) {
      int port = 80;
      try {
        port = Integer.parseInt(proxyPort.trim());
      } catch (RuntimeException e) {
        // default port
      }
      proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost.trim(), port));
    }
    HttpURLConnection http = (HttpURLConnection) u.openConnection(proxy);
    int ms = (timeoutSeconds > 0 ? timeoutSeconds : DEFAULT_TIMEOUT_SECONDS) * 1000;
    http.setConnectTimeout(ms);
    http.setReadTimeout(ms);
    http.setUseCaches(false);
    return http;
  }

  private static boolean reachable(String url, String proxyHost, String proxyPort, int timeout) {
    HttpURLConnection http = null;
    try {
      http = open(url, proxyHost, proxyPort, timeout);
      return http.getResponseCode() < 400;
    } catch (Exception e) {
      return false;
    } finally {
      if (http != null) {
        http.disconnect();
      }
    }
  }

  private static Document parse(byte[] body, String url) throws PortletWSDLProcessingException {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setExpandEntityReferences(false);
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    } catch (Exception e) {
      throw new PortletWSDLProcessingException("The producer at " + url + " sent a response that does not parse: "
          + e.getMessage(), e);
    }
  }
}
