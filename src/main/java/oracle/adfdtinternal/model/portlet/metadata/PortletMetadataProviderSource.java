/*
 * Plugs the portlet metadata layer into JSP project metadata: each provider request builds a new
 * PortletMetadataProvider bound to the given IDE context.
 */
package oracle.adfdtinternal.model.portlet.metadata;

import oracle.bali.xml.metadata.MetadataProvider;
import oracle.ide.Context;
import oracle.jdevimpl.webapp.jsp.metadata.JspProjectMetadataRegistry;

public class PortletMetadataProviderSource extends JspProjectMetadataRegistry.JspProjectMetadataProviderSource
{
  public PortletMetadataProviderSource()
  {
    super();
  }

  public MetadataProvider getMetadataProvider(Context ideContext)
  {
      return new PortletMetadataProvider(ideContext);
  
  }

}
