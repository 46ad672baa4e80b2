// Stand-in for the runtime's connections JNDI context factory: a flat context kept in a connections.xml file.
package oracle.adf.share.jndi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gives a flat {@link Context} over the file named by {@link Context#PROVIDER_URL} (a file path or a
 * {@code file:} URL; the file may not exist yet). Bound values are maps of attribute name to value, stored as
 * <pre>
 * &lt;connections&gt;
 *   &lt;connection name="id"&gt;&lt;attr name="k"&gt;v&lt;/attr&gt;...&lt;/connection&gt;
 * &lt;/connections&gt;
 * </pre>
 * The file is read on every operation and written on every change, so contexts over one file agree.
 */
public class InitialContextFactoryImpl implements InitialContextFactory {

  public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
    Object url = environment == null ? null : environment.get(Context.PROVIDER_URL);
    if (url == null || url.toString().isEmpty()) {
      throw new ConfigurationException(Context.PROVIDER_URL + " must name the connections file");
    }
    String s = url.toString();
    File file;
    try {
      file = s.startsWith("file:") ? new File(new URI(s)) : new File(s);
    } catch (Exception e) {
      ConfigurationException ce = new ConfigurationException("bad " + Context.PROVIDER_URL + ": " + s);
      ce.setRootCause(e);
      throw ce;
    }
    return new FileContext(file.getAbsoluteFile(), new Hashtable<Object, Object>(environment));
  }

  /** The context over one connections file. */
  private static final class FileContext implements Context {
    /** One lock for all files: reads and writes are short. */
    private static final Object LOCK = new Object();

    private final File file;
    private final Hashtable<Object, Object> env;

    FileContext(File file, Hashtable<Object, Object> env) {
      this.file = file;
      this.env = env;
    }

    // ---- supported operations ----

    public Object lookup(String name) throws NamingException {
      if (name.isEmpty()) {
        return this;
      }
      synchronized (LOCK) {
        Map<String, Map<String, String>> all = read();
        Map<String, String> attrs = all.get(name);
        if (attrs == null) {
          throw new NameNotFoundException(name);
        }
        return new HashMap<String, String>(attrs);
      }
    }

    public Object lookup(Name name) throws NamingException { return lookup(flat(name)); }

    public Object lookupLink(String name) throws NamingException { return lookup(name); }

    public Object lookupLink(Name name) throws NamingException { return lookup(flat(name)); }

    public void bind(String name, Object obj) throws NamingException {
      put(name, obj, false);
    }

    public void bind(Name name, Object obj) throws NamingException { bind(flat(name), obj); }

    public void rebind(String name, Object obj) throws NamingException {
      put(name, obj, true);
    }

    public void rebind(Name name, Object obj) throws NamingException { rebind(flat(name), obj); }

    public void unbind(String name) throws NamingException {
      checkName(name);
      synchronized (LOCK) {
        Map<String, Map<String, String>> all = read();
        if (all.remove(name) != null) {
          write(all);
        }
      }
    }

    public void unbind(Name name) throws NamingException { unbind(flat(name)); }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
      checkContextName(name);
      List<NameClassPair> pairs = new ArrayList<>();
      synchronized (LOCK) {
        for (String id : read().keySet()) {
          pairs.add(new NameClassPair(id, HashMap.class.getName()));
        }
      }
      return new ListEnumeration<>(pairs);
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException { return list(flat(name)); }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
      checkContextName(name);
      List<Binding> bindings = new ArrayList<>();
      synchronized (LOCK) {
        for (Map.Entry<String, Map<String, String>> e : read().entrySet()) {
          bindings.add(new Binding(e.getKey(), new HashMap<String, String>(e.getValue())));
        }
      }
      return new ListEnumeration<>(bindings);
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
      return listBindings(flat(name));
    }

    /** Nothing is held open: every operation reads and writes the file itself. */
    public void close() {}

    public Hashtable<?, ?> getEnvironment() { return new Hashtable<Object, Object>(env); }

    public Object addToEnvironment(String propName, Object propVal) { return env.put(propName, propVal); }

    public Object removeFromEnvironment(String propName) { return env.remove(propName); }

    public String getNameInNamespace() { return ""; }

    // ---- unsupported operations ----

    public void rename(String oldName, String newName) throws NamingException { unsupported(); }
    public void rename(Name oldName, Name newName) throws NamingException { unsupported(); }
    public void destroySubcontext(String name) throws NamingException { unsupported(); }
    public void destroySubcontext(Name name) throws NamingException { unsupported(); }
    public Context createSubcontext(String name) throws NamingException { throw unsupported(); }
    public Context createSubcontext(Name name) throws NamingException { throw unsupported(); }
    public NameParser getNameParser(String name) throws NamingException { throw unsupported(); }
    public NameParser getNameParser(Name name) throws NamingException { throw unsupported(); }
    public Name composeName(Name name, Name prefix) throws NamingException { throw unsupported(); }
    public String composeName(String name, String prefix) throws NamingException { throw unsupported(); }

    private static OperationNotSupportedException unsupported() throws OperationNotSupportedException {
      throw new OperationNotSupportedException("the connections context is flat and supports bind, rebind, "
          + "lookup, unbind, list and listBindings only");
    }

    // ---- helpers ----

    private void put(String name, Object obj, boolean replace) throws NamingException {
      checkName(name);
      // This stub binds only Map values, storing their entries as strings and dropping entries
      // with a null key or value, and lookup returns a copy of that map. The ADF context instead
      // keeps javax.naming.Reference entries in connections.xml and builds the connection objects
      // from them on lookup.
      if (!(obj instanceof Map)) {
        throw new NamingException("only maps of attribute names to values can be bound, not "
            + (obj == null ? "null" : obj.getClass().getName()));
      }
      Map<String, String> attrs = new LinkedHashMap<>();
      for (Object o : ((Map<?, ?>) obj).entrySet()) {
        Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
        if (e.getKey() != null && e.getValue() != null) {
          attrs.put(e.getKey().toString(), e.getValue().toString());
        }
      }
      synchronized (LOCK) {
        Map<String, Map<String, String>> all = read();
        if (!replace && all.containsKey(name)) {
          throw new NameAlreadyBoundException(name);
        }
        all.put(name, attrs);
        write(all);
      }
    }

    private static String flat(Name name) throws NamingException {
      if (name == null) {
        throw new InvalidNameException("null name");
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < name.size(); i++) {
        if (i > 0) {
          sb.append('/');
        }
        sb.append(name.get(i));
      }
      return sb.toString();
    }

    private static void checkName(String name) throws InvalidNameException {
      if (name == null || name.isEmpty()) {
        throw new InvalidNameException("empty name");
      }
    }

    /** list/listBindings take only the context itself (the empty name). */
    private void checkContextName(String name) throws NamingException {
      if (name == null || name.isEmpty()) {
        return;
      }
      synchronized (LOCK) {
        if (read().containsKey(name)) {
          throw new NotContextException(name + " is a connection, not a context");
        }
      }
      throw new NameNotFoundException(name);
    }

    private Map<String, Map<String, String>> read() throws NamingException {
      Map<String, Map<String, String>> all = new LinkedHashMap<>();
      if (!file.isFile()) {
        return all;
      }
      Document doc;
      try {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        DocumentBuilder db = f.newDocumentBuilder();
        db.setErrorHandler(new DefaultHandler());
        doc = db.parse(file);
      } catch (Exception e) {
        NamingException ne = new NamingException("cannot read " + file + ": " + e.getMessage());
        ne.setRootCause(e);
        throw ne;
      }
      Element root = doc.getDocumentElement();
      // This stub reads and writes its own connections/connection/attr layout, so a
      // connections.xml written by ADF, whose root element is References, is rejected here with a
      // NamingException.
      if (!"connections".equals(root.getTagName())) {
        throw new NamingException(file + " is not a connections file (root " + root.getTagName() + ")");
      }
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element && "connection".equals(((Element) n).getTagName())) {
          Element c = (Element) n;
          Map<String, String> attrs = new LinkedHashMap<>();
          for (Node a = c.getFirstChild(); a != null; a = a.getNextSibling()) {
            if (a instanceof Element && "attr".equals(((Element) a).getTagName())) {
              attrs.put(((Element) a).getAttribute("name"), a.getTextContent());
            }
          }
          all.put(c.getAttribute("name"), attrs);
        }
      }
      return all;
    }

    private void write(Map<String, Map<String, String>> all) throws NamingException {
      try {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("connections");
        doc.appendChild(root);
        for (Map.Entry<String, Map<String, String>> e : all.entrySet()) {
          Element c = doc.createElement("connection");
          c.setAttribute("name", e.getKey());
          for (Map.Entry<String, String> a : e.getValue().entrySet()) {
            Element attr = doc.createElement("attr");
            attr.setAttribute("name", a.getKey());
            attr.setTextContent(a.getValue());
            c.appendChild(attr);
          }
          root.appendChild(c);
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        File dir = file.getParentFile();
        if (dir != null) {
          dir.mkdirs();
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
          t.transform(new DOMSource(doc), new StreamResult(out));
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (Exception e) {
        NamingException ne = new NamingException("cannot write " + file + ": " + e.getMessage());
        ne.setRootCause(e);
        throw ne;
      }
    }
  }

  /** A NamingEnumeration over a snapshot list. */
  private static final class ListEnumeration<T> implements NamingEnumeration<T> {
    private final Iterator<T> it;

    ListEnumeration(List<T> list) {
      it = list.iterator();
    }

    public T next() {
      if (!it.hasNext()) {
        throw new NoSuchElementException();
      }
      return it.next();
    }

    public boolean hasMore() { return it.hasNext(); }
    public void close() {}
    public boolean hasMoreElements() { return it.hasNext(); }
    public T nextElement() { return next(); }
  }
}
