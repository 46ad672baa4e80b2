// Stand-in for the XML editor's grammar extension: contributes fixed-attribute element definitions
// (palette items) for the elements of one namespace.
package oracle.bali.xml.grammar.resolver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDefProvider;

public abstract class GrammarExtension {
  private final String namespaceUri;
  private final List<GrammarResolver> resolvers = new CopyOnWriteArrayList<>();

  protected GrammarExtension(String namespaceUri) {
    this.namespaceUri = namespaceUri;
  }

  public String getNamespaceURI() {
    return namespaceUri;
  }

  /** The provider of keyed definitions for the base element definition, or null (the default). */
  public FixedAttributeElementDefProvider getFixedAttributeElementDefProvider(ElementDef baseElementDef) {
    return null;
  }

  /** Makes the resolvers using this extension drop their cached results for it. */
  protected void fireExtensionChangedEvent() {
    for (GrammarResolver r : resolvers) {
      r.extensionChanged(this);
    }
  }

  void attach(GrammarResolver resolver) {
    if (!resolvers.contains(resolver)) {
      resolvers.add(resolver);
    }
  }
}
