// Stand-in for the IDE's technology registry: technology keys, labels and the keys they depend on.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TechnologyRegistry {
  private static final TechnologyRegistry instance = new TechnologyRegistry();

  private final Map<String, String> labels = new LinkedHashMap<>();
  private final Map<String, List<String>> required = new LinkedHashMap<>();

  private TechnologyRegistry() {
    registerTechnology("JSF", "JSF", "JavaServer Faces");
  }

  public static TechnologyRegistry getInstance() { return instance; }

  /** The key if that technology is registered, else null. */
  public synchronized String getTechId(String key) {
    return key != null && labels.containsKey(key) ? key : null;
  }

  /** Registers (or replaces) a technology; null required ids are ignored. */
  public synchronized void registerTechnology(String key, String label, String description, String... requiredTechIds) {
    if (key == null) {
      return;
    }
    labels.put(key, label);
    List<String> deps = new ArrayList<>();
    if (requiredTechIds != null) {
      for (String id : requiredTechIds) {
        if (id != null && !deps.contains(id)) {
          deps.add(id);
        }
      }
    }
    required.put(key, deps);
  }

  public synchronized String getLabel(String key) { return labels.get(key); }

  /** The keys the technology depends on directly (empty when none or unknown). */
  public synchronized List<String> getRequiredTechIds(String key) {
    List<String> deps = required.get(key);
    return deps == null ? Collections.emptyList() : new ArrayList<>(deps);
  }
}
