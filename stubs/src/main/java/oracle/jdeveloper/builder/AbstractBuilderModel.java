// Stand-in for the IDE's base model of a gallery builder: the context the builder was invoked in.
package oracle.jdeveloper.builder;

import oracle.ide.Context;

public abstract class AbstractBuilderModel {
  private final Context context;

  protected AbstractBuilderModel(Context context) {
    this.context = context;
  }

  public Context getContext() { return context; }
}
