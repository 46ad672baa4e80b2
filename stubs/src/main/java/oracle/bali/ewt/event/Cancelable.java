// Stand-in for the IDE toolkit's cancelable-event interface.
package oracle.bali.ewt.event;

public interface Cancelable {
  void cancel();
}
