// Stand-in for a remote portlet producer: a loopback HTTP server that serves producer descriptions.
package oracle.portlet.producer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Serves every {@code <folder>/<name>.xml} as producer {@code <name>}:
 * <ul>
 * <li>{@code GET /<name>} (any query) returns the file as it is, re-read on each request; unknown name: 404;</li>
 * <li>{@code POST /<name>/register} (form-encoded properties) returns {@code <registration handle="..."/>};</li>
 * <li>{@code POST /<name>/deregister?handle=<h>} returns {@code <ok/>}, or 404 for an unknown handle;</li>
 * <li>{@code POST /<name>/clone?portlet=<id>&handle=<h>} returns {@code <portletInstance id="..."/>},
 * or 404 for a portlet the description does not offer.</li>
 * </ul>
 * Registrations and instances are kept in memory only.
 * Command line: {@code ProducerServer <port> <folder of descriptions>}; tests use {@link #start(int, File)}.
 */
public class ProducerServer {
  private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9_.-]*");

  private final HttpServer server;
  private final ExecutorService executor;
  private final File folder;
  /** producer name -> (handle -> registration properties) */
  private final Map<String, Map<String, Map<String, String>>> registrations = new HashMap<>();
  private final AtomicInteger instanceCount = new AtomicInteger();

  private ProducerServer(HttpServer server, ExecutorService executor, File folder) {
    this.server = server;
    this.executor = executor;
    this.folder = folder;
  }

  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("usage: ProducerServer <port> <folder of producer descriptions>");
      System.exit(2);
    }
    File folder = new File(args[1]);
    if (!folder.isDirectory()) {
      System.err.println("not a folder: " + folder);
      System.exit(2);
    }
    ProducerServer s = start(Integer.parseInt(args[0]), folder);
    System.out.println("producer stand-in on http://127.0.0.1:" + s.getPort() + "/");
    System.out.flush();
  }

  /** Starts a server on 127.0.0.1:port (0 picks a free port) serving the descriptions in folder. */
  public static ProducerServer start(int port, File folder) throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    ExecutorService executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "producer-stand-in");
      t.setDaemon(true);
      return t;
    });
    ProducerServer s = new ProducerServer(http, executor, folder.getAbsoluteFile());
    http.createContext("/", s::handle);
    http.setExecutor(executor);
    http.start();
    return s;
  }

  /** The port actually bound. */
  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      String[] parts = path.substring(1).split("/", -1);
      String method = ex.getRequestMethod();
      String name = parts[0];
      if (!NAME.matcher(name).matches()) {
        send(ex, 404, "<error>no such producer</error>");
        return;
      }
      File description = new File(folder, name + ".xml");
      if (!description.isFile()) {
        send(ex, 404, "<error>no such producer: " + escape(name) + "</error>");
        return;
      }
      if (parts.length == 1 && "GET".equals(method)) {
        byte[] body = Files.readAllBytes(description.toPath());
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
          out.write(body);
        }
        return;
      }
      if (parts.length == 2 && "POST".equals(method)) {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        switch (parts[1]) {
          case "register":
            register(ex, name);
            return;
          case "deregister":
            deregister(ex, name, query.get("handle"));
            return;
          case "clone":
            clone(ex, description, query.get("portlet"));
            return;
          default:
            break;
        }
      }
      send(ex, 404, "<error>unknown request</error>");
    } catch (IllegalArgumentException e) {
      send(ex, 400, "<error>bad request</error>");
    } catch (RuntimeException e) {
      send(ex, 500, "<error>" + escape(String.valueOf(e)) + "</error>");
    } finally {
      ex.close();
    }
  }

  private void register(HttpExchange ex, String name) throws IOException {
    Map<String, String> props;
    try (InputStream in = ex.getRequestBody()) {
      props = parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    String handle = name + "-" + UUID.randomUUID().toString().substring(0, 8);
    synchronized (registrations) {
      registrations.computeIfAbsent(name, n -> new HashMap<>()).put(handle, props);
    }
    send(ex, 200, "<registration handle=\"" + escape(handle) + "\"/>");
  }

  private void deregister(HttpExchange ex, String name, String handle) throws IOException {
    boolean removed;
    synchronized (registrations) {
      Map<String, Map<String, String>> handles = registrations.get(name);
      removed = handle != null && handles != null && handles.remove(handle) != null;
    }
    if (removed) {
      send(ex, 200, "<ok/>");
    } else {
      send(ex, 404, "<error>unknown registration handle</error>");
    }
  }

  private void clone(HttpExchange ex, File description, String portlet) throws IOException {
    Document doc;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setExpandEntityReferences(false);
      DocumentBuilder db = f.newDocumentBuilder();
      db.setErrorHandler(new DefaultHandler());
      doc = db.parse(description);
    } catch (Exception e) {
      send(ex, 500, "<error>description does not parse</error>");
      return;
    }
    NodeList portlets = doc.getDocumentElement().getElementsByTagName("portlet");
    for (int i = 0; i < portlets.getLength(); i++) {
      Element p = (Element) portlets.item(i);
      if (portlet != null && portlet.equals(p.getAttribute("id"))) {
        String id = portlet + "_" + instanceCount.incrementAndGet();
        send(ex, 200, "<portletInstance id=\"" + escape(id) + "\"/>");
        return;
      }
    }
    send(ex, 404, "<error>unknown portlet</error>");
  }

  private static Map<String, String> parseForm(String s) {
    Map<String, String> map = new LinkedHashMap<>();
    if (s == null || s.isEmpty()) {
      return map;
    }
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      String v = eq < 0 ? "" : pair.substring(eq + 1);
      map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
    return map;
  }

  private static void send(HttpExchange ex, int status, String xml) throws IOException {
    byte[] body = xml.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
