/*
 * Drives the producer nodes and the producers folder in the IDE's application tree. A single
 * shared instance registers itself as the controller for seven IDE actions, adds the matching
 * items to each context menu, and sends chosen commands to private handlers. The folder gets the
 * two create items, which run a web (PDK) or WSRP registration wizard; a producer node gets edit,
 * refresh, deregister and test connection. Refresh, deregister and test connection first store the
 * selected producer's id and name in instance fields, then run a non-cancelable progress task
 * whose doWork looks the producer up by that id and whose finish builds its message from that
 * name. handleEvent acts only when exactly one element is selected and it is a producer node or
 * the producers folder.
 */
package oracle.adfdtinternal.model.portlet.appnav;

import java.util.logging.Level;

import javax.naming.NamingException;
import javax.swing.JMenuItem;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfdtinternal.model.portlet.wizards.registration.web.WebProducerRegistrationWizard;
import oracle.adfdtinternal.model.portlet.wizards.registration.wsrp.WSRPProducerRegistrationWizard;
import oracle.adfinternal.model.portlet.manager.PortletProviderManager;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.ReentrantWizard;
import oracle.bali.ewt.wizard.Wizard;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.model.Element;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.portlet.client.container.PortletConnectionException;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletIOException;
import oracle.portlet.client.container.PortletRemoteException;
import oracle.portlet.client.container.PortletSecurityException;
import oracle.portlet.utils.PortletWSDLProcessingException;

/**
 * Controller for registered web producers nodes in portlet applications browser
 * tree. Controller implements handle actions and set/remove context menu for the
 * selected element(s) in Applications Navigator.
 * <p>
 * Functionality includes creating, refreshing, editing, deregistering and
 * testing the connection of producer instances in the portlet applications
 * designer tree.
 */
public class ProducersController implements Controller, ContextMenuListener {

  /**
   * Private so that getInstance is the only way to build the controller; it fills the static
   * action fields that the static initMenus later reads, and since menuWillShow is an instance
   * method those fields are set before any menu is built.
   */
  private ProducersController()
  {
    super();
    // Each action pairs one of the command ids declared below with this class's name and a
    // localized label from ExtRes.
    actionRefresh =
        IdeAction.get(COMMAND_ID_REFRESH, CLASS_NAME, ExtRes.getString(ExtRes.MENU_ITEM_REFRESH_PRODUCER));
    actionProperties =
        IdeAction.get(COMMAND_ID_EDIT, CLASS_NAME, ExtRes.getString(ExtRes.MENU_ITEM_EDIT_PRODUCER));
    actionDeregister =
        IdeAction.get(COMMAND_ID_DEREGISTER, CLASS_NAME, ExtRes.getString(ExtRes.MENU_ITEM_DELETE_PRODUCER));
    // the IDE's built-in delete action
    actionDelete = IdeAction.find(IdeAction.DELETE_CMD_ID);
    actionNewPdk =
        IdeAction.get(COMMAND_ID_NEW_PDK, CLASS_NAME, ExtRes.getString(ExtRes.MENU_ITEM_NEW_PDK_PROVIDER));
    actionNewWsrp =
        IdeAction.get(COMMAND_ID_NEW_WSRP, CLASS_NAME, ExtRes.getString(ExtRes.MENU_ITEM_NEW_WSRP_PROVIDER));
    actionTestConnection =
        IdeAction.get(COMMAND_ID_TEST_CONN, CLASS_NAME, ExtRes.getString(ExtRes.MENU_ITEM_TEST_CONNECTION));

    // register actions with the controller
    actionNewPdk.addController(this);
    actionNewWsrp.addController(this);
    actionRefresh.addController(this);
    actionProperties.addController(this);
    actionDeregister.addController(this);
    actionDelete.addController(this);
    actionTestConnection.addController(this);
  }

  /**
   * Gets the singleton instance.
   * @return the singleton instance
   */
  public static synchronized ProducersController getInstance()
  {
    // Lazy creation under the class lock, so concurrent first callers still end up sharing one
    // instance and one set of registered actions.
    if (INSTANCE == null)
    {
      INSTANCE = new ProducersController();
    }
    return INSTANCE;
  }

