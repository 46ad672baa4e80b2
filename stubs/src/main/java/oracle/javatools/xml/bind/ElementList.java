// Stand-in for the IDE's XML binding list: a live list view of DOM elements.
package oracle.javatools.xml.bind;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A list whose entries are read from the DOM on every call (so it follows changes made elsewhere);
 * {@code add} and {@code remove} change the DOM.
 */
public class ElementList extends AbstractList {
  private final Supplier<List<Element>> elements;
  private final Function<Element, Object> view;
  private final Function<Object, Element> creator;

  /**
   * @param elements gives the current elements of the list
   * @param view the object shown for an element (a bean, or its text)
   * @param creator writes a new element for an added value and returns it; null when the list takes no additions
   */
  public ElementList(Supplier<List<Element>> elements, Function<Element, Object> view, Function<Object, Element> creator) {
    this.elements = elements;
    this.view = view;
    this.creator = creator;
  }

  public int size() {
    return elements.get().size();
  }

  public Object get(int index) {
    return view.apply(elements.get().get(index));
  }

  public boolean add(Object value) {
    if (creator == null) {
      throw new UnsupportedOperationException("This list takes no additions");
    }
    creator.apply(value);
    modCount++;
    return true;
  }
}
