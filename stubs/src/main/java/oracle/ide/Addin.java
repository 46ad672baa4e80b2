// Stand-in for the IDE's add-in interface.
package oracle.ide;

public interface Addin {
  void initialize();
}
