// Stand-in for the XML editor's listener to the life of an XML context.
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlContext;

public class XmlContextLifecycleListener {
  public XmlContextLifecycleListener() {}

  /** Called before the context is disposed. */
  public void preContextDisposal(XmlContext context) {}
}
