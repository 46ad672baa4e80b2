// Stand-in for the IDE's node factory: one node per URL, its class chosen by the file type.
package oracle.ide.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches one node per URL string. It picks the node class from a fixed list of file suffixes,
 * rather than from the IDE's registered recognizers.
 */
public class NodeFactory {
  private static final Map<String, Node> nodes = new HashMap<>();

  private NodeFactory() {}

  public static synchronized Node find(URL url) {
    return url == null ? null : nodes.get(key(url));
  }

  public static synchronized Node findOrCreate(URL url) throws Exception {
    String path = url.getPath();
    Class cls = Node.class;
    if (path.endsWith(".jpr")) {
      cls = Project.class;
    } else if (path.endsWith(".jws")) {
      cls = Workspace.class;
    } else if (path.endsWith(".xml")) {
      cls = oracle.bali.xml.addin.XMLSourceNode.class;
    } else if (path.endsWith(".jspx") || path.endsWith(".jsp")) {
      cls = oracle.jdeveloper.model.JspSourceNode.class;
    }
    return findOrCreate(cls, url);
  }

  public static synchronized Node findOrCreate(Class cls, URL url) throws Exception {
    Node node = find(url);
    if (node == null) {
      try {
        Constructor c = cls.getConstructor(URL.class);
        node = (Node) c.newInstance(url);
      } catch (NoSuchMethodException e) {
        node = (Node) cls.getConstructor().newInstance();
        node.setURL(url);
      } catch (InvocationTargetException e) {
        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
      nodes.put(key(url), node);
    }
    return node;
  }

  /** Forgets the node of the URL (after its file was deleted). */
  public static synchronized void remove(URL url) {
    nodes.remove(key(url));
  }

  private static String key(URL url) {
    return url.toString().replace("file:///", "file:/");
  }
}
