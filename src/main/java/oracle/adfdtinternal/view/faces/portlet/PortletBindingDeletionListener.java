package oracle.adfdtinternal.view.faces.portlet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.dt.managers.PageDefinitionManager;
import oracle.adf.dt.objects.JUDTBaseBindingContainer;
import oracle.adf.dt.objects.JUDTControlBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.view.faces.addin.FacesDesignTimeContext;
import oracle.adfdtinternal.view.faces.binding.FacesBindingUtils;
import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * When a portlet node is deleted we check whether the binding 
 * executable usage bound to that portlet node must be deleted. If that binding 
 * is referenced only from the removed tree under the portlet node we delete that binding
 * executable as part of a transaction.
 */
public class PortletBindingDeletionListener
  extends XmlModelAdapter
{
  public PortletBindingDeletionListener()
  {
    super();
  }

  public void modelChanged(XmlModelEvent event)
  {
    // Changes replayed by undo or redo are skipped, so only direct edits can trigger a binding
    // removal.
    if (event.isInUndoOrRedo())
      return;

    NodeChangeDetails nodeChangeDetails = event.getNodeChangeDetails();
    
    if ( nodeChangeDetails == null || NodeChangeDetails.NO_DETAILS_AVAILABLE.equals(nodeChangeDetails))
      return;

    Set bindingIdsToCheck = new HashSet();
    AbstractModel xmlModel = event.getModel();
    JDevXmlContext jdevXmlContext = (JDevXmlContext)xmlModel.getContext();
    Context ideContext = jdevXmlContext.createContext();
    
    Set removedNodes = nodeChangeDetails.getRemovedNodes();
    Iterator remNodeItor = removedNodes.iterator();
    boolean portletNodeRemoved = false;
    while ( remNodeItor.hasNext()){
      Node remNode = (Node)remNodeItor.next();
       // The match is on the exact prefixed name "adfp:portlet"; other removed nodes start no
       // scan.
       if(remNode.getNodeName().equals("adfp:portlet")){
         _checkRemovedNodeSubtree(remNode, ideContext, bindingIdsToCheck);
         portletNodeRemoved = true;
       }
    }
    if(!portletNodeRemoved)
      return;


    if ( !bindingIdsToCheck.isEmpty())
    {
      // now look in the tree and remove ids that are still represented
      TreeTraversal traversal = xmlModel.getTreeTraversal();
      Element root = xmlModel.getDocument().getDocumentElement();
      // Ids still referenced anywhere in the live document are dropped from the set. Only bindings
      // that no remaining element uses are removed.
      _checkElementSubtree(root, traversal, bindingIdsToCheck);
            
      if ( !bindingIdsToCheck.isEmpty())
      {
        TransactionToken transToken = jdevXmlContext.getTransactionToken();
        // Removal runs only when the context has no transaction token yet. Inside an outer
        // transaction nothing is deleted here.
        if ( transToken == null)
        {
          transToken = TransactionMediator.getInstance().createToken();
          // All bindings are removed in one named transaction. Any exception rolls back every
          // removal together and is logged, not thrown to the caller.
          xmlModel.startTransaction("remove_ptl_binding");
          try
          {
            // The token is set before the design-time context is built, so the page definition
            // lookup joins this transaction.
            jdevXmlContext.setTransactionToken(transToken);
            FacesDesignTimeContext dtContext = new FacesDesignTimeContext(jdevXmlContext);
            dtContext.ensureTokenSet(transToken);
            final JUDTBaseBindingContainer pageDef = dtContext.findOrCreatePageDefinition();

            // now actually remove data from models
            Iterator bindingsToRemove = bindingIdsToCheck.iterator();
            while ( bindingsToRemove.hasNext())
            {
              String bindingId = (String)bindingsToRemove.next();
              PortletDefinitionUsage bindingToRemove = (PortletDefinitionUsage)pageDef.findExecutable(bindingId);
              bindingToRemove.removeFromParent();
            }
            xmlModel.commitTransaction();        
          }
          catch (Exception e)
          {
            _LOGGER.log(Level.SEVERE,e.getMessage(),e);
            xmlModel.rollbackTransaction();          
          }
        }
      }
    }
  }

  
  /**
   * Recursively collects the ids of elements in the removed subtree that name an executable in the
   * page definition. Ids with no matching executable are not added.
   */
  private void _checkRemovedNodeSubtree(Node node, Context ideContext, Set bindingIdsToCheck)
  {
    if ( node.getNodeType() != Node.ELEMENT_NODE)
      return;

    // look for possible binding id
    String possibleBindingId = FacesBindingUtils.getBindingIdFromNode(node);

    // find matching JDevBinding object in page
    if ( possibleBindingId != null)
    {
      // use live content from design-time data side.
      JUDTControlBinding binding = locateExecutableById(possibleBindingId,ideContext);

      if ( binding != null)
      {          
        bindingIdsToCheck.add(binding.getId());
      }
    }

    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      _checkRemovedNodeSubtree(child, ideContext, bindingIdsToCheck);
    }
  }

  // Check XML subtree for binding ID's
  private void _checkElementSubtree(Element elem, TreeTraversal traversal, Set bindingsIdToCheck)
  {
    // check this element node
    _checkElement(elem, bindingsIdToCheck);

    // Stops descending once every candidate id has been found, since nothing is left to clear.
    if ( bindingsIdToCheck.isEmpty())
      return;

    // now check all children
    Node child = traversal.getFirstChild(elem);
    while ( child != null && !bindingsIdToCheck.isEmpty())
    {
      if ( child.getNodeType() == Node.ELEMENT_NODE)
      {
        _checkElementSubtree((Element)child, traversal,bindingsIdToCheck);
      }
      child = traversal.getNextSibling(child);
    }
  }

  
  // check an element for a binding ID
  private void _checkElement(Element elem, Set bindingsIdToCheck)
  {
    String possibleBindingId = FacesBindingUtils.getBindingIdFromNode(elem);
    if ( possibleBindingId != null)
    {
      // Removing through the iterator lets the set shrink during the scan without a
      // ConcurrentModificationException.
      Iterator bindingsCheckItor = bindingsIdToCheck.iterator();
      while ( bindingsCheckItor.hasNext())
      {
        String bindingId = (String)bindingsCheckItor.next();
        if ( bindingId.equals(possibleBindingId))
        {
          bindingsCheckItor.remove();
        }
      }
    }
  }

  /**
   * @param id id of the executable to locate
   * @param ctx IDE context for locating data side classes
   * @return JUDTControlBinding corresponding to the id
   */
  private static final JUDTControlBinding locateExecutableById(String id, Context ctx)
  {
    // Returns null when the context has no page definition. Otherwise the lookup runs under the
    // transaction manager's read lock.
    final JUDTBaseBindingContainer bindingContainer =
        PageDefinitionManager.findPageDefinition(ctx);

    if ( bindingContainer == null)
      return null;

    FetchingTask findControlBindingTask = new FetchingTask()
      {
        public Object run()
        {
          return bindingContainer.findExecutable(id);
        }
      };
    return (JUDTControlBinding) bindingContainer.getTransactionManager().
            fetchUnderReadLock(findControlBindingTask);
  }

  private static final ADFLogger _LOGGER =
    PortletJDevDTUtils.getLogger();

}
