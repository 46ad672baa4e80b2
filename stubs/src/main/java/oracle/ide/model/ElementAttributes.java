// Stand-in for the IDE's element attribute flags.
package oracle.ide.model;

public class ElementAttributes extends Attributes {
  public static final int NON_HISTORIED = 1;

  public ElementAttributes(int flags) { super(flags); }
}
