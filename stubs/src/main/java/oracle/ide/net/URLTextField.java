// Stand-in for the IDE's URL text field; as an ActionListener it is the Browse button's action.
package oracle.ide.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class URLTextField extends JTextField implements ActionListener {
  public URLTextField() {
    super();
  }

  /** Browse: a directory chooser; the chosen folder goes into the text as a plain path. */
  public void actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    String text = getText() == null ? "" : getText().trim();
    if (!text.isEmpty()) {
      File f = new File(text);
      if (f.isDirectory()) {
        chooser.setCurrentDirectory(f.getParentFile() != null ? f.getParentFile() : f);
        chooser.setSelectedFile(f);
      } else if (f.getParentFile() != null && f.getParentFile().isDirectory()) {
        chooser.setCurrentDirectory(f.getParentFile());
      }
    }
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
      setText(chooser.getSelectedFile().getAbsolutePath());
    }
  }

  /** The file: URL of the path in the text, or null for blank or unusable text. */
  public URL getURL() {
    String text = getText() == null ? "" : getText().trim();
    if (text.isEmpty()) {
      return null;
    }
    try {
      if (text.startsWith("file:")) {
        return new URL(text);
      }
      return Paths.get(text).toAbsolutePath().normalize().toUri().toURL();
    } catch (MalformedURLException | IllegalArgumentException e) {
      return null;
    }
  }
}
