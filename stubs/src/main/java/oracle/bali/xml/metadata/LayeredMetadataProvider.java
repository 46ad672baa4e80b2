// Stand-in for the XML editor's metadata layer: answers of this layer override the lower layer;
// string answers of the form ${prefix:function(args)} are evaluated through the layers' functions.
package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LayeredMetadataProvider implements MetadataProvider {
  private static final Pattern EXPRESSION =
      Pattern.compile("\\$\\{\\s*(?:([\\w.\\-]+)\\s*:)?\\s*([\\w]+)\\s*\\((.*)\\)\\s*\\}");

  private MetadataProvider lowerLayer;

  protected LayeredMetadataProvider() {}

  public void setLowerLayer(MetadataProvider lower) {
    lowerLayer = lower;
  }

  protected abstract Map getLayerMetadata(Object key);

  protected abstract Object getLayerMetadataItem(Object key, Object itemKey);

  protected abstract Object getLayerFunction(String namespace, String name);

  protected abstract Collection getLayerPseudoXmlKeys(Object baseKey);

  public Object getMetadataItem(Object key, Object itemKey) throws MetadataException {
    Object value = getLayerMetadataItem(key, itemKey);
    if (value == null) {
      return lowerLayer == null ? null : lowerLayer.getMetadataItem(key, itemKey);
    }
    if (value instanceof String) {
      Matcher m = EXPRESSION.matcher(((String) value).trim());
      if (m.matches()) {
        return evaluate(m.group(1), m.group(2), m.group(3), key);
      }
    }
    return value;
  }

  public Object getFunction(String namespace, String name) {
    Object f = getLayerFunction(namespace, name);
    if (f == null && lowerLayer != null) {
      f = lowerLayer.getFunction(namespace, name);
    }
    return f;
  }

  /** Evaluates prefix:name(args) with the EL variable "key" bound to the queried key. */
  private Object evaluate(String prefix, String name, String argText, Object key) throws MetadataException {
    Object f = getFunction(prefix, name);
    if (!(f instanceof MetadataFunction)) {
      throw new MetadataException("Unknown metadata function " + (prefix == null ? "" : prefix + ":") + name);
    }
    MetadataFunction function = (MetadataFunction) f;
    Map implicitObjects = new HashMap();
    implicitObjects.put("key", key);
    List args = new ArrayList();
    for (String arg : argText.split(",")) {
      arg = arg.trim();
      if (arg.isEmpty()) {
        continue;
      }
      if (arg.length() >= 2 && (arg.startsWith("'") && arg.endsWith("'") || arg.startsWith("\"") && arg.endsWith("\""))) {
        args.add(arg.substring(1, arg.length() - 1));
      } else if (implicitObjects.containsKey(arg)) {
        args.add(implicitObjects.get(arg));
      } else {
        throw new MetadataException("Unknown variable " + arg + " in " + name);
      }
    }
    Class[] types = function.getArgumentTypes();
    if (types == null || types.length != args.size()) {
      throw new MetadataException("Wrong number of arguments for " + name);
    }
    for (int i = 0; i < types.length; i++) {
      if (args.get(i) != null && !types[i].isInstance(args.get(i))) {
        throw new MetadataException("Argument " + (i + 1) + " of " + name + " is not a " + types[i].getName());
      }
    }
    return function.evaluate(implicitObjects, args.toArray());
  }
}
