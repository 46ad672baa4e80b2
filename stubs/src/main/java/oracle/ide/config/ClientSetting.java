// Stand-in for the IDE's per-user settings store: one object per name, kept in memory; String values
// are also saved to <ide.settings.dir>/<name>.properties (default: a folder under java.io.tmpdir).
package oracle.ide.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ClientSetting {
  private static final Map<String, ClientSetting> settings = new HashMap<>();

  private final String name;
  private final Map<String, Object> data = new LinkedHashMap<>();

  private ClientSetting(String name) {
    this.name = name;
  }

  public static synchronized ClientSetting findOrCreate(String name) {
    ClientSetting s = settings.get(name);
    if (s == null) {
      s = new ClientSetting(name);
      s.load();
      settings.put(name, s);
    }
    return s;
  }

  public synchronized boolean hasData(String key) {
    return data.containsKey(key);
  }

  public synchronized Object getData(String key) {
    return data.get(key);
  }

  /** Keeps the object itself; getData returns it. */
  public synchronized void putData(String key, Object value) {
    data.put(key, value);
  }

  /** Writes the String values; other objects live only as long as the IDE runs. */
  public synchronized void save() throws IOException {
    Properties p = new Properties();
    for (Map.Entry<String, Object> e : data.entrySet()) {
      if (e.getValue() instanceof String) {
        p.setProperty(e.getKey(), (String) e.getValue());
      }
    }
    File file = file();
    File dir = file.getParentFile();
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("Cannot create the settings folder " + dir);
    }
    try (OutputStream out = new FileOutputStream(file)) {
      p.store(out, "settings " + name);
    }
  }

  private void load() {
    File file = file();
    if (!file.isFile()) {
      return;
    }
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      p.load(in);
    } catch (IOException e) {
      return;
    }
    for (String key : p.stringPropertyNames()) {
      data.put(key, p.getProperty(key));
    }
  }

  private File file() {
    String dir = System.getProperty("ide.settings.dir",
        new File(System.getProperty("java.io.tmpdir"), "ide-settings").getPath());
    return new File(dir, name + ".properties");
  }
}
