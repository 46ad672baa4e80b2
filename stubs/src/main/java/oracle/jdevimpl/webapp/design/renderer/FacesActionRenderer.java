// Stand-in for the visual editor's base renderer of JSF tags.
package oracle.jdevimpl.webapp.design.renderer;

import oracle.jdevimpl.webapp.design.DesignTimeDocumentContext;
import oracle.jdevimpl.webapp.model.content.dom.ONode;

/** A renderer gives the JSF markup shown in place of a tag. */
public abstract class FacesActionRenderer {
  protected FacesActionRenderer() {}

  protected abstract String getAlternateElement(DesignTimeDocumentContext docContext, ONode node);
}
