// Stand-in for the XML editor's DOM model: read locks on a document.
package oracle.bali.xml.dom;

public interface DomModel {
  void acquireReadLock();

  void releaseReadLock();
}
