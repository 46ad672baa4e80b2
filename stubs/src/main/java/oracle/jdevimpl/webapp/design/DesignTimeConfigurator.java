// Stand-in for the visual editor's design-time configurator interface.
package oracle.jdevimpl.webapp.design;

public interface DesignTimeConfigurator {
  void configure(DesignTimeDocumentContext docContext);
}
