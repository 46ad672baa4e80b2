// Stand-in for the XML editor's property editor that depends on the edited node.
package oracle.bali.xml.model.metadata;

import java.beans.PropertyEditor;

public interface ContextualPropertyEditor extends PropertyEditor {
  void setContext(PropertyEditorContext context);

  void clearContext();
}
