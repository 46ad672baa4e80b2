// Stand-in for the XML editor's model of a live document, with plain re-entrant read locks.
package oracle.bali.xml.model;

import oracle.bali.xml.dom.DomModel;

import org.w3c.dom.Document;

public class XmlModel extends AbstractModel implements DomModel {
  public XmlModel(XmlContext context, Document document) {
    super(context, document);
  }

  public DomModel getDomModel() {
    return this;
  }

  public void acquireReadLock() {
    lock.readLock().lock();
  }

  public void releaseReadLock() {
    if (lock.getReadHoldCount() > 0) {
      lock.readLock().unlock();
    }
  }
}
