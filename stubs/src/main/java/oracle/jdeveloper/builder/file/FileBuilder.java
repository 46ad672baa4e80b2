// Stand-in for the IDE's gallery builder of one file: asks for the file name and folder in a modal
// dialog, lets the model build the file, and records it in the project.
package oracle.jdeveloper.builder.file;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.builder.AbstractBuilderModel;

public abstract class FileBuilder {
  /** The project property listing the deployment profiles (';'-list of paths relative to the project folder). */
  public static final String PROFILES_PROPERTY = "deploymentProfiles";

  protected Icon largeIcon;

  protected FileBuilder() {}

  public abstract String getShortLabel();

  public abstract String getLongLabel();

  protected abstract String getHelpID();

  protected abstract AbstractBuilderModel _buildModel(Context context);

  protected abstract String _getTitleString();

  /**
   * The gallery entry: builds the model, asks for file name and folder (modal dialog, "OK"/"Cancel"),
   * then has the model build the file; on success runs postProcess and records the file in the
   * project. False when cancelled or when the file could not be built.
   */
  public boolean invoke(Context ctx) {
    AbstractBuilderModel m = _buildModel(ctx);
    if (!(m instanceof FileBuilderModel)) {
      return false;
    }
    FileBuilderModel model = (FileBuilderModel) m;
    Project project = ctx == null ? null : ctx.getProject();
    String dir = project != null ? project.getBaseDirectory() : System.getProperty("user.dir");
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(_getTitleString() + ": no display to ask for the file name");
      return false;
    }
    File file = askForFile(model.getBaseName() + model.getFileExtension(), dir);
    if (file == null) {
      return false;
    }
    try {
      URL url = file.toURI().toURL();
      Node node = new Node(url);
      if (!model.buildFile(node)) {
        return false;
      }
      model.postProcess(node);
      if (project != null) {
        File base = new File(project.getBaseDirectory());
        String rel = base.toPath().toAbsolutePath().relativize(file.toPath().toAbsolutePath()).toString()
            .replace(File.separatorChar, '/');
        project.addToListProperty(PROFILES_PROPERTY, rel);
        project.save();
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  private File askForFile(String defaultName, String defaultDir) {
    Frame owner = Ide.getMainWindow();
    final JDialog dlg = new JDialog(owner, _getTitleString(), true);
    final JTextField name = new JTextField(defaultName, 30);
    name.setName("fileName");
    final JTextField dir = new JTextField(defaultDir, 30);
    dir.setName("directory");
    final File[] result = new File[1];

    JPanel fields = new JPanel(new GridBagLayout());
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.WEST;
    JLabel nameLabel = new JLabel("File Name:");
    nameLabel.setLabelFor(name);
    JLabel dirLabel = new JLabel("Directory:");
    dirLabel.setLabelFor(dir);
    c.gridx = 0; c.gridy = 0;
    fields.add(nameLabel, c);
    c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
    fields.add(name, c);
    c.gridx = 0; c.gridy = 1; c.fill = GridBagConstraints.NONE; c.weightx = 0;
    fields.add(dirLabel, c);
    c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
    fields.add(dir, c);

    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ok.addActionListener(e -> {
      String n = name.getText().trim();
      String d = dir.getText().trim();
      if (n.isEmpty() || d.isEmpty()) {
        JOptionPane.showMessageDialog(dlg, "Enter a file name and a directory.", _getTitleString(), JOptionPane.ERROR_MESSAGE);
        return;
      }
      result[0] = new File(d, n);
      dlg.dispose();
    });
    cancel.addActionListener(e -> dlg.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    dlg.getContentPane().add(fields, BorderLayout.CENTER);
    dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
    dlg.getRootPane().setDefaultButton(ok);
    dlg.pack();
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
    return result[0];
  }
}