  /**
   * Initializes the context menu items.
   */
  private static synchronized void initMenus(MenuManager mgr)
  {
    // Each item is created on the first popup and reused by every later one; the null checks stop
    // repeated menuWillShow calls from creating duplicate items, and the method is synchronized so
    // two popups cannot both see null.
    if (MENU_ITEM_NEW_PDK == null)
    {
      MENU_ITEM_NEW_PDK = mgr.createMenuItem(actionNewPdk);
      MENU_ITEM_NEW_PDK.setIcon(ExtRes.getIcon(ExtRes.ICON));
    }
    if (MENU_ITEM_NEW_WSRP == null)
    {
      MENU_ITEM_NEW_WSRP = mgr.createMenuItem(actionNewWsrp);
      MENU_ITEM_NEW_WSRP.setIcon(ExtRes.getIcon(ExtRes.ICON));
    }
    if (MENU_ITEM_REFRESH == null)
    {
      MENU_ITEM_REFRESH = mgr.createMenuItem(actionRefresh);
    }
    if (MENU_ITEM_PROPERTIES == null)
    {
      MENU_ITEM_PROPERTIES = mgr.createMenuItem(actionProperties);
    }
    if (MENU_ITEM_DEREGISTER == null)
    {
      MENU_ITEM_DEREGISTER = mgr.createMenuItem(actionDeregister);
      MENU_ITEM_DEREGISTER.setIcon(IdeArb.getIcon(105));
    }
    if (MENU_ITEM_TEST_CONN == null)
    {
      MENU_ITEM_TEST_CONN = mgr.createMenuItem(actionTestConnection);
    }
  }

  /* action handling implementation */

