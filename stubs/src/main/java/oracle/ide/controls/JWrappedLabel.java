// Stand-in for the IDE's wrapping label: a read-only, see-through text area that wraps words.
package oracle.ide.controls;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class JWrappedLabel extends JTextArea {
  public JWrappedLabel() {
    super();
    setEditable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
    setFocusable(false);
    setBorder(null);
    if (UIManager.getFont("Label.font") != null) {
      setFont(UIManager.getFont("Label.font"));
    }
  }
}
