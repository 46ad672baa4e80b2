// Stand-in for the page-definition framework's transaction manager.
package oracle.adfdt.transaction;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.bali.xml.addin.XMLSourceNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Governs the design-time documents of one project (its DataBindings.cpx and page definitions).
 * A task run under a transaction is followed by writing the governed documents to disk; when the
 * task fails, the documents are put back as they were and the failure is rethrown. Edits made
 * outside a transaction are written at once.
 */
public class TransactionManager {
  private final Map<Document, XMLSourceNode> documents = new IdentityHashMap<>();
  private final Set<Document> changed = new LinkedHashSet<>();
  private int depth;

  public TransactionManager() {}

  /** Puts a document (and the node that saves it) under this manager. */
  public synchronized void manage(Document document, XMLSourceNode node) {
    documents.put(document, node);
  }

  public synchronized void runTaskUnderTransaction(String name, Task task) {
    if (task == null) {
      return;
    }
    Map<Document, Node> snapshot = depth == 0 ? snapshot() : null;
    depth++;
    boolean ok = false;
    try {
      task.run();
      ok = true;
    } finally {
      depth--;
      if (depth == 0) {
        if (ok) {
          changed.addAll(documents.keySet());
          saveChanged();
        } else {
          restore(snapshot);
          changed.clear();
        }
      }
    }
  }

  public synchronized Object fetchUnderReadLock(FetchingTask task) {
    return task == null ? null : task.run();
  }

  /** Records an edit of a governed document; outside a transaction it is written at once. */
  public synchronized void documentChanged(Document document) {
    if (document == null || !documents.containsKey(document)) {
      return;
    }
    changed.add(document);
    if (depth == 0) {
      saveChanged();
    }
  }

  /** Writes one governed document now. */
  public synchronized void save(Document document) {
    XMLSourceNode node = documents.get(document);
    if (node != null) {
      try {
        node.save();
      } catch (IOException e) {
        throw new UncheckedIOException("Cannot write " + node.getURL(), e);
      }
    }
  }

  private void saveChanged() {
    List<Document> toSave = new ArrayList<>(changed);
    changed.clear();
    for (Document d : toSave) {
      save(d);
    }
  }

  private Map<Document, Node> snapshot() {
    Map<Document, Node> copies = new IdentityHashMap<>();
    for (Document d : documents.keySet()) {
      Element root = d.getDocumentElement();
      copies.put(d, root == null ? null : root.cloneNode(true));
    }
    return copies;
  }

  private void restore(Map<Document, Node> snapshot) {
    if (snapshot == null) {
      return;
    }
    for (Map.Entry<Document, Node> e : snapshot.entrySet()) {
      Document d = e.getKey();
      Element root = d.getDocumentElement();
      if (e.getValue() == null) {
        if (root != null) {
          d.removeChild(root);
        }
      } else if (root != null) {
        d.replaceChild(e.getValue(), root);
      } else {
        d.appendChild(e.getValue());
      }
    }
  }
}
