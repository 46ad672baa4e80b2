// Stand-in for the IDE's observer list.
package oracle.ide.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdeSubject implements Subject {
  private final List<Observer> observers = new CopyOnWriteArrayList<>();

  public void attach(Observer observer) { observers.add(observer); }
  public void detach(Observer observer) { observers.remove(observer); }

  public void notifyObservers(Object subject, UpdateMessage change) {
    for (Observer o : observers) {
      o.update(subject, change);
    }
  }
}
