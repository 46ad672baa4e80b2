// Stand-in for the portal runtime's producer manager.
package oracle.adfinternal.model.portlet.manager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.portlet.manager.events.PortletProviderChangeEvent;
import oracle.adfinternal.model.portlet.manager.events.PortletProviderChangeListener;
import oracle.adfinternal.model.portlet.manager.exceptions.InvalidConfigException;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.adfinternal.model.portlet.manager.utils.LogUtil;
import oracle.adfinternal.model.portlet.manager.utils.PortletUtils;
import oracle.portlet.client.connection.wsrp.WSRPRegistrationProperty;
import oracle.portlet.client.container.PortletConnectionException;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletHttpException;
import oracle.portlet.client.container.PublicParameterDef;
import oracle.portlet.client.container.web.WebProducerRegistrationInfo;
import oracle.portlet.client.container.wsrp.WSRPUserCategory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One manager per application. Connections go through ProducerConnectionManager (the context's
 * JNDI context); producer metadata lives in XML files under
 * <mds>/oracle/adf/portlet/<producerId>/ (producer.xml, portlets.xml, instances.xml,
 * userCategories.xml), where <workspace> is three levels above the adf-config.xml file
 * (<workspace>/.adf/META-INF/adf-config.xml) named by getContext().getADFConfigURL(), and "mds"
 * is the metadata-store path that file names (relative to <workspace>, or absolute).
 */
public class PortletProviderManager {
  public static final String PORTLET_STORE_PATH = "oracle/adf/portlet";
  private static final String OFFERED_PREFIX = "offeredPortlets_";
  private static final Map<String, PortletProviderManager> INSTANCES = new HashMap<>();
  private static final ADFLogger LOG = LogUtil.getLogger();

  private final PortletProviderManagerContext context;
  private final File storeDir;
  private final Map<String, ProviderDT> providers = new LinkedHashMap<>();
  private final List<PortletProviderChangeListener> listeners = new CopyOnWriteArrayList<>();
  private final ProducerConnectionManager connections;

  private PortletProviderManager(String appName, PortletProviderManagerContext context) throws Exception {
    this.context = context;
    this.storeDir = new File(mdsDirectory(context), PORTLET_STORE_PATH);
    this.connections = new ProducerConnectionManager(this);
    load();
  }

  public static PortletProviderManager getOrCreateInstance(String appName, PortletProviderManagerContext ctx)
      throws Exception {
    synchronized (INSTANCES) {
      PortletProviderManager mgr = INSTANCES.get(appName);
      if (mgr == null) {
        mgr = new PortletProviderManager(appName, ctx);
        INSTANCES.put(appName, mgr);
      }
      return mgr;
    }
  }

  /** The metadata-store folder: <workspace>/mds, the workspace found from the adf-config.xml location. */
  static File mdsDirectory(PortletProviderManagerContext ctx) throws InvalidConfigException {
    File file = adfConfigFile(ctx);
    File metaInf = file.getParentFile();
    File adf = metaInf == null ? null : metaInf.getParentFile();
    File workspace = adf == null ? null : adf.getParentFile();
    if (workspace == null) {
      throw new InvalidConfigException("adf-config.xml is not inside <workspace>/.adf/META-INF: " + file);
    }
    String path = metadataStorePath(file);
    return new File(path).isAbsolute() ? new File(path) : new File(workspace, path);
  }

  /** The application's adf-config.xml file. */
  static File adfConfigFile(PortletProviderManagerContext ctx) throws InvalidConfigException {
    String cfg;
    try {
      cfg = ctx.getADFConfigURL();
    } catch (Exception e) {
      throw new InvalidConfigException("The application configuration (adf-config.xml) is not available: "
          + e.getMessage(), e);
    }
    if (cfg == null) {
      throw new InvalidConfigException("The application has no adf-config.xml.");
    }
    File file;
    try {
      file = cfg.startsWith("file:") ? new File(new URL(cfg).toURI()) : new File(cfg);
    } catch (Exception e) {
      try {
        file = new File(new URL(cfg).getPath());
      } catch (IOException e2) {
        throw new InvalidConfigException("Cannot read the adf-config.xml location " + cfg, e2);
      }
    }
    return file.getAbsoluteFile();
  }

  /** The metadata-store path named in adf-config.xml (<metadata-store path="..."/>), "mds" when none. */
  private static String metadataStorePath(File adfConfig) {
    try {
      if (adfConfig.isFile()) {
        NodeList stores = parse(adfConfig).getElementsByTagName("metadata-store");
        if (stores.getLength() > 0) {
          String path = ((Element) stores.item(0)).getAttribute("path").trim();
          if (path.length() > 0) {
            return path;
          }
        }
      }
    } catch (Exception e) {
      LOG.logp(Level.WARNING, PortletProviderManager.class.getName(), "metadataStorePath",
          "cannot read " + adfConfig + "; using the mds folder", e);
    }
    return "mds";
  }

