// Stand-in for the IDE's web proxy preferences (read from the http.proxyHost/http.proxyPort system properties).
package oracle.ide.webbrowser;

public class ProxyOptions {
  private final String host;
  private final String port;

  private ProxyOptions(String host, String port) {
    this.host = host;
    this.port = port;
  }

  public static ProxyOptions getProxyOptions() {
    return new ProxyOptions(System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"));
  }

  /** The proxy host, or null when none is set. */
  public String getProxyHost() {
    return host;
  }

  /** The proxy port as text, or null when none is set. */
  public String getProxyPort() {
    return port;
  }
}
