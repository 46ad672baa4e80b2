// Stand-in for the page-definition framework's factory of design-time objects for a namespace.
package oracle.adf.dt.objects;

import org.w3c.dom.Element;

public interface ElementObjectFactory {
  String getNameSpaceUrl();

  JUDTBaseElementObject create(Element element);
}
