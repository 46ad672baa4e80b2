// Stand-in for the IDE's registry of metadata provider sources for JSP project documents.
package oracle.jdevimpl.webapp.jsp.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.bali.xml.metadata.LayeredMetadataProvider;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.ide.Context;

public class JspProjectMetadataRegistry {
  private static final JspProjectMetadataRegistry registry = new JspProjectMetadataRegistry();
  private final List<JspProjectMetadataProviderSource> sources = new CopyOnWriteArrayList<>();

  private JspProjectMetadataRegistry() {}

  public static JspProjectMetadataRegistry getRegistry() {
    return registry;
  }

  public void registerMetadataProviderSource(JspProjectMetadataProviderSource source) {
    if (source != null) {
      sources.add(source);
    }
  }

  public List<JspProjectMetadataProviderSource> getMetadataProviderSources() {
    return new ArrayList<>(sources);
  }

  /**
   * The metadata chain of a JSP project document: each source's provider is a layer over the ones
   * registered before it (the last registered answers first); null when there is none.
   */
  public MetadataProvider getMetadataProvider(Context ideContext) {
    final List<MetadataProvider> layers = new ArrayList<>();
    for (JspProjectMetadataProviderSource s : sources) {
      MetadataProvider p = s.getMetadataProvider(ideContext);
      if (p == null) {
        continue;
      }
      if (p instanceof LayeredMetadataProvider && !layers.isEmpty()) {
        ((LayeredMetadataProvider) p).setLowerLayer(layers.get(0));
        layers.set(0, p);
      } else {
        layers.add(0, p);
      }
    }
    if (layers.size() <= 1) {
      return layers.isEmpty() ? null : layers.get(0);
    }
    return new MetadataProvider() {
      public Object getMetadataItem(Object key, Object itemKey) throws MetadataException {
        for (MetadataProvider p : layers) {
          Object v = p.getMetadataItem(key, itemKey);
          if (v != null) {
            return v;
          }
        }
        return null;
      }

      public Object getFunction(String namespace, String name) {
        for (MetadataProvider p : layers) {
          Object f = p.getFunction(namespace, name);
          if (f != null) {
            return f;
          }
        }
        return null;
      }
    };
  }

  /** A source of one metadata layer for JSP project documents. */
  public abstract static class JspProjectMetadataProviderSource {
    public JspProjectMetadataProviderSource() {}

    public abstract MetadataProvider getMetadataProvider(Context ideContext);
  }
}