  public PortletProviderManagerContext getContext() { return context; }

  public ProducerConnectionManager getProducerConnectionManager() { return connections; }

  public synchronized Iterator getPortletProviders() {
    return new ArrayList<>(providers.values()).iterator();
  }

  public synchronized ProviderDT getPortletProvider(String id) throws Exception {
    ProviderDT p = id == null ? null : providers.get(id);
    if (p == null) {
      throw new PortletException("No registered producer with id " + id + ".");
    }
    return p;
  }

  public synchronized List getPortletProducerIds() {
    return new ArrayList<>(providers.keySet());
  }

  /** Takes offered-portlet ids and portlet-instance ids. */
  public synchronized PortletDT getPortlet(String id) throws Exception {
    for (ProviderDT p : providers.values()) {
      PortletDT d = p.offered.get(id);
      if (d == null) {
        d = p.instances.get(id);
      }
      if (d != null) {
        return d;
      }
    }
    throw new PortletException("No portlet with id " + id + ".");
  }

  /** The producer's portlet instances. */
  public Iterator getPortlets(String producerId) throws Exception {
    ProviderDT p = getPortletProvider(producerId);
    synchronized (this) {
      return new ArrayList<>(p.instances.values()).iterator();
    }
  }

  // ---- registration ----

  public ProviderDT registerPortletProvider(ProviderRegistrationInfoDT regInfo, String connectionId) throws Exception {
    Map<String, String> conn = connections.readConnection(connectionId);
    if (conn == null) {
      throw new PortletException("No producer connection named " + connectionId + ".");
    }
    int type = ProducerConnectionManager.TYPE_WSRP.equals(conn.get("type")) ? 2
        : ProducerConnectionManager.TYPE_WEB.equals(conn.get("type")) ? 1 : regInfo.getProviderType();
    String typeName = type == 2 ? ProducerConnectionManager.TYPE_WSRP : ProducerConnectionManager.TYPE_WEB;
    Document desc = ProducerConnectionManager.fetchForRegistration(conn);
    ProducerConnectionManager.checkType(desc, typeName);

    Map<String, String> form = new LinkedHashMap<>();
    if (type == 2) {
      for (WSRPRegistrationProperty prop : ProducerConnectionManager.registrationPropertiesOf(conn)) {
        if (prop.getPropertyName() != null && prop.getPropertyValue() != null) {
          form.put(prop.getPropertyName(), prop.getPropertyValue());
        }
      }
    } else {
      String subscriber = conn.get("subscriberId");
      if (regInfo instanceof WebProviderRegistrationInfoDT) {
        WebProducerRegistrationInfo web = ((WebProviderRegistrationInfoDT) regInfo).getRegistrationInfo();
        if (web != null && web.getSubscriberId() != null) {
          subscriber = web.getSubscriberId();
        }
      }
      putIfSet(form, "subscriberId", subscriber);
      putIfSet(form, "serviceId", conn.get("serviceId"));
    }
    String handle;
    try {
      Element reg = ProducerConnectionManager.post(conn, "register", null, form).getDocumentElement();
      handle = reg.getAttribute("handle");
    } catch (PortletConnectionException e) {
      throw new PortletHttpException(e.getMessage(), e);
    }

    String name = regInfo.getProviderName();
    if (name == null || name.trim().length() == 0) {
      name = desc.getDocumentElement().getAttribute("name");
    }
    if (name == null || name.length() == 0) {
      name = connectionId;
    }
    ProviderDT provider;
    synchronized (this) {
      String id = uniqueProducerId(name);
      provider = type == 2 ? new WSRPProducerDT(this, id, name, connectionId)
          : new WebProviderDT(this, id, name, connectionId);
      provider.registrationHandle = handle;
      provider.registrationProperties.putAll(form);
      applyDescription(provider, desc);
      save(provider);
      providers.put(id, provider);
    }
    regInfo.setProviderId(provider.getId());
    fire(provider, PortletProviderChangeEvent.ADDED);
    return provider;
  }

