// Stand-in for the XML editor's notice of a committed model edit.
package oracle.bali.xml.model;

import oracle.bali.xml.dom.NodeChangeDetails;

public class XmlModelEvent {
  private final AbstractModel model;
  private final NodeChangeDetails details;
  private final boolean inUndoOrRedo;

  public XmlModelEvent(AbstractModel model, NodeChangeDetails details, boolean inUndoOrRedo) {
    this.model = model;
    this.details = details;
    this.inUndoOrRedo = inUndoOrRedo;
  }

  public boolean isInUndoOrRedo() { return inUndoOrRedo; }

  public NodeChangeDetails getNodeChangeDetails() { return details; }

  public AbstractModel getModel() { return model; }
}
