// Stand-in for the XML editor's listener to committed model edits.
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;

public interface XmlModelListener {
  void modelChanged(XmlModelEvent event);
}
