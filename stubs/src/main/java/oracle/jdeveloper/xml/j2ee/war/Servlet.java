// Stand-in for the IDE's web.xml <servlet> bean.
package oracle.jdeveloper.xml.j2ee.war;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class Servlet {
  private static final List<String> ORDER = Arrays.asList(
      "servlet-name", "servlet-class", "jsp-file", "init-param", "load-on-startup", "run-as", "security-role-ref");

  private final Element element;

  public Servlet(Element element) {
    this.element = element;
  }

  /** Adds an <init-param> (after the existing ones, before <load-on-startup>). */
  public void addInitParam(String name, String value) {
    Element param = WebApp.create(element, "init-param", null, ORDER);
    WebApp.create(param, "param-name", name, null);
    WebApp.create(param, "param-value", value, null);
  }
}
