// Stand-in for the IDE's helpers that apply texts with '&' mnemonic markers to labels and buttons.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class ResourceUtils {
  private ResourceUtils() {
  }

  /** Sets the text without its '&' marker, the mnemonic after it, and the label's target. */
  public static void resLabel(JLabel label, Component target, String text) {
    Object[] parsed = parse(text);
    label.setText((String) parsed[0]);
    int index = ((Integer) parsed[1]).intValue();
    if (index >= 0) {
      label.setDisplayedMnemonic(((String) parsed[0]).charAt(index));
      label.setDisplayedMnemonicIndex(index);
    }
    label.setLabelFor(target);
  }

  /** Sets the button's text without its '&' marker and the mnemonic after it. */
  public static void resButton(AbstractButton button, String text) {
    Object[] parsed = parse(text);
    button.setText((String) parsed[0]);
    int index = ((Integer) parsed[1]).intValue();
    if (index >= 0) {
      button.setMnemonic(((String) parsed[0]).charAt(index));
      button.setDisplayedMnemonicIndex(index);
    }
  }

  /** {plain text, index of the mnemonic in it or -1}; "&&" stands for a literal '&'. */
  private static Object[] parse(String text) {
    if (text == null) {
      return new Object[] {"", Integer.valueOf(-1)};
    }
    StringBuilder sb = new StringBuilder();
    int index = -1;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) {
        char next = text.charAt(i + 1);
        if (next == '&') {
          sb.append('&');
          i++;
          continue;
        }
        if (index < 0 && !Character.isWhitespace(next)) {
          index = sb.length();
        }
        continue;
      }
      sb.append(c);
    }
    return new Object[] {sb.toString(), Integer.valueOf(index)};
  }
}
