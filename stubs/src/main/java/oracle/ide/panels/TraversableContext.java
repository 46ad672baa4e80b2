// Stand-in for the IDE's context handed to panels and migrators during a traversal.
package oracle.ide.panels;

public class TraversableContext {
  public TraversableContext() {
  }
}
