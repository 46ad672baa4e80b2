// Stand-in for the page-definition framework's registry of design-time object factories.
package oracle.adf.dt.managers;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.dt.objects.ElementObjectFactory;

/** Factories by namespace; page definitions use them for the elements under <executables>. */
public class FactoryManager {
  private static final FactoryManager INSTANCE = new FactoryManager();

  private final Map<String, ElementObjectFactory> factories = new LinkedHashMap<>();

  private FactoryManager() {}

  public static FactoryManager getInstance() {
    return INSTANCE;
  }

  public synchronized void registerFactory(ElementObjectFactory f) {
    if (f != null && f.getNameSpaceUrl() != null) {
      factories.put(f.getNameSpaceUrl(), f);
    }
  }

  /** The factory registered for the namespace, or null. */
  public synchronized ElementObjectFactory findFactory(String namespace) {
    return namespace == null ? null : factories.get(namespace);
  }
}
