// Stand-in for the IDE's node attribute flags.
package oracle.ide.model;

public class Attributes {
  private final int flags;

  public Attributes(int flags) { this.flags = flags; }

  public boolean isSet(int flag) { return (flags & flag) != 0; }
}
