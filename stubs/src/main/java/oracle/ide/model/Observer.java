// Stand-in for the IDE's observer of model changes.
package oracle.ide.model;

public interface Observer {
  void update(Object observed, UpdateMessage change);
}
