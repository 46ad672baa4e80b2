// Stand-in for the IDE's command controller.
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {
  boolean handleEvent(IdeAction action, Context context);
  boolean update(IdeAction action, Context context);
}
