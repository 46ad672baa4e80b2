// Stand-in for the IDE's JSP page node (.jsp/.jspx): an XML document node, parsed on first use and saved to its file.
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

public class JspSourceNode extends XMLSourceNode {
  public JspSourceNode() {}

  public JspSourceNode(URL url) {
    super(url);
  }
}
