// Stand-in for the IDE's navigator child filter: adds or removes children of a node type.
package oracle.ide.explorer;

import java.util.List;

import oracle.ide.Context;

public class ChildFilterHelper {
  public ChildFilterHelper() {}

  public void initChildren(Context context, List children) {}
}
