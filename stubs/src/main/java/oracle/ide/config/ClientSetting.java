// Stand-in for the IDE's per-user settings store: one object per name, kept in memory and saved to
// <ide.settings.dir>/<name>.properties (default: a folder under java.io.tmpdir): String values as they
// are, other objects as their class and their String/boolean/int fields, re-created when next loaded.
package oracle.ide.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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

  /** Writes the values: Strings as they are, other objects as "<key>@class" and "<key>@<field>" entries. */
  public synchronized void save() throws IOException {
    Properties p = new Properties();
    for (Map.Entry<String, Object> e : data.entrySet()) {
      Object v = e.getValue();
      if (v instanceof String) {
        p.setProperty(e.getKey(), (String) v);
      } else if (v != null) {
        p.setProperty(e.getKey() + "@class", v.getClass().getName());
        for (Field f : fields(v.getClass())) {
          try {
            Object fv = f.get(v);
            if (fv != null) {
              p.setProperty(e.getKey() + "@" + f.getName(), String.valueOf(fv));
            }
          } catch (IllegalAccessException ex) {
            throw new IOException("Cannot save the setting " + e.getKey() + ": " + ex.getMessage(), ex);
          }
        }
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
      if (key.endsWith("@class")) {
        String k = key.substring(0, key.length() - "@class".length());
        Object v = create(p.getProperty(key), k, p);
        if (v != null) {
          data.put(k, v);
        }
      } else if (key.indexOf('@') < 0) {
        data.put(key, p.getProperty(key));
      }
    }
  }

  /** Re-creates a saved object: its smallest constructor with empty arguments, then its saved fields. */
  private static Object create(String className, String key, Properties p) {
    try {
      Class<?> c = Class.forName(className);
      Constructor<?> k = null;
      for (Constructor<?> x : c.getDeclaredConstructors()) {
        if (k == null || x.getParameterCount() < k.getParameterCount()) {
          k = x;
        }
      }
      Object[] args = new Object[k.getParameterCount()];
      Class<?>[] types = k.getParameterTypes();
      for (int i = 0; i < args.length; i++) {
        args[i] = types[i] == boolean.class ? Boolean.FALSE : types[i] == int.class ? Integer.valueOf(0) : null;
      }
      k.setAccessible(true);
      Object v = k.newInstance(args);
      for (Field f : fields(c)) {
        String s = p.getProperty(key + "@" + f.getName());
        if (s != null) {
          f.set(v, f.getType() == boolean.class ? Boolean.valueOf(s) : f.getType() == int.class ? Integer.valueOf(s) : s);
        }
      }
      return v;
    } catch (Exception | LinkageError e) {
      return null;
    }
  }

  /** The instance fields of type String, boolean or int, made accessible. */
  private static List<Field> fields(Class<?> c) {
    List<Field> list = new ArrayList<>();
    for (Field f : c.getDeclaredFields()) {
      Class<?> t = f.getType();
      if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
          && (t == String.class || t == boolean.class || t == int.class)) {
        f.setAccessible(true);
        list.add(f);
      }
    }
    return list;
  }

  private File file() {
    String dir = System.getProperty("ide.settings.dir",
        new File(System.getProperty("java.io.tmpdir"), "ide-settings").getPath());
    return new File(dir, name + ".properties");
  }
}
