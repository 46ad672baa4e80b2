// Stand-in for the IDE's base model of a gallery builder.
package oracle.jdeveloper.builder;

import oracle.ide.Context;

public abstract class AbstractBuilderModel {
  protected AbstractBuilderModel(Context context) {}
}
