// Stand-in for the XML editor's hook run when a context is set up for an opened document.
package oracle.bali.xml.model;

public interface XmlContextSetupHook {
  void setup(XmlContext context);
}
