// Stand-in for the XML editor's function callable from metadata expressions (${prefix:name(args)}).
package oracle.bali.xml.metadata;

import java.util.Map;

public interface MetadataFunction {
  Object evaluate(Map implicitObjects, Object[] arguments) throws MetadataException;

  Class[] getArgumentTypes();

  Class getReturnType();

  boolean isMacro();
}
