// Stand-in for the XML editor's grammar content group.
package oracle.bali.xml.grammar;

import java.util.Collection;

public interface ContentGroup {
  int getVariety();

  Collection getComponents();

  int getMinOccurs();

  int getMaxOccurs();

  String getName();

  String getTargetNamespace();

  Annotation getAnnotation();
}
