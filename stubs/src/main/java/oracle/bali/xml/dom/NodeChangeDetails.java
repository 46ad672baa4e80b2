// Stand-in for the XML editor's description of the nodes a committed edit changed.
package oracle.bali.xml.dom;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class NodeChangeDetails {
  /** Sentinel for an edit whose node changes are not known. */
  public static final NodeChangeDetails NO_DETAILS_AVAILABLE = new NodeChangeDetails(Collections.emptySet());

  private final Set removedNodes;

  /** @param removedNodes the removed subtree roots (org.w3c.dom.Node), detached with their content */
  public NodeChangeDetails(Set removedNodes) {
    this.removedNodes = Collections.unmodifiableSet(new LinkedHashSet(removedNodes));
  }

  public Set getRemovedNodes() {
    return removedNodes;
  }
}
