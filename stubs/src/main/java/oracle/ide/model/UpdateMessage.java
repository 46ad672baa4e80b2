// Stand-in for the IDE's tree update message: tells a parent's observers of added, removed or renamed children.
package oracle.ide.model;

public class UpdateMessage {
  public static final int CHILD_ADDED = 1;
  public static final int CHILD_REMOVED = 2;
  public static final int OBJECT_RENAMED = 3;

  private final int id;
  private final Element child;

  public UpdateMessage(int id, Element child) {
    this.id = id;
    this.child = child;
  }

  public static void fireChildAdded(Subject parent, Element child) {
    parent.notifyObservers(parent, new UpdateMessage(CHILD_ADDED, child));
  }

  public static void fireChildRemoved(Subject parent, Element child) {
    parent.notifyObservers(parent, new UpdateMessage(CHILD_REMOVED, child));
  }

  public static void fireObjectRenamed(Element element) {
    if (element instanceof Subject) {
      ((Subject) element).notifyObservers(element, new UpdateMessage(OBJECT_RENAMED, element));
    }
  }
}
