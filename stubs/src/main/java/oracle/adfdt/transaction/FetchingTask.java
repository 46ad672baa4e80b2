// Stand-in for the page-definition framework's read task.
package oracle.adfdt.transaction;

/** A read that returns a value, run by TransactionManager.fetchUnderReadLock. */
public abstract class FetchingTask {
  public FetchingTask() {}

  public abstract Object run();
}
