// Stand-in for the IDE's JSP tag library definition: TLD location, URI, name, prefix and runtime libraries.
package oracle.jdeveloper.jsp.libraries;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class JspLibrary {
  private String tldLocation;
  private String uri;
  private String name;
  private String runtimeLibraries;
  private String technologyScope;
  private String version;
  private String jspVersion;
  private String prefix;
  private boolean runInEditor;

  /**
   * @param tldLocation where the TLD is: {@code <jar path>!/<entry>} (plain path or jar: URL) or a plain file path
   * @param runtimeLibraries ';'-separated IDE library names
   */
  public JspLibrary(String tldLocation, String uri, String name, String runtimeLibraries) {
    this.tldLocation = tldLocation;
    this.uri = uri;
    this.name = name;
    this.runtimeLibraries = runtimeLibraries;
  }

  public String getTldLocation() { return tldLocation; }
  public String getURI() { return uri; }
  public String getName() { return name; }
  public String getPrefix() { return prefix; }
  public String getTechnologyScope() { return technologyScope; }
  public String getVersion() { return version; }
  public String getJspVersion() { return jspVersion; }
  public boolean isRunInEditor() { return runInEditor; }

  public void setTechnologyScope(String technologyScope) { this.technologyScope = technologyScope; }
  public void setVersion(String version) { this.version = version; }
  public void setJspVersion(String jspVersion) { this.jspVersion = jspVersion; }
  public void setPrefix(String prefix) { this.prefix = prefix; }
  public void setRunInEditor(boolean runInEditor) { this.runInEditor = runInEditor; }

  /** The runtime library names, split on ';', trimmed, empty ones left out. */
  public List<String> getRuntimeLibraries() {
    List<String> names = new ArrayList<>();
    if (runtimeLibraries != null) {
      for (String part : runtimeLibraries.split(";")) {
        String n = part.trim();
        if (!n.isEmpty()) {
          names.add(n);
        }
      }
    }
    return names;
  }

  /**
   * The TLD as a URL: a jar: URL for {@code <jar path>!/<entry>}, a file: URL for a plain path,
   * the location itself when it already is a URL; null when there is no location.
   */
  public URL getTldURL() {
    String loc = tldLocation;
    if (loc == null || loc.isEmpty()) {
      return null;
    }
    try {
      if (loc.startsWith("jar:") || loc.startsWith("file:")) {
        return new URL(loc);
      }
      int bang = loc.indexOf("!/");
      if (bang >= 0) {
        String jarUrl = new File(loc.substring(0, bang)).toURI().toString();
        return new URL("jar:" + jarUrl + loc.substring(bang));
      }
      return new File(loc).toURI().toURL();
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /** The TLD's file name (last part of the location). */
  public String getTldFileName() {
    if (tldLocation == null) {
      return null;
    }
    String loc = tldLocation.replace('\\', '/');
    return loc.substring(loc.lastIndexOf('/') + 1);
  }

  public String toString() {
    return name + " (" + uri + ")";
  }
}
