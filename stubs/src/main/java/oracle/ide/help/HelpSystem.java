// Stand-in for the IDE's help system: remembers which help topic belongs to which component.
package oracle.ide.help;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

public class HelpSystem {
  private static final HelpSystem INSTANCE = new HelpSystem();

  private final Map topics = new WeakHashMap();

  private HelpSystem() {
  }

  public static HelpSystem getHelpSystem() {
    return INSTANCE;
  }

  /** Links F1 help of the component to the topic (kept in a map; there is no help set). */
  public synchronized void registerTopic(JComponent component, String topicId) {
    if (component != null) {
      topics.put(component, topicId);
    }
  }
}
