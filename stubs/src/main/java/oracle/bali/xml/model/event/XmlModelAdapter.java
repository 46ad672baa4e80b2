// Stand-in for the XML editor's empty model listener.
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;

public class XmlModelAdapter implements XmlModelListener {
  public XmlModelAdapter() {}

  public void modelChanged(XmlModelEvent event) {}
}
