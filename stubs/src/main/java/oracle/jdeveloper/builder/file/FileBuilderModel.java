// Stand-in for the IDE's model of a builder that creates one file.
package oracle.jdeveloper.builder.file;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.jdeveloper.builder.AbstractBuilderModel;

public abstract class FileBuilderModel extends AbstractBuilderModel {
  private final String fileExtension;

  protected FileBuilderModel(Context context, String fileExtension) {
    super(context);
    this.fileExtension = fileExtension == null ? "" : fileExtension;
  }

  /** The extension of the file built, with its leading '.'. */
  public String getFileExtension() { return fileExtension; }

  public abstract String getFileType();

  public abstract String getBuilderType();

  protected abstract String getBaseName();

  /** Writes the file of the node; true on success. */
  protected abstract boolean buildFile(Node node);

  protected void postProcess(Node node) {}
}
