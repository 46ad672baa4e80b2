// Stand-in for the page-definition framework's write task.
package oracle.adfdt.transaction;

/** A unit of edits run by TransactionManager.runTaskUnderTransaction. */
public abstract class Task {
  public Task() {}

  public abstract void run();
}
