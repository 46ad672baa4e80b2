// Stand-in for the XML editor's opaque token that groups edits of several models into one undo.
package oracle.bali.xml.share;

import java.util.concurrent.atomic.AtomicInteger;

public final class TransactionToken {
  private static final AtomicInteger counter = new AtomicInteger();
  private final int id = counter.incrementAndGet();

  public TransactionToken() {}

  public String toString() {
    return "TransactionToken#" + id;
  }
}