  /**
   * Handle activation of a named command.
   * <p>
   * This method implements Controller's handleEvent ( Ide Api ).
   * Commands are only handled when the single selected element is a
   * producer node or the producers folder.
   * @param action action to handle
   * @param context in which command was dispatched
   * @return true if this Controller can handle the command, false otherwise
   */
  public boolean handleEvent(IdeAction action,
                             Context context)
  {
    final String METHOD_NAME = "handleEvent";
    // Returns false, leaving the command to other controllers, unless exactly one element is
    // selected and it is a producer node or the producers folder; for example, with two producer
    // nodes selected both lookups return null.
    if (getSelection(context, ProducerNode.class) == null &&
        getSelection(context, ProducersFolder.class) == null)
      return false;

    try
    {
      // The chain compares the action's int command id with the ids built from the command names;
      // an id that matches no branch does nothing but still returns true below.
      int cmdId = action.getCommandId();
      if (cmdId == COMMAND_ID_NEW)
      {
        // PRODUCER_TYPE_ANY reaches handleNew, which opens no wizard for it and returns true.
        handleNew(context, PRODUCER_TYPE_ANY);
      }
      else if (cmdId == COMMAND_ID_NEW_PDK)
      {
        handleNew(context, PRODUCER_TYPE_PDK);
      }
      else if (cmdId == COMMAND_ID_NEW_WSRP)
      {
        handleNew(context, PRODUCER_TYPE_WSRP);
      }
      else if (cmdId == COMMAND_ID_REFRESH)
      {
        handleRefresh(context);
      }
      else if (cmdId == COMMAND_ID_EDIT)
      {
        handleProperties(context);
      }
      else if (cmdId == IdeAction.DELETE_CMD_ID || cmdId == COMMAND_ID_DEREGISTER)
      {
        // The IDE's generic delete command and the deregister menu item both lead to the same
        // confirmation and deregistration path.
        handleDelete(context);
      }
      else if (cmdId == COMMAND_ID_TEST_CONN)
      {
        handleTestConnection(context);
      }
    }
    catch (Exception ex)
    {
      // log a warning
      mLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, 
                   ExtRes.getString(ExtRes.ERROR_PROCESS_PRODUCER_ACTION), ex);
    }
    // Reached even after a handler threw, since the exception is only logged; the boolean results
    // of the handlers are not used here.
    return true;
  }

  /**
   * Update an action.
   * <p>
   * This method implements Controller's update method ( Ide Api ). The Application 
   * Navigator (Projects View) calls this method to check if the context menu item correspoding 
   * to the action should be active. The action is enabled when the single selected 
   * element is a producer node or the producers folder.
   * @param action action to update
   * @param context in which action is to be updated
   * @return true if this Controller can update the action, false otherwise
   */
  public boolean update(IdeAction action,
                        Context context)
  {
    // Only ever enables the action; with any other selection its enabled state is left as it was,
    // and returning false lets other controllers set it.
    if (getSelection(context, ProducerNode.class) != null)
      action.setEnabled(true);
    else if (getSelection(context, ProducersFolder.class) != null)
      action.setEnabled(true);

    // always allow other controllers to update the action as well
    return false;
  }

  /* ContextMenuListener implementation */

  /**
   * Invoked just before the context menu is shown. Adds the menu items
   * that fit the selected node.
   * <p>
   * This method implements ContextMenuListener's menuWillShow method.
   * @param popup the context menu about to be shown
   */
  public void menuWillShow(ContextMenu popup)
  {
    Context ctx = popup.getContext();
    // The popup itself is passed as the MenuManager, so the shared menu items are built on the
    // first popup shown.
    initMenus(popup);

    // Only one branch adds items: the folder gets the two create items, a producer node gets the
    // four producer items, and an empty or multiple selection adds nothing.
    if (getSelection(ctx, ProducersFolder.class) != null)
    {
      // add the relevant menu items: Create
      popup.add(MENU_ITEM_NEW_PDK);
      popup.add(MENU_ITEM_NEW_WSRP);
    }

    else if (getSelection(ctx, ProducerNode.class) != null)
    {
      // add the relevant menu items: Edit / Refresh / De-register / Test Producer Connection
      popup.add(MENU_ITEM_PROPERTIES);
      popup.add(MENU_ITEM_REFRESH);
      popup.add(MENU_ITEM_DEREGISTER);
      popup.add(MENU_ITEM_TEST_CONN);
    }

  }

  /**
   * Invoked just after the context menu is hidden.
   */
  public void menuWillHide(ContextMenu popup)
  {
    // do nothing
  }

  /**
   * The default action (typically a double click) is the same as Edit; it returns false when no
   * single producer node is selected.
   */
  public boolean handleDefaultAction(Context context)
  {
    return handleProperties(context);
  }

  /* command implementations */

  /**
   * Handles activation of a new command.
   */
  private boolean handleNew(final Context ctx,
                            final int producerType)
  {
    // display producer wizard to create new producer
    if (producerType == PRODUCER_TYPE_PDK)
    {
      // A fresh Wizard is made for every run, and null is passed where handleProperties passes the
      // selected producer's id with a ReentrantWizard.
      BaseWizard wizard = new Wizard();
      WebProducerRegistrationWizard producerWizard = new WebProducerRegistrationWizard(ctx, wizard, null);
      producerWizard.runWizard();
    }
    else if (producerType == PRODUCER_TYPE_WSRP)
    {
      BaseWizard wizard = new Wizard();
      WSRPProducerRegistrationWizard producerWizard = new WSRPProducerRegistrationWizard(ctx, wizard, null);
      producerWizard.runWizard();
    }
    else if (producerType != PRODUCER_TYPE_ANY)
    {
      // unknown producer type
      return false;
    }

    return true;
  }

  /**
   * Handles activation of the delete command before invoking
   * producer de-registration.
   */
  private boolean handleDelete(final Context ctx)
  {
    // doWork and finish read currentProducerId and currentProducerName, so both fields must be set
    // below before start is called.
    final ProgressRunnable loader = new ProgressRunnable()
    {
      // Kept as fields of the task rather than locals so the outer catch can still name the
      // producer when a failure comes after the lookup.
      PortletProviderManager ptlManager;
      ProviderDT producer;

      protected Object doWork() throws NamingException, PortletDTException,
                                       PortletException, Exception
      {
        try
        {
          ptlManager = PortletJDevDTUtils.getPortletProviderManager(ctx);
          producer = ptlManager.getPortletProvider(currentProducerId);
          String errMesg = "";
          boolean deregisterFailed = false;
          try
          {
            // A plain delete deregisters with the producer; each catch below picks its own message
            // key by failure type, filled with the producer's name or a generic label when the
            // name is null, and the last catch takes any other PortletException.
            producer.delete();
          }
          catch (PortletConnectionException pce)
          {
            errMesg =
                ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_CONN, 
                              (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER), 
                              pce.getMessage());
            deregisterFailed = true;
          }
          catch (PortletSecurityException pse)
          {
            errMesg =
                ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_SEC, 
                              (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER), 
                              pse.getMessage());
            deregisterFailed = true;
          }
          catch (PortletRemoteException pre)
          {
            errMesg =
                ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_REMOTE, 
                              (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER), 
                              pre.getMessage());
            deregisterFailed = true;
          }
          catch (PortletIOException pioe)
          {
            errMesg =
                ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_IO, 
                              (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER), 
                              pioe.getMessage());
            deregisterFailed = true;
          }
          catch (PortletWSDLProcessingException pwe)
          {
            errMesg =
                ExtRes.format(ExtRes.ERROR_PRODUCER_WSDL_MISMATCH, 
                              (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER), 
                              pwe.getMessage());
            deregisterFailed = true;

          }
          catch (PortletException pe)
          {
            errMesg =
                ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_GEN, 
                              (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER), 
                              pe.getMessage());
            deregisterFailed = true;
          }

          // After a failed deregistration the user may still remove the local registration: yes
          // tries delete(true), no returns OPERATION_FAILED before the node is removed from the
          // folder.
          if (deregisterFailed)
          {
            // ask whether to remove the client-side data anyway
            boolean deleteClientData =
              MessageDialog.confirm(Ide.getMainWindow(), errMesg, ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE),
                                    null, true);
            if (deleteClientData)
            {
              try
              {
                // delete(true) is the client-side fallback; if it also throws, an exception dialog
                // is shown here and the task fails without touching the tree.
                producer.delete(true);
              }
              catch (Exception e)
              {
                ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, 
                                                    ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE), 
                                                    ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_CLIENT, 
                                                                  (producer.getName() != null) ? producer.getName() : ExtRes.getString(ExtRes.PRODUCER)), 
                                                    null);
                return OPERATION_FAILED;
              }
            }
            else
            {
              return OPERATION_FAILED;
            }
          }
          // Runs after either a normal delete or an accepted client-side delete; a null folder for
          // the workspace simply skips removing the node.
          ProducersFolder folder = ProducersFolder.getPortletProducersNode(ctx.getWorkspace());
          if (folder != null)
          {
            folder.removeProducer(producer, ctx.getWorkspace());            
          }
        }
        catch(Exception e)
        {
          // Covers failures from the manager lookup onward; for example, a null producer from the
          // lookup makes delete throw a NullPointerException, which lands here with the generic
          // message because producer is still null.
          String errorMsg = "";
          if(producer!= null)
          {
            errorMsg = ExtRes.format(ExtRes.ERROR_PRODUCER_DELETE, producer.getName());
          }
          else
          {
            errorMsg = ExtRes.getString(ExtRes.ERROR_PRODUCER_DELETE_GENERIC);
          }
          ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE),
                                              errorMsg, null); 
          return OPERATION_FAILED;
        }
        return OPERATION_SUCCESS;
      }

      protected void finish(Object result)
      {
        // Only success shows a dialog here; every failure path has already shown its own dialog
        // inside doWork, and a declined client-side delete shows nothing more.
        if (result != null && result.equals(OPERATION_SUCCESS))
        {

          MessageDialog.information(Ide.getMainWindow(), 
                                    ExtRes.format(ExtRes.PRODUCER_DELETE_COMPLETE, currentProducerName), 
                                    ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE), 
                                    "f1_jps_producerderegistersuccess_html");

        }
      }

    };

    // getSelection returns the tree Element; the producer is its getData() value, and any data
    // that is not a ProducerNode makes this handler do nothing.
    Element element = getSelection(ctx, ProducerNode.class);
    // With the producers folder selected there is no producer node, and nothing to do.
    Object node = element != null ? element.getData() : null;
    ProducerNode producerNode = null;
    if (node instanceof ProducerNode)
    {
      producerNode = (ProducerNode)node;

      String producerName = producerNode.getProducerName();
      String producerId = producerNode.getProducerId();

      // Written just before the task starts; the task reads these fields, not the locals, so each
      // run uses the values from the most recent command.
      currentProducerId = producerId;
      currentProducerName = producerNode.getProducerName();

      // Declining the confirmation returns true without starting the task.
      boolean execDelete =
        MessageDialog.confirm(Ide.getMainWindow(), ExtRes.format(ExtRes.PRODUCER_DELETE_MSG, producerName), 
                              ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE), "f1_jps_producerderegister_html");
      if (!execDelete)
      {
        return true;
      }
      loader.setTitle(ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE));
      loader.setMessage(ExtRes.format(ExtRes.PRODUCER_DELETE_IN_PROGRESS, producerName));
      loader.setCancelable(false);
      try
      {
        // Only a ProgressException from starting the task is reported here; errors inside doWork
        // are shown by doWork itself.
        loader.start(true);
      }
      catch (ProgressException e)
      {
        ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, 
                                            ExtRes.getString(ExtRes.PRODUCER_DELETE_TITLE), 
                                            ExtRes.format(ExtRes.ERROR_PRODUCER_DELETE, producerName), null);
      }
    }


    // True whether the producer was removed, the user declined, or no producer node was found.
    return true;
  }

  /**
   * Handles activation of the refresh command before invoking
   * producer refresh operation.
   */
  private boolean handleRefresh(final Context ctx)
  {
    final ProgressRunnable loader = new ProgressRunnable()
    {
      protected Object doWork() throws NamingException, PortletDTException,
                                       PortletException, Exception
      {
        // Declared before the try so the catches can use it: the last catch falls back to the
        // generic message when the lookup left producer null.
        ProviderDT producer = null;
        try
        {
          PortletProviderManager ptlManager = PortletJDevDTUtils.getPortletProviderManager(ctx);
          producer = ptlManager.getPortletProvider(currentProducerId);
          // Each catch shows its own dialog and returns OPERATION_FAILED, so finish only has the
          // success case to handle.
          producer.refresh();
          return OPERATION_SUCCESS;
        }
        catch(PortletWSDLProcessingException pwe)
        {
           ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), pwe, ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE),
                  ExtRes.format(ExtRes.ERROR_PRODUCER_WSDL_MISMATCH, (producer.getName() != null) ? producer.getName() : 
                                ExtRes.getString(ExtRes.PRODUCER)), null); 
          return OPERATION_FAILED;
        }
        catch(PortletException he)
        {
           ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), he, ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE),
                  ExtRes.format(ExtRes.ERROR_PRODUCER_REFRESH_HTTP, (producer.getName() != null) ? producer.getName() : 
                                  ExtRes.getString(ExtRes.PRODUCER)), null); 
          return OPERATION_FAILED;
        }
        catch (Exception e)
        {
          String errorMsg = "";
          if(producer!= null)
          {
            errorMsg = ExtRes.format(ExtRes.ERROR_PRODUCER_REFRESH, producer.getName());
          }
          else
          {
            errorMsg = ExtRes.getString(ExtRes.ERROR_PRODUCER_REFRESH_GENERIC);
          }
          ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE),
                                              errorMsg, null); 
          return OPERATION_FAILED;
        }
      }

      protected void finish(Object result)
      {
        // Same pattern as deregistration: a success dialog using the stored name, nothing for
        // OPERATION_FAILED.
        if (result != null && result.equals(OPERATION_SUCCESS))
        {

          MessageDialog.information(Ide.getMainWindow(), 
                                    ExtRes.format(ExtRes.PRODUCER_REFRESH_COMPLETE, currentProducerName), 
                                    ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE), 
                                    "f1_jps_producerrefresh_success_html");
        }
      }
    };

    // As in handleDelete, the producer node is read from the selected element's data, and any
    // other data skips the refresh.
    Element element = getSelection(ctx, ProducerNode.class);
    Object node = element != null ? element.getData() : null;
    ProducerNode producerNode = null;
    if (node instanceof ProducerNode)
    {
      producerNode = (ProducerNode)node;

      String producerName = producerNode.getProducerName();
      String producerId = producerNode.getProducerId();

      // Must be set before start, since doWork looks the producer up by currentProducerId and
      // finish reports with currentProducerName.
      currentProducerId = producerId;
      currentProducerName = producerNode.getProducerName();

      boolean execRefresh =
        MessageDialog.confirm(Ide.getMainWindow(), ExtRes.format(ExtRes.PRODUCER_REFRESH_MSG, producerName), 
                              ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE), "f1_jps_producerrefresh_html");
      // Declining returns true without starting the refresh task.
      if (!execRefresh)
      {
        return true;
      }
      loader.setTitle(ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE));
      loader.setMessage(ExtRes.format(ExtRes.PRODUCER_REFRESH_IN_PROGRESS, producerName));
      loader.setCancelable(false);
      try
      {
        loader.start(true);
      }
      catch (ProgressException e)
      {
        ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE), 
                                            ExtRes.format(ExtRes.ERROR_PRODUCER_REFRESH, producerName), null);
      }

    }

    // Returns true whether the refresh ran, was declined, or found no producer node.
    return true;
  }


  /**
   * Handles activation of the properties command i.e. "Edit"
   * producer operation
   */
  private boolean handleProperties(Context ctx)
  {
    // getSelection only returns an element whose runtime class is assignable to ProducerNode, so
    // the cast cannot fail; null means no single producer node is selected and false is returned.
    ProducerNode producerNode = (ProducerNode)getSelection(ctx, ProducerNode.class);

    if (producerNode == null)
    {
      return false;
    }

    String producerId = producerNode.getProducerId();

    ProviderDT producer = null;
    //Open producer wizard in edit mode for the selected producer in producer navigator
    try
    {

      // The lookup runs directly on the calling thread, not in a progress task; a failure shows an
      // error and still returns true, so the command counts as handled.
      PortletProviderManager ptlManager = PortletJDevDTUtils.getPortletProviderManager(ctx);
      producer = ptlManager.getPortletProvider(producerId);
    }
    catch (Exception e)
    {
      ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, 
                                          ExtRes.getString(ExtRes.ERR_TITLE_REG), 
                                          ExtRes.format(ExtRes.ERROR_GET_PRODUCER, producerId), null);
      return true;
    }
    // A PDK producer opens the web producer wizard and a WSRP producer the WSRP one. Any other
    // type opens nothing and still returns true.
    if (producer.getType() == PRODUCER_TYPE_PDK)
    {
      // A ReentrantWizard with the producer id opens the registration wizard on this existing
      // producer, where handleNew passes a plain Wizard and null.
      WebProducerRegistrationWizard provWizard =
        new WebProducerRegistrationWizard(ctx, new ReentrantWizard(), producerId);
      provWizard.runWizard();
    }
    else if (producer.getType() == PRODUCER_TYPE_WSRP)
    {
      WSRPProducerRegistrationWizard provWizard =
        new WSRPProducerRegistrationWizard(ctx, new ReentrantWizard(), producerId);
      provWizard.runWizard();
    }
    return true;
  }

  /**
   * Handles activation of the test connection command 
   * producer operation
   */
  private boolean handleTestConnection(final Context ctx)
  {
    // Same task shape as refresh and delete, but with three results: OPERATION_SUCCESS,
    // OPERATION_FAILED and OPERATION_INVALID.
    final ProgressRunnable loader = new ProgressRunnable()
    {
      protected Object doWork() throws NamingException, PortletDTException,
                                       PortletException, Exception
      {
        ProviderDT producer = null;
        boolean connValid = false;
        try
        {
          PortletProviderManager ptlManager = PortletJDevDTUtils.getPortletProviderManager(ctx);
          producer = ptlManager.getPortletProvider(currentProducerId);
          // checkConnection takes the producer's connection id and type and answers with a
          // boolean, so an unreachable but non-throwing check ends as OPERATION_INVALID rather
          // than as an exception.
          connValid =
              ptlManager.getProducerConnectionManager().checkConnection(producer.getProducerConnectionId(), 
                                                                        producer.getType());
        }
        // handle connection exceptions
        catch (PortletConnectionException pce)
        {
          // display error message
          ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), pce, ExtRes.getString(ExtRes.PRODUCER_TEST_CONN_TITLE), 
                                              ExtRes.format(ExtRes.PRODUCER_TEST_CONN_FAILED, currentProducerName), 
                                              "f1_jps_testproducerconnection_failed_html");
          return OPERATION_FAILED;
        }
        catch (Exception e)
        {
          //general error
          ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.PRODUCER_TEST_CONN_TITLE), 
                                              ExtRes.getString(ExtRes.ERROR_TEST_CONNECTION), 
                                              "f1_jps_testproducerconnection_failed_html");
          return OPERATION_FAILED;
        }
        // OPERATION_SUCCESS is returned only when the check reports a valid connection; finish
        // reports an invalid one.
        if (connValid)
        {
          return OPERATION_SUCCESS;
        }
        return OPERATION_INVALID;
      }

      // Success shows an information dialog, invalid shows an error dialog, and failed shows
      // nothing because doWork already showed the exception.
      protected void finish(Object result)
      {
        String message = "";
        if (result != null && result.equals(OPERATION_SUCCESS))
        {
          //display success message
          MessageDialog.information(Ide.getMainWindow(), 
                                    ExtRes.format(ExtRes.PRODUCER_TEST_CONN_SUCCESS, currentProducerName), 
                                    ExtRes.getString(ExtRes.PRODUCER_TEST_CONN_TITLE), 
                                    "f1_jps_testproducerconnection_success_html");

        }
        else if (result != null && result.equals(OPERATION_INVALID))
        {
          MessageDialog.error(Ide.getMainWindow(), 
                              ExtRes.format(ExtRes.PRODUCER_TEST_CONN_FAILED, currentProducerName), 
                              ExtRes.getString(ExtRes.PRODUCER_TEST_CONN_TITLE), 
                              "f1_jps_testproducerconnection_failed_html");
        }
      }
    };

    Element element = getSelection(ctx, ProducerNode.class);
    Object node = element != null ? element.getData() : null;
    ProducerNode producerNode = null;
    // Any other data than a ProducerNode skips the test and still returns true.
    if (node instanceof ProducerNode)
    {
      producerNode = (ProducerNode)node;
      // Unlike delete and refresh, no confirmation is asked; the fields are set and the task
      // starts at once.
      currentProducerId = producerNode.getProducerId();
      currentProducerName = producerNode.getProducerName();
      loader.setTitle(ExtRes.getString(ExtRes.PRODUCER_TEST_CONN_PROGRESS_TITLE));
      loader.setMessage(ExtRes.format(ExtRes.PRODUCER_TEST_CONN_IN_PROGRESS, currentProducerName));
      loader.setCancelable(false);
      try
      {
        // A ProgressException from starting is reported with the general test-connection error
        // message.
        loader.start(true);
      }
      catch (ProgressException e)
      {
        ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e, ExtRes.getString(ExtRes.PRODUCER_TEST_CONN_TITLE), 
                                            ExtRes.getString(ExtRes.ERROR_TEST_CONNECTION), null);
      }
    }
    return true;
  }

    /* helpers */

  /**
   * Returns the single selected element if it is of the given class,
   * otherwise null.
   */
  private static Element getSelection(Context ctx,
                                      Class cls)
  {
    // Takes the first element only when checkSelection passes; for example, one producer node with
    // cls ProducerNode.class returns that node, while a folder with the same cls returns null.
    Element sel[] = ctx.getSelection();
    return (checkSelection(sel) && cls.isAssignableFrom(sel[0].getClass())) ? sel[0] : null;
  }


  /**
   * Checks that the selection contains precisely one element.
   */
  private static boolean checkSelection(Element sel[])
  {
    // Rejects a null array, an empty one, more than one element, and a single null entry, so
    // callers can use sel[0] directly.
    return (sel != null && sel.length == 1 && sel[0] != null);
  }

  // The fully qualified name of this class, the owner name passed to IdeAction.get and to the
  // logger
  private static final String CLASS_NAME = ProducersController.class.getName();

  // command names
  private static final String COMMAND_NAME_NEW = "PortletProducer.NEW";
  /**
   * Each name is turned into an int id by Ide.findOrCreateCmdID below, and handleEvent dispatches
   * on those ids rather than on the names.
   */
  private static final String COMMAND_NAME_NEW_PDK = "PortletProducer.NEW_PDK";
  private static final String COMMAND_NAME_NEW_WSRP = "PortletProducer.NEW_WSRP";
  private static final String COMMAND_NAME_REFRESH = "PortletProducer.REFRESH";
  private static final String COMMAND_NAME_EDIT = "PortletProducer.EDIT";
  private static final String COMMAND_NAME_DEREGISTER = "PortletProducer.DEREGISTER";
  private static final String COMMAND_NAME_TEST_CONN = "PortletProducer.TESTCONN";
  // command IDs
  public static final int COMMAND_ID_NEW = Ide.findOrCreateCmdID(COMMAND_NAME_NEW);
  /**
   * Static initializers, so the ids exist when the class loads and before the constructor passes
   * them to IdeAction.get.
   */
  public static final int COMMAND_ID_NEW_PDK = Ide.findOrCreateCmdID(COMMAND_NAME_NEW_PDK);
  public static final int COMMAND_ID_NEW_WSRP = Ide.findOrCreateCmdID(COMMAND_NAME_NEW_WSRP);
  public static final int COMMAND_ID_REFRESH = Ide.findOrCreateCmdID(COMMAND_NAME_REFRESH);
  public static final int COMMAND_ID_EDIT = Ide.findOrCreateCmdID(COMMAND_NAME_EDIT);
  public static final int COMMAND_ID_DEREGISTER = Ide.findOrCreateCmdID(COMMAND_NAME_DEREGISTER);
  public static final int COMMAND_ID_TEST_CONN = Ide.findOrCreateCmdID(COMMAND_NAME_TEST_CONN);
  // IDE actions
  private static IdeAction actionNewPdk;
  private static IdeAction actionNewWsrp;
  private static IdeAction actionRefresh;
  private static IdeAction actionProperties;
  private static IdeAction actionDelete;
  private static IdeAction actionDeregister;
  private static IdeAction actionTestConnection;

  // context menu items
  private static JMenuItem MENU_ITEM_NEW_PDK;
  private static JMenuItem MENU_ITEM_NEW_WSRP;
  private static JMenuItem MENU_ITEM_REFRESH;
  private static JMenuItem MENU_ITEM_PROPERTIES;
  private static JMenuItem MENU_ITEM_DEREGISTER;
  private static JMenuItem MENU_ITEM_TEST_CONN;

  /**
   * These values line up with the producer type codes that handleProperties checks with getType.
   */
  private final int PRODUCER_TYPE_ANY = 0;
  /**
   * handleNew uses the same codes to choose a wizard, with 0 meaning no wizard at all.
   */
  private final int PRODUCER_TYPE_PDK = 1;
  private final int PRODUCER_TYPE_WSRP = 2;

  /**
   * Result tokens returned by each doWork and passed to finish, which compares them with equals; a
   * null result matches none of them.
   */
  private final String OPERATION_SUCCESS = "success";
  private final String OPERATION_FAILED = "failed";
  private final String OPERATION_INVALID = "invalid";

  // logger for reporting messages
  private ADFLogger mLogger = PortletJDevDTUtils.getLogger();
  /*Singleton instance of this controller.*/
  private static ProducersController INSTANCE;

  /*The current producer id used for refresh, deregister and test connection operations */
  private String currentProducerId = null;
  /*The current producer name used for messages on refresh, deregister and test connection operations */
  private String currentProducerName = "";


}
