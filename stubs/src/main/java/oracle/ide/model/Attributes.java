// Stand-in for the IDE's node attribute flags.
package oracle.ide.model;

public class Attributes {
  public Attributes(int flags) {}
}
