// Stand-in for the external-application context: lists an application's external applications.
package oracle.adf.extapp;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.extapp.config.DTExtAppConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

public class ExtAppContext {
  private final DTExtAppConfig config;

  public ExtAppContext(DTExtAppConfig config) {
    this.config = config;
  }

  /**
   * id -> display name of every {@code <externalApplication id=".." name=".."/>} in the application's
   * adf-config.xml; empty when there is none (or no adf-config.xml).
   */
  public Map getExternalAppIDNameMap() throws Exception {
    Map<String, String> map = new LinkedHashMap<>();
    File file = config.getADFConfigFile();
    if (!file.isFile()) {
      return map;
    }
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setExpandEntityReferences(false);
    DocumentBuilder db = f.newDocumentBuilder();
    db.setErrorHandler(new DefaultHandler());
    Document doc = db.parse(file);
    NodeList apps = doc.getElementsByTagName("externalApplication");
    for (int i = 0; i < apps.getLength(); i++) {
      Element app = (Element) apps.item(i);
      String id = app.getAttribute("id");
      if (!id.isEmpty()) {
        String name = app.getAttribute("name");
        map.put(id, name.isEmpty() ? id : name);
      }
    }
    return map;
  }
}
