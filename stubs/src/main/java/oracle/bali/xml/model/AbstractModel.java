// Stand-in for the XML editor's model of a document: named transactions (nested, with rollback to
// a snapshot), a write on commit for file-backed documents, and modelChanged events after commits.
package oracle.bali.xml.model;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.event.XmlModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class AbstractModel {
  private static final TreeTraversal TRAVERSAL = new TreeTraversal() {
    public Node getFirstChild(Node node) { return node.getFirstChild(); }

    public Node getNextSibling(Node node) { return node.getNextSibling(); }
  };

  private final XmlContext context;
  private final Document document;
  protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  private final List<XmlModelListener> listeners = new CopyOnWriteArrayList<>();

  /** One entry per open transaction level. */
  private final Deque<Level> levels = new ArrayDeque<>();
  private boolean writeLocked;
  private boolean recording;
  private boolean changed;
  private final List<Node> removed = new ArrayList<>();

  private static final class Level {
    final String name;
    final Document snapshot;
    final int removedMark;
    final boolean changedMark;

    Level(String name, Document snapshot, int removedMark, boolean changedMark) {
      this.name = name;
      this.snapshot = snapshot;
      this.removedMark = removedMark;
      this.changedMark = changedMark;
    }
  }

  protected AbstractModel(XmlContext context, Document document) {
    this.context = context;
    this.document = document;
    if (document instanceof EventTarget) {
      EventTarget target = (EventTarget) document;
      EventListener onChange = this::mutated;
      target.addEventListener("DOMNodeRemoved", this::removedEvent, true);
      target.addEventListener("DOMNodeInserted", onChange, true);
      target.addEventListener("DOMAttrModified", onChange, true);
      target.addEventListener("DOMCharacterDataModified", onChange, true);
    }
  }

  private void mutated(Event e) {
    if (recording) {
      changed = true;
    }
  }

  private void removedEvent(Event e) {
    if (recording) {
      changed = true;
      if (e.getTarget() instanceof Node) {
        removed.add((Node) e.getTarget());
      }
    }
  }

  public XmlContext getContext() { return context; }

  public Document getDocument() { return document; }

  public TreeTraversal getTreeTraversal() { return TRAVERSAL; }

  public void addModelListener(XmlModelListener listener) {
    listeners.add(listener);
  }

  /** Starts a (possibly nested) named transaction on the document. */
  public void startTransaction(String name) {
    synchronized (this) {
      // The write lock is taken only when this thread holds no read or write lock, because a
      // ReentrantReadWriteLock cannot upgrade a read lock; a transaction started under a read lock
      // goes ahead without the write lock.
      if (levels.isEmpty() && !lock.isWriteLockedByCurrentThread() && lock.getReadHoldCount() == 0) {
        lock.writeLock().lock();
        writeLocked = true;
      }
      // Each level keeps a deep clone of the whole document, and rollback copies that clone back
      // in, so every nested start costs a full copy. This stub has no undo or redo.
      levels.push(new Level(name, (Document) document.cloneNode(true), removed.size(), changed));
      recording = true;
    }
  }

  /**
   * Ends the innermost transaction. The outermost commit writes a file-backed document, ends the
   * context's transaction token and tells the model listeners (when something changed).
   */
  public void commitTransaction() throws XmlCommitException {
    NodeChangeDetails details;
    synchronized (this) {
      if (levels.isEmpty()) {
        return;
      }
      if (levels.size() > 1) {
        levels.pop();
        return;
      }
      if (changed) {
        try {
          context.writeDocument();
        } catch (IOException | RuntimeException e) {
          throw new XmlCommitException("Cannot commit " + levels.peek().name + ": " + e.getMessage(), e);
        }
      }
      Set<Node> gone = new LinkedHashSet<>();
      for (Node n : removed) {
        if (!isAttached(n)) {
          gone.add(n);
        }
      }
      details = changed ? new NodeChangeDetails(gone) : null;
      endOutermost();
    }
    if (details != null) {
      // This stub has no undo or redo, so every event it fires reports inUndoOrRedo as false.
      fireModelChanged(new XmlModelEvent(this, details, false));
    }
  }

  /** Undoes the changes of the innermost transaction and ends it. */
  public void rollbackTransaction() {
    synchronized (this) {
      if (levels.isEmpty()) {
        return;
      }
      Level level = levels.pop();
      recording = false;
      restore(level.snapshot);
      while (removed.size() > level.removedMark) {
        removed.remove(removed.size() - 1);
      }
      changed = level.changedMark;
      if (levels.isEmpty()) {
        endOutermost();
      } else {
        recording = true;
      }
    }
  }

  private void endOutermost() {
    levels.clear();
    recording = false;
    changed = false;
    removed.clear();
    if (writeLocked) {
      writeLocked = false;
      lock.writeLock().unlock();
    }
    context.setTransactionToken(null);
  }

  private void restore(Document snapshot) {
    for (Node n = document.getFirstChild(); n != null;) {
      Node next = n.getNextSibling();
      if (!(n instanceof DocumentType)) {
        document.removeChild(n);
      }
      n = next;
    }
    for (Node n = snapshot.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof DocumentType)) {
        document.appendChild(document.importNode(n, true));
      }
    }
  }

  private boolean isAttached(Node n) {
    Node p = n;
    while (p.getParentNode() != null) {
      p = p.getParentNode();
    }
    return p == document;
  }

  protected void fireModelChanged(XmlModelEvent event) {
    for (XmlModelListener l : listeners) {
      l.modelChanged(event);
    }
  }
}
