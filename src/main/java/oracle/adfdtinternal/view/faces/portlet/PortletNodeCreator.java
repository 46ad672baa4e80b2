/*
 * Builds the faces portlet element for an insert whose key names the portletType attribute of the
 * portlet element, and ties it to a new portlet binding in the page definition. createNode copies
 * the offered portlet into a new instance and makes sure the application, page-definition usage
 * and page definition exist. It then adds a binding executable with a unique id and one parameter
 * per public parameter of the instance, and points the element's value at that binding. The steps
 * share the context's transaction token and run under the model's read lock. Any failure shows an
 * exception dialog and returns null.
 */
package oracle.adfdtinternal.view.faces.portlet;

import java.beans.PropertyVetoException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.dt.objects.JUDTApplication;
import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.adf.dt.objects.JUDTPageDefinitionUsage;
import oracle.adf.dt.objects.JUDTVariable;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.transaction.Task;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdtinternal.model.portlet.addins.PortletConfigurationTask;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.PortletDT;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.WSRPPortletDT;
import oracle.adfinternal.model.portlet.manager.utils.PortletUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.util.NodeCreator;
import oracle.ide.Context;
import oracle.ide.util.GuidGen;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletHttpException;
import oracle.portlet.client.container.PublicParameterDef;
import oracle.portlet.utils.PortletWSDLProcessingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PortletNodeCreator
  implements NodeCreator {

  /**
   * Passed as the source class to every logp, finest and warning call in this class.
   */
  private final String CLASS_NAME = PortletNodeCreator.class.getName();

  /**
   * Attribute names written on the binding element in createNode;
   * PORTLETBINDING_PORTLET_PARAMETERS is not used here.
   */
  public final static String PORTLETBINDING_PORTLET_INSTANCE =
    "portletInstance";
  public final static String PORTLETBINDING_PORTLET_CLASS =
    "class";
  public final static String PORTLETBINDING_PORTLET_PARAMETERS =
    "parameters";
  public final static String PORTLETBINDING_RETAIN_PORTLET_HEAD =
    "retainPortletHeader";
  
  /**
   * Each page variable created for a public parameter gets this Type attribute with the
   * java.lang.Object value.
   */
  private static final String PAGE_VAR_TYPE_NAME = "Type";
  private static final String PAGE_VAR_TYPE = "java.lang.Object";

  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();
  
  /**
   *@param context  the XmlContext
   *@param key  the XmlKey
   *@param insertPosition  the DomPosition
   *@param prototypeNode  the prototypical Node
   *@return  the new Node
   */
  public Node createNode(XmlContext context,
                         XmlKey key,
                         DomPosition insertPosition,
                         Node prototypeNode) {
    final String METHOD_NAME = "createNode";
    TransactionToken token = context.getTransactionToken();
    if (token == null) {
      // if the XmlContext hosting this creator has no transaction token,
      // create one and set it on the XmlContext for the use of the tasks
      // you are going to add to the context
      token = context.createTransactionToken();
      context.setTransactionToken(token);
    }
    JDevDesignTimeContext jdevDtContext =
      new PortletDesignTimeContext(context);
    // The design-time context receives the same token, so the page-definition edits it makes below
    // use the token held by the XmlContext.
    jdevDtContext.ensureTokenSet(token);
    XmlModel model = context.getModel();
    // Released in the finally block, so every return path, including the null returns from the
    // catch blocks, gives up the lock.
    model.acquireReadLock();
    try {
      List qname = key.getElementQNamePath();
      // The last entry of the qualified-name path is the element being inserted; its attribute
      // value carries the key of the offered portlet.
      QualifiedName fxname = (QualifiedName)qname.get(qname.size() - 1);
      String fName = fxname.getName();
      
      // Any key other than the portletType attribute of portlet in this namespace returns null, so
      // this creator builds nothing else.
      if (!"http://xmlns.oracle.com/adf/faces/portlet".equals(fxname.getNamespace())     ||
          !"portlet".equals(fName) || !"portletType".equals(fxname.getAttributeName())) {
        return null;
      }
      Document document = context.getModel().getDocument();
      Element newPortletElem =
        document.createElementNS("http://xmlns.oracle.com/adf/faces/portlet", "portlet");

      String portletInstanceId = null;
      PortletDT portletInstance = null; 
      portletInstance = 
          generatePortletInstance(fxname.getAttributeValue(), jdevDtContext.getIdeContext());
          
      try {        
        portletInstanceId = portletInstance.getId();
      } catch (Exception e) {
        mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_GETTING_PTL_INST_ID, e.getMessage()));
        // Rethrown after logging so the outer catch blocks show the dialog and return null.
        throw e;
      }

      JUDTApplication application =
          jdevDtContext.findOrCreateApplication();
      // Need to have pagedefUsage element present.
      JUDTPageDefinitionUsage pdUsage =
          jdevDtContext.findOrCreatePageDefinitionUsage(application);
      // The application, its page-definition usage and an empty dataControlUsages element are
      // ensured before the id mappings are set up.
      addEmptyDCUsages(application);
      // setup id mapping between the page-def elements and the pagedefUsage
      // element
      ADFBindingUtils.setupPageDefinitionMappings(pdUsage, application,
                                                  jdevDtContext.getIdeContext());
      JUDTBaseBindingContainer enclosingPageDefinition =
          jdevDtContext.findOrCreatePageDefinition(pdUsage);
      PortletDefinitionUsage portletReference =
        new PortletDefinitionUsage();

  
      // The id is the sanitized instance name plus "_" and the first free counter among all id
      // attributes of the page-definition document. If the name becomes "Weather" and Weather_1
      // exists, the id is Weather_2. The element created next lives in that same document and is
      // bound to portletReference before any attribute is set.
      String portletBindingUniqueId =generateUniqueId(portletInstance.getName(),enclosingPageDefinition.getDocument(),true);

      //create the element in the document
      Element element =
               enclosingPageDefinition.getDocument()
                                .createElementNS(portletReference.getNameSpaceUrl() ,
                                                               portletReference.getXMLElementTag());

      // then initialize the reference of this element to this element
      portletReference.initializeFromElement(enclosingPageDefinition.getTransactionManager(),
                                       element);
                             
      
      
      // A vetoed id or attribute stops the creation before any parameters or executable are added.
      try {
        portletReference.setId(portletBindingUniqueId);
        portletReference.setAttribute(PORTLETBINDING_PORTLET_INSTANCE,
                                 portletInstanceId);
        portletReference.setAttribute(PORTLETBINDING_PORTLET_CLASS,
                                 "oracle.adf.model.portlet.binding.PortletBinding");
        portletReference.setAttribute(PORTLETBINDING_RETAIN_PORTLET_HEAD,
                                 "false");
      } catch (PropertyVetoException pve) {
        mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_SET_PTL_BINDING_ATTRS, pve.getMessage()));
        throw pve;
      }

      try {
        // addPortletParameters handles PortletException and per-variable failures itself, so only
        // other failures reach this catch.
        addPortletParameters(portletInstance,
                             portletReference,
                             enclosingPageDefinition);
      } catch (Exception pe) {
        mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_ADD_PARAMS_PTL_BINDING, pe.getMessage()));

        throw pe;
      }
      
      try {
        // now add the object to the collection
        enclosingPageDefinition.addExecutable(portletReference);
        
        // With the id Weather_2, the element's value becomes #{bindings.Weather_2}.
        String binding =  "#{bindings." + portletBindingUniqueId + "}";
        newPortletElem.setAttributeNS(null, "value", binding);
        newPortletElem.setAttributeNS(null, "portletType", portletInstanceId);
        // No separator is used here, so ids run portlet1, portlet2 and so on, unique among the id
        // attributes of the page document.
        String portletUniqueId = generateUniqueId("portlet",document,false);
        newPortletElem.setAttributeNS(null, "id", portletUniqueId);
      } catch (Exception ee) {
        mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_UPDT_PAGE_DEF, ee.getMessage()));

        throw ee;
      }
      if (portletInstance instanceof WSRPPortletDT) {
        // Configure the project's WEB-INF for WSRP portlets.
        PortletConfigurationTask.configureWebInfForWSRP(((JDevXmlContext)context).getProject());        
      }
      return newPortletElem;
    } catch (PortletHttpException he) {
      ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), he, ExtRes.getString(ExtRes.PORTLET_CLONE_TITLE), ExtRes.format(ExtRes.ERROR_PORTLET_CLONE_HTTP, ExtRes.getString(ExtRes.PORTLET)), null);
      return null;
    } catch (PortletWSDLProcessingException pwe) {
      ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), pwe, ExtRes.getString(ExtRes.PORTLET_CLONE_TITLE), ExtRes.format(ExtRes.ERROR_PRODUCER_WSDL_MISMATCH, ExtRes.getString(ExtRes.PORTLET)), null);
      return null;
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.PORTLET_CLONE_TITLE), ExtRes.format(ExtRes.ERROR_GETTING_PTL_INST, e.getMessage()), null);
      return null;
    } finally {
      model.releaseReadLock();
    }
  }


  /**
   * Creates a new portlet instance by copying the offered portlet
   * identified by the given key.
   */
  private PortletDT generatePortletInstance(String portletKey, Context ideContext) 
    throws Exception {
    final String METHOD_NAME = "generatePortletInstance";
    final String OFFERED_PORTLET = "offeredPortlets";
    final String APP_PORTLET = "ap";

    PortletProviderManager ptlManager = null;
    PortletDT portletClone = null;

    String offeredPtlId;
    String offeredPtlName;
    String newId;
    String newName;
    
    try {      
      // The key is split into the offered portlet's id and its name.
      offeredPtlId = PortletJDevDTUtils.extractPortletIdFromKey(portletKey);
      offeredPtlName = PortletJDevDTUtils.extractPortletNameFromKey(portletKey);  
      ptlManager = PortletJDevDTUtils.getPortletProviderManager(ideContext);
      PortletDT offeredPtl =
        ptlManager.getPortlet(offeredPtlId);
      // The producer id limits the listing of existing instances to that producer.
      String providerId = offeredPtl.getProducer().getId();
      
      Iterator portletInstances = null;
      try {
        // Existing instances are only used to pick a unique name,
        // so failing to list them does not stop the instance creation.
        portletInstances = ptlManager.getPortlets(providerId);
      } catch (Exception e) {
        portletInstances = null;
      }

      HashSet instanceIds = new HashSet();
      HashSet instanceNames = new HashSet();
      if (portletInstances != null) {
        while (portletInstances.hasNext()) {
          PortletDT pi = (PortletDT)portletInstances.next();
          instanceIds.add(pi.getId());
          instanceNames.add(pi.getName());
        }
      }
      // The first "offeredPortlets" in the offered id becomes "ap", and a GUID is appended with
      // its hyphens turned into underscores. For example, x.offeredPortlets.p1 becomes x.ap.p1_
      // followed by the GUID.
      newId =
          offeredPtlId.replaceFirst(OFFERED_PORTLET, APP_PORTLET) + "_" + generateGUID().replace('-', '_');
      // The offered name plus the first counter not used by an existing instance name; with Clock1
      // taken, the name is Clock2.
      newName = generateUniqueValue(instanceNames, offeredPtlName);

    } catch (Exception e) {
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_GETTING_PTL_INST, e.getMessage()));
      throw e;
    }    

    try {
      // HTTP failures are logged with their own message and rethrown separately, so createNode can
      // show its HTTP-specific dialog.
      portletClone = ptlManager.copyPortlet(offeredPtlId, newName, newId);
    } catch (PortletHttpException he) {
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_PORTLET_CLONE_HTTP, (offeredPtlName != null)? offeredPtlName : ExtRes.getString(ExtRes.PORTLET)));
      throw he;
    } catch (Exception e) {      
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ExtRes.format(ExtRes.ERROR_PORTLET_CLONE, (offeredPtlName != null)? offeredPtlName : ExtRes.getString(ExtRes.PORTLET)));
      throw e;
    } 

    return portletClone;
  }

  /**
   * A number starting at 1 is always appended, even when the prefix itself is free. A null or
   * empty set gives prefix+"1"; with {a1, a2} and prefix "a", the loop returns a3.
   */
  private String generateUniqueValue(HashSet ids, String valuePrefix) {
    int i = 1;
    String test = valuePrefix + i;
    if (ids == null || ids.isEmpty()) {
      return test;
    }
    while (ids.contains(test)) {
      i++;
      test = valuePrefix + i;
    }
    return test;
  }

  private String generateGUID() {
    byte[] uuid = GuidGen.uuidCreate();
    return GuidGen.toString(uuid);
  }

  /**
   * The name falls back to "portlet" when its alphanumeric form is not a Java identifier or holds
   * multibyte characters. addSeperator puts "_" between the name and the counter.
   */
  private String generateUniqueId(String name,Document document,boolean addSeperator) {
    Element root = document.getDocumentElement();
    HashSet ids = new HashSet();
    gatherPortletsIdsHelper(root,ids);
    String newName = PortletUtils.toAlphanumericString(name);
    if (!IdeUtil.isJavaIdentifier(newName)||
            PortletUtils.hasMultibyte(newName)) {
        newName = "portlet";        
    }
    if(addSeperator){
        newName = newName + "_";
    }
    return generateUniqueValue(ids, newName);
  }

  /**
   * Walks the whole subtree depth-first by recursion, so the stack depth follows the tree depth.
   * Only non-empty id attributes with no namespace are collected.
   */
  private void gatherPortletsIdsHelper(Node parent,Set idSet) {
    if (Node.ELEMENT_NODE == parent.getNodeType()) {
      Element element = (Element)parent;
      String id =
        element.getAttributeNS(null, "id");
      if ( id != null && !"".equals(id)) {
        idSet.add(id);
      }
    }    
    
    for (Node child = parent.getFirstChild(); child != null; child =
           child.getNextSibling()) {
        gatherPortletsIdsHelper(child,idSet);
    }
  }

  /**
   * Each public parameter gets a page variable named bindingId_paramName, for example
   * Weather_2_zip. The variable is created only if none exists with that name. The parameter is
   * then mapped to it on the binding.
   */
  private void addPortletParameters(PortletDT portletInstance,
                                    PortletDefinitionUsage portletReference,
                                    JUDTBaseBindingContainer pageDef) {
    final String METHOD_NAME = "addPortletParamters";
    Iterator paramDefItr = null;
    try {
      paramDefItr = portletInstance.getPublicParameterDefs();
      if (paramDefItr != null && paramDefItr.hasNext()) {

        // Makes sure the variables iterator exists before any variable is looked up or added, and
        // only when there is at least one parameter.
        pageDef.getOrCreateVariablesIterator();
        String paramName = null;
        String pageVariableName = null;
        while (paramDefItr.hasNext()) {
          paramName =
              ((PublicParameterDef)paramDefItr.next()).getName();
          try {
            pageVariableName =
                portletReference.getId() + "_" + paramName;
            JUDTVariable portletPageVar =
              pageDef.findVariable(pageVariableName);
            if (portletPageVar == null) {
              portletPageVar = pageDef.createVariable();
              portletPageVar.setName(pageVariableName);
              portletPageVar.setAttribute(PAGE_VAR_TYPE_NAME,
                                          PAGE_VAR_TYPE);
              
              mLogger.finest(CLASS_NAME, METHOD_NAME, "Adding page variable :" 
                                                      + pageVariableName);
              
              pageDef.addVariable(portletPageVar);              
            }
          } catch (Exception e) {
            // A failure while creating the variable is only logged, and the parameter is still
            // added below with the computed variable name.
            mLogger.warning(CLASS_NAME, METHOD_NAME, e.getMessage());
          }

          mLogger.finest(CLASS_NAME, METHOD_NAME,  "Adding parameter:" + paramName);

          portletReference.addParameter(paramName, pageVariableName);

        }
      }
    } catch (PortletException e) {
      // When reading the definitions throws PortletException, it is logged at finest level. The
      // binding keeps whatever parameters were already added.
      mLogger.finest(CLASS_NAME, METHOD_NAME, "Exception fetching public parameter defs: " 
                                              + e.getMessage());

      // Parameter definitions are unavailable; continue without them.
    }
  }
  

  /*
   * Helper method.  Add an empty dataControlUsages element
   * if it doesn't already exist.
   */
  private void addEmptyDCUsages(final JUDTApplication application) {

    // The element is added only if missing, so repeated inserts leave a single dataControlUsages
    // child.
    Task task = new Task() {
        public void run() {
          String ns = application.getNameSpaceUrl();
          Element element = application.findChild(ns, "dataControlUsages");
          if (element == null) {
            element =
                application.getDocument().createElementNS(ns, "dataControlUsages");
            application.appendChild(element);
          }
        }
      };
    // The change runs as a named task under the application's transaction manager rather than as a
    // direct DOM edit.
    application.getTransactionManager().runTaskUnderTransaction("addEmptyDCUsages", task);
  }


  /**
   * A design-time context whose setupEnvironmentForView does nothing, replacing the base class's
   * implementation of that method.
   */
  private final class PortletDesignTimeContext
    extends oracle.adfdt.jdev.JDevDesignTimeContext {
    private PortletDesignTimeContext(XmlContext context) {
      super(context);
    }

    public void setupEnvironmentForView() {

    }
  }
}