  public PortletDT copyPortlet(String offeredId, String newName, String newId) throws Exception {
    PortletDT offered = null;
    synchronized (this) {
      for (ProviderDT p : providers.values()) {
        if (p.offered.containsKey(offeredId)) {
          offered = p.offered.get(offeredId);
        }
      }
    }
    if (offered == null) {
      throw new PortletException("No offered portlet with id " + offeredId + ".");
    }
    ProviderDT p = offered.producer;
    Map<String, String> conn = requireConnection(p);
    Map<String, String> query = new LinkedHashMap<>();
    query.put("portlet", offered.remoteId);
    query.put("handle", p.registrationHandle);
    String remoteId = ProducerConnectionManager.post(conn, "clone", query, null).getDocumentElement().getAttribute("id");
    synchronized (this) {
      String id = newId != null && newId.length() > 0 ? newId : uniqueInstanceId(offered);
      PortletDT instance = p.type == 2
          ? new WSRPPortletDT(id, newName, offered.defaultTitle, p, remoteId, offered.id, null)
          : new PortletDT(id, newName, offered.defaultTitle, p, remoteId, offered.id, null);
      p.instances.put(id, instance);
      save(p);
      return instance;
    }
  }

  // ---- listeners ----

  public boolean isListenerTypeRegistered(String listenerClassName) {
    for (PortletProviderChangeListener l : listeners) {
      if (l.getClass().getName().equals(listenerClassName)) {
        return true;
      }
    }
    return false;
  }

