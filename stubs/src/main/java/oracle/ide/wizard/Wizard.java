// Stand-in for the IDE's New Gallery item base class.
package oracle.ide.wizard;

import javax.swing.Icon;

import oracle.ide.Context;

public abstract class Wizard {
  public Wizard() {
  }

  /** Runs the item; true when it did its work. */
  public abstract boolean invoke(Context context);

  public abstract Icon getIcon();

  public abstract String getShortLabel();

  public abstract String getLongLabel();

  /** Whether the gallery offers the item in this context. */
  public abstract boolean isAvailable(Context context);
}
