// Stand-in for the IDE's navigator child filters of one node type.
package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;

public class ChildFilterFactory {
  private final List<ChildFilterHelper> helpers = new ArrayList<>();

  public void addChildFilterHelper(int index, ChildFilterHelper helper) {
    helpers.add(Math.min(index, helpers.size()), helper);
  }

  public List<ChildFilterHelper> getChildFilterHelpers() { return helpers; }

  /** Runs every helper over the node's children list. */
  public void filter(Context context, List children) {
    for (ChildFilterHelper h : helpers) {
      h.initChildren(context, children);
    }
  }
}