  public void addProviderListener(PortletProviderChangeListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeProviderListener(PortletProviderChangeListener listener) throws PortletDTException {
    if (!listeners.remove(listener)) {
      throw new PortletDTException("The producer listener is not registered.");
    }
  }

  private void fire(ProviderDT provider, int action) {
    PortletProviderChangeEvent event = new PortletProviderChangeEvent(provider, action);
    for (PortletProviderChangeListener l : listeners) {
      try {
        l.provChanged(event);
      } catch (RuntimeException e) {
        LOG.logp(Level.WARNING, PortletProviderManager.class.getName(), "fire", "producer listener failed", e);
      }
    }
  }

  // ---- operations of ProviderDT ----

  void deleteProvider(ProviderDT p, boolean force) throws PortletException {
    try {
      Map<String, String> conn = requireConnection(p);
      Map<String, String> query = new LinkedHashMap<>();
      query.put("handle", p.registrationHandle);
      ProducerConnectionManager.post(conn, "deregister", query, null);
    } catch (PortletException e) {
      if (!force) {
        throw e;
      }
    }
    try {
      connections.removeConnection(p.connectionId);
    } catch (PortletException e) {
      if (!force) {
        throw e;
      }
    }
    synchronized (this) {
      deleteTree(new File(storeDir, p.id));
      providers.remove(p.id);
    }
    fire(p, PortletProviderChangeEvent.DELETED);
  }

  void refreshProvider(ProviderDT p) throws PortletException {
    Map<String, String> conn = requireConnection(p);
    Document desc = ProducerConnectionManager.fetchDescription(conn);
    ProducerConnectionManager.checkType(desc, p.type == 2 ? ProducerConnectionManager.TYPE_WSRP
        : ProducerConnectionManager.TYPE_WEB);
    synchronized (this) {
      applyDescription(p, desc);
      save(p);
    }
    fire(p, PortletProviderChangeEvent.REFRESHED);
  }

  void updateProvider(ProviderDT p, ProviderRegistrationInfoDT regInfo) throws PortletException {
    synchronized (this) {
      String name = regInfo == null ? null : regInfo.getProviderName();
      if (name != null && name.trim().length() > 0) {
        p.name = name;
      }
      save(p);
    }
    fire(p, PortletProviderChangeEvent.MODIFIED);
  }

  private Map<String, String> requireConnection(ProviderDT p) throws PortletException {
    Map<String, String> conn = connections.readConnection(p.connectionId);
    if (conn == null) {
      throw new PortletConnectionException("The connection " + p.connectionId + " of producer " + p.getName()
          + " no longer exists.");
    }
    return conn;
  }

  // ---- description ----

  /** Replaces the offered portlets and user categories from the description (roles kept by category id). */
  private void applyDescription(ProviderDT p, Document desc) {
    Element root = desc.getDocumentElement();
    p.offered.clear();
    NodeList portlets = root.getElementsByTagName("portlet");
    for (int i = 0; i < portlets.getLength(); i++) {
      Element e = (Element) portlets.item(i);
      String remoteId = e.getAttribute("id");
      List<PublicParameterDef> params = new ArrayList<>();
      NodeList pp = e.getElementsByTagName("publicParameter");
      for (int j = 0; j < pp.getLength(); j++) {
        params.add(new PublicParameterDef(((Element) pp.item(j)).getAttribute("name")));
      }
      String id = OFFERED_PREFIX + p.id + "_" + PortletUtils.toValidIDStr(remoteId);
      String name = e.hasAttribute("name") ? e.getAttribute("name") : remoteId;
      String title = e.getAttribute("title");
      p.offered.put(id, p.type == 2 ? new WSRPPortletDT(id, name, title, p, remoteId, null, params)
          : new PortletDT(id, name, title, p, remoteId, null, params));
    }
    Map<String, List> roles = new HashMap<>();
    for (WSRPUserCategory c : p.userCategories) {
      roles.put(c.getId(), c.getConsumerRoles());
    }
    p.userCategories.clear();
    NodeList cats = root.getElementsByTagName("userCategory");
    for (int i = 0; i < cats.getLength(); i++) {
      Element e = (Element) cats.item(i);
      String id = e.getAttribute("id");
      p.userCategories.add(newCategory(p, id, ProducerConnectionManager.attr(e, "name"),
          ProducerConnectionManager.attr(e, "description"), roles.get(id)));
    }
  }

  private WSRPUserCategory newCategory(ProviderDT p, String id, String name, String description, List roles) {
    return new WSRPUserCategory(id, name, description, roles, () -> {
      synchronized (this) {
        try {
          save(p);
        } catch (PortletException e) {
          throw new IllegalStateException(e.getMessage(), e);
        }
      }
    });
  }

  private String uniqueProducerId(String name) {
    String base = PortletUtils.toValidIDStr(name);
    String id = base;
    for (int n = 1; providers.containsKey(id) || new File(storeDir, id).exists(); n++) {
      id = base + n;
    }
    return id;
  }

  private String uniqueInstanceId(PortletDT offered) {
    String base = "ap_" + offered.producer.id + "_" + PortletUtils.toValidIDStr(offered.remoteId);
    String id = base;
    for (int n = 1; offered.producer.instances.containsKey(id); n++) {
      id = base + "_" + n;
    }
    return id;
  }

  private static void putIfSet(Map<String, String> m, String key, String value) {
    if (value != null && value.length() > 0) {
      m.put(key, value);
    }
  }

  // ---- files ----

  private void save(ProviderDT p) throws PortletException {
    File dir = new File(storeDir, p.id);
    try {
      Document d = newDocument();
      Element root = d.createElement("producer");
      d.appendChild(root);
      root.setAttribute("id", p.id);
      root.setAttribute("name", p.getName());
      root.setAttribute("type", String.valueOf(p.type));
      root.setAttribute("connectionId", p.connectionId);
      setIfSet(root, "registrationHandle", p.registrationHandle);
      String order = String.valueOf(System.currentTimeMillis());
      File existing = new File(dir, "producer.xml");
      if (existing.isFile()) {
        String old = parse(existing).getDocumentElement().getAttribute("registered");
        if (old.length() > 0) {
          order = old;
        }
      }
      root.setAttribute("registered", order);
      for (Map.Entry<String, String> e : p.registrationProperties.entrySet()) {
        Element prop = child(root, "registrationProperty");
        prop.setAttribute("name", e.getKey());
        prop.setAttribute("value", e.getValue());
      }
      write(d, existing);

      d = newDocument();
      root = d.createElement("portlets");
      d.appendChild(root);
      for (PortletDT o : p.offered.values()) {
        Element e = child(root, "portlet");
        e.setAttribute("id", o.id);
        e.setAttribute("remoteId", o.remoteId);
        e.setAttribute("name", o.name);
        e.setAttribute("title", o.defaultTitle);
        for (PublicParameterDef param : o.publicParameters) {
          child(e, "publicParameter").setAttribute("name", param.getName());
        }
      }
      write(d, new File(dir, "portlets.xml"));

      d = newDocument();
      root = d.createElement("portletInstances");
      d.appendChild(root);
      for (PortletDT o : p.instances.values()) {
        Element e = child(root, "portletInstance");
        e.setAttribute("id", o.id);
        setIfSet(e, "remoteId", o.remoteId);
        e.setAttribute("name", o.name);
        e.setAttribute("title", o.defaultTitle);
        setIfSet(e, "offeredId", o.offeredId);
      }
      write(d, new File(dir, "instances.xml"));

      d = newDocument();
      root = d.createElement("userCategories");
      d.appendChild(root);
      for (WSRPUserCategory c : p.userCategories) {
        Element e = child(root, "userCategory");
        e.setAttribute("id", c.getId());
        setIfSet(e, "name", c.getName());
        setIfSet(e, "description", c.getDescription());
        for (Object role : c.getConsumerRoles()) {
          if (role != null && role.toString().length() > 0) {
            child(e, "consumerRole").setTextContent(role.toString());
          }
        }
      }
      write(d, new File(dir, "userCategories.xml"));
    } catch (PortletException e) {
      throw e;
    } catch (Exception e) {
      throw new PortletException("Cannot save the metadata of producer " + p.getName() + " in " + dir + ": "
          + e.getMessage(), e);
    }
  }

  /** Reads every <store>/<producerId>/producer.xml back, in registration order. */
  private void load() throws InvalidConfigException {
    File[] dirs = storeDir.listFiles(File::isDirectory);
    if (dirs == null) {
      return;
    }
    List<Object[]> loaded = new ArrayList<>();
    for (File dir : dirs) {
      File record = new File(dir, "producer.xml");
      if (!record.isFile()) {
        continue;
      }
      try {
        Element r = parse(record).getDocumentElement();
        String id = r.getAttribute("id");
        int type = Integer.parseInt(r.getAttribute("type"));
        ProviderDT p = type == 2 ? new WSRPProducerDT(this, id, r.getAttribute("name"), r.getAttribute("connectionId"))
            : new WebProviderDT(this, id, r.getAttribute("name"), r.getAttribute("connectionId"));
        p.registrationHandle = ProducerConnectionManager.attr(r, "registrationHandle");
        for (Element e : children(r, "registrationProperty")) {
          p.registrationProperties.put(e.getAttribute("name"), e.getAttribute("value"));
        }
        File f = new File(dir, "portlets.xml");
        if (f.isFile()) {
          for (Element e : children(parse(f).getDocumentElement(), "portlet")) {
            List<PublicParameterDef> params = new ArrayList<>();
            for (Element pp : children(e, "publicParameter")) {
              params.add(new PublicParameterDef(pp.getAttribute("name")));
            }
            String pid = e.getAttribute("id");
            p.offered.put(pid, type == 2
                ? new WSRPPortletDT(pid, e.getAttribute("name"), e.getAttribute("title"), p, e.getAttribute("remoteId"), null, params)
                : new PortletDT(pid, e.getAttribute("name"), e.getAttribute("title"), p, e.getAttribute("remoteId"), null, params));
          }
        }
        f = new File(dir, "instances.xml");
        if (f.isFile()) {
          for (Element e : children(parse(f).getDocumentElement(), "portletInstance")) {
            String pid = e.getAttribute("id");
            String remote = ProducerConnectionManager.attr(e, "remoteId");
            String offeredId = ProducerConnectionManager.attr(e, "offeredId");
            p.instances.put(pid, type == 2
                ? new WSRPPortletDT(pid, e.getAttribute("name"), e.getAttribute("title"), p, remote, offeredId, null)
                : new PortletDT(pid, e.getAttribute("name"), e.getAttribute("title"), p, remote, offeredId, null));
          }
        }
        f = new File(dir, "userCategories.xml");
        if (f.isFile()) {
          for (Element e : children(parse(f).getDocumentElement(), "userCategory")) {
            List roles = new ArrayList();
            for (Element role : children(e, "consumerRole")) {
              roles.add(role.getTextContent());
            }
            p.userCategories.add(newCategory(p, e.getAttribute("id"), ProducerConnectionManager.attr(e, "name"),
                ProducerConnectionManager.attr(e, "description"), roles));
          }
        }
        long order = 0;
        try {
          order = Long.parseLong(r.getAttribute("registered"));
        } catch (NumberFormatException e) {
          // unknown order: first
        }
        loaded.add(new Object[] {order, p});
      } catch (Exception e) {
        throw new InvalidConfigException("Cannot read the producer metadata in " + dir + ": " + e.getMessage(), e);
      }
    }
    loaded.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
    for (Object[] entry : loaded) {
      ProviderDT p = (ProviderDT) entry[1];
      providers.put(p.id, p);
    }
  }

  private static Document newDocument() throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
  }

  private static Document parse(File f) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
  }

  private static Element child(Element parent, String tag) {
    Element e = parent.getOwnerDocument().createElement(tag);
    parent.appendChild(e);
    return e;
  }

  private static List<Element> children(Element parent, String tag) {
    List<Element> list = new ArrayList<>();
    for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && tag.equals(n.getNodeName())) {
        list.add((Element) n);
      }
    }
    return list;
  }

  private static void setIfSet(Element e, String name, String value) {
    if (value != null) {
      e.setAttribute(name, value);
    }
  }

  private static void write(Document d, File f) throws Exception {
    f.getParentFile().mkdirs();
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    t.transform(new DOMSource(d), new StreamResult(f));
  }

  private static void deleteTree(File f) {
    File[] kids = f.listFiles();
    if (kids != null) {
      for (File k : kids) {
        deleteTree(k);
      }
    }
    f.delete();
  }

}
