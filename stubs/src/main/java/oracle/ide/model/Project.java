// Stand-in for the IDE's project: a .jpr file of properties in the project folder.
package oracle.ide.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Keeps project settings as flat string properties in java.util.Properties XML, not in the IDE's
 * own project file format. They are loaded when the .jpr file exists and written back by save. An
 * unreadable file makes the constructor throw IllegalStateException.
 */
public class Project extends Node {
  private final Properties properties = new Properties();
  private Workspace workspace;

  public Project(URL url) {
    super(url);
    File file = getFile();
    if (file != null && file.exists()) {
      try (InputStream in = new FileInputStream(file)) {
        properties.loadFromXML(in);
      } catch (IOException e) {
        throw new IllegalStateException("Cannot read project " + file, e);
      }
    }
  }

  public Workspace getWorkspace() { return workspace; }
  void setWorkspace(Workspace workspace) { this.workspace = workspace; }

  public String getShortLabel() {
    String name = super.getShortLabel();
    return name.endsWith(".jpr") ? name.substring(0, name.length() - 4) : name;
  }

  public String getProperty(String key) { return properties.getProperty(key); }

  public void setProperty(String key, String value) {
    if (value == null) {
      properties.remove(key);
    } else {
      properties.setProperty(key, value);
    }
  }

  /** A property holding a ';'-separated list. */
  public List<String> getListProperty(String key) {
    String value = getProperty(key);
    return value == null || value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(";")));
  }

  /** Adds a value to a ';'-separated list property; true when it was not there. */
  public boolean addToListProperty(String key, String value) {
    List<String> values = getListProperty(key);
    if (values.contains(value)) {
      return false;
    }
    values.add(value);
    setProperty(key, String.join(";", values));
    return true;
  }

  /** The project folder, with File.separatorChar, no trailing separator. */
  public String getBaseDirectory() {
    return getFile().getParentFile().getAbsolutePath();
  }

  public void save() throws IOException {
    File file = getFile();
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      properties.storeToXML(out, "project");
    }
  }
}
