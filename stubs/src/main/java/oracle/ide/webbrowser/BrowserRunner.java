// Stand-in for the IDE's web browser launcher: prints the URL instead of opening a browser.
package oracle.ide.webbrowser;

import java.net.URL;

public class BrowserRunner {
  private static final BrowserRunner INSTANCE = new BrowserRunner();

  private BrowserRunner() {
  }

  public static BrowserRunner getBrowserRunner() {
    return INSTANCE;
  }

  /** Prints `browser: <url>` to standard output; opens nothing. */
  public void runBrowserOnURL(URL url, Object arg1, Object arg2) {
    System.out.println("browser: " + url);
    System.out.flush();
  }
}
