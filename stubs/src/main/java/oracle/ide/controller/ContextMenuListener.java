// Stand-in for the IDE's context-menu listener.
package oracle.ide.controller;

import oracle.ide.Context;

public interface ContextMenuListener {
  void menuWillShow(ContextMenu popup);
  void menuWillHide(ContextMenu popup);
  boolean handleDefaultAction(Context context);
}
