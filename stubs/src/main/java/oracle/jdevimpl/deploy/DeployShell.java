// Stand-in for the IDE's deploy shell: the deployment log and the workspace/project being deployed.
package oracle.jdevimpl.deploy;

import java.io.PrintWriter;
import java.io.Writer;

import oracle.ide.Context;

public class DeployShell {
  private final Context context;
  private final PrintWriter log;

  public DeployShell(Context context, Writer log) {
    this.context = context;
    this.log = new PrintWriter(log, true);
  }

  public Context getContext() { return context; }

  /** Flushes on every println. */
  public PrintWriter getLog() { return log; }
}
