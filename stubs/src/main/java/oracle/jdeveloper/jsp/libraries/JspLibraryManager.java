// Stand-in for the IDE's JSP library manager: the IDE-level tag libraries, by URI and by name.
package oracle.jdeveloper.jsp.libraries;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JspLibraryManager {
  private static final JspLibraryManager instance = new JspLibraryManager();
  private static final Map<String, URL> annotations = new HashMap<>();

  private final Map<String, JspLibrary> byName = new LinkedHashMap<>();

  private JspLibraryManager() {}

  public static JspLibraryManager getInstance() { return instance; }

  /** Stores the library (replacing one of the same name). */
  public synchronized void addLibrary(JspLibrary library) {
    byName.put(library.getName(), library);
  }

  /** The library of that name, or null. */
  public synchronized JspLibrary getLibrary(String name) {
    return name == null ? null : byName.get(name);
  }

  /** The (last added) library of that URI, or null. */
  public synchronized JspLibrary getLibraryByURI(String uri) {
    JspLibrary found = null;
    if (uri != null) {
      for (JspLibrary lib : byName.values()) {
        if (uri.equals(lib.getURI())) {
          found = lib;
        }
      }
    }
    return found;
  }

  /** Attaches the tag metadata file (palette / inspector annotations) to the URI; the URL may be null. */
  public static void registerKnownLibraryAnnotations(String uri, URL metadataFile) {
    synchronized (annotations) {
      annotations.put(uri, metadataFile);
    }
  }

  /** The metadata file registered for the URI, or null. */
  public static URL getKnownLibraryAnnotations(String uri) {
    synchronized (annotations) {
      return annotations.get(uri);
    }
  }
}
