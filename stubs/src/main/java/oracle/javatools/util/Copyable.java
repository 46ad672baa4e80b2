// Stand-in for the IDE's copyable-data interface.
package oracle.javatools.util;

public interface Copyable {
  /** Copies this object's data into target (a new object when target is null) and returns it. */
  Object copyTo(Object target);
}
