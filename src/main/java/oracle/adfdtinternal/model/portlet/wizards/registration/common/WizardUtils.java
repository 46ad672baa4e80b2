/*
 * Static helpers for the producer registration and edit wizards: showing error dialogs on the
 * Swing event thread, running a producer refresh under a progress dialog that reports success or
 * shows an exception dialog for each kind of failure, mapping security-mechanism and keystore ids
 * to localized labels, and checking string length and ASCII letter-or-digit content. The methods
 * share no mutable state. The refresh result constant ties the refresh work step to its finish
 * step.
 */
package oracle.adfdtinternal.model.portlet.wizards.registration.common;

import java.awt.Component;

import javax.naming.NamingException;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.adfinternal.model.portlet.manager.ProviderDT;
import oracle.adfinternal.model.portlet.manager.exceptions.PortletDTException;
import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.portlet.client.container.PortletException;
import oracle.portlet.client.container.PortletHttpException;
import oracle.portlet.utils.PortletWSDLProcessingException;

/** 
 * Wizard Utilities Class contains methods used 
 * in Portlet Producer Registration and Edit Wizard
 *
 */
public class WizardUtils {
    /**
     * Result markers compared by value with equals, so finish matches them by string content.
     */
    public static final String REFRESH_FAILED = "refreshFailed";
    public static final String REFRESH_SUCCESS = "refreshSuccess";
    
    public static final int OPERATION_SAVE_AND_REFRESH = 0;
    public static final int OPERATION_SAVE_DO_NOT_REFRESH = 1;
    public static final int OPERATION_CANCEL = 2;

    /**
     * Passed to logger.throwing, so refresh failures are logged under this class's name.
     */
    private static final String CLASS_NAME = WizardUtils.class.getName();
    
    // Constructor WizardUtils
    public WizardUtils() {
    }
    
    /** Display application modal oracle.javatools.dialogs.MessageDialog
     * Cancels the event if one is given
     * @param panel
     * @param errorMsg
     * @param errorTitle
     * @param event
     */
    public static void displayErrorDialog(JPanel panel, String errorMsg, String errorTitle, WizardEvent event) {
        // The error is shown before the event is cancelled; any non-null event must implement
        // Cancelable, or the cast fails with a ClassCastException after the dialog has already
        // appeared.
        MessageDialog.error(panel, errorMsg, errorTitle, null);
        if(event != null) {
            Cancelable cancelable = (Cancelable)event;
            cancelable.cancel();
        }
    }
    
    /** Display application modal oracle.javatools.dialogs.MessageDialog
     * @param parent
     * @param errorMsg
     * @param errorTitle 
     */
    public static void displayErrorRunnable(final Component parent, final String errorMsg, final String errorTitle) {
        // Swing dialogs must be built on the event dispatch thread.
        Runnable showErrorRunnable = new Runnable() {
                public void run() {
                   MessageDialog.error(parent, errorMsg, errorTitle, null);
                }
        };
        // On that thread the dialog opens at once and the method returns after it closes; from any
        // other thread the dialog is queued with invokeLater and the method returns before it
        // appears.
        if(SwingUtilities.isEventDispatchThread()) {
           showErrorRunnable.run();
        } else {
           SwingUtilities.invokeLater(showErrorRunnable);
        }
    }  
    
    /** Display oracle.javatools.dialogs.ExceptionDialog
     * @param parent
     * @param e
     * @param errorMsg
     * @param errorTitle 
     */    
    public static void displayErrorRunnable(final Component parent, final Throwable e, 
                                            final String errorMsg, final String errorTitle) {
       // Same thread handling as the message-only overload, but it shows the throwable's details.
       // The title is passed before the message in the showExceptionDialog call.
       Runnable showErrorRunnable = new Runnable() {
                public void run() {
                    ExceptionDialog.showExceptionDialog(parent, e, errorTitle, errorMsg, null);
                }
       };
       if(SwingUtilities.isEventDispatchThread()) {
          showErrorRunnable.run();
       } else {
          SwingUtilities.invokeLater(showErrorRunnable); 
       }
    }  
    
    /** Performs Producer refresh on specified producer
     * This method handles PortletHttpException, PortletWSDLProcessingException and any 
     * other exception to display as oracle.javatools.dialogs.ExceptionDialog
     * 
     * @param producer
     * @param panel
     */
    public static void executeProviderRefresh(final ProviderDT producer, final JPanel panel) throws Exception {
        final String METHOD_NAME = "executeProviderRefresh";
        final ADFLogger logger = PortletJDevDTUtils.getLogger();

        // doWork performs the refresh and returns the success marker, and finish receives that
        // value.
        final ProgressRunnable loader =
            new ProgressRunnable() {
                    protected Object doWork() throws NamingException, PortletDTException, PortletException, Exception {
                        try {
                            producer.refresh();
                            return REFRESH_SUCCESS;
                        } catch (PortletHttpException he) {
                            displayErrorRunnable(panel, he, ExtRes.format(ExtRes.ERROR_PRODUCER_REFRESH_HTTP, producer.getName()), ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE));
                            logger.throwing(CLASS_NAME, METHOD_NAME, he);
                            throw he;

                        } catch (PortletWSDLProcessingException pwe) {
                            displayErrorRunnable(panel, pwe, ExtRes.format(ExtRes.ERROR_PRODUCER_WSDL_MISMATCH, producer.getName()), ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE));
                            logger.throwing(CLASS_NAME, METHOD_NAME, pwe);
                            throw pwe;
                        } catch (Exception e) {
                            displayErrorRunnable(panel, e, ExtRes.format(ExtRes.ERROR_PRODUCER_REFRESH, producer.getName()), ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE));
                            logger.throwing(CLASS_NAME, METHOD_NAME, e);
                            throw e;
                        }
                    }

                    protected void finish(final Object result) {
                        // Only a result equal to REFRESH_SUCCESS brings up the information dialog;
                        // a null or any other result shows nothing.
                        if(result != null) {
                            if(result.equals(REFRESH_SUCCESS)) {
                                MessageDialog.information(panel, ExtRes.format(ExtRes.PRODUCER_REFRESH_COMPLETE, producer.getName()), 
                                                          ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE), "f1_jps_producerrefresh_success_html");
                            }
                        }
                    }
            };

          loader.setTitle(ExtRes.getString(ExtRes.PRODUCER_REFRESH_TITLE));
          loader.setMessage(ExtRes.format(ExtRes.PRODUCER_REFRESH_IN_PROGRESS, producer.getName()));
          // The user cannot abort a refresh once it has started.
          loader.setCancelable(false);
            
          // A ProgressException is rethrown unchanged, so it reaches the caller through the throws
          // Exception clause.
          try {
              loader.start(true);
          } catch (ProgressException e) {
                  throw e;
          }
    }
    
    /** Return localized description for a security mechanism or keystore type
     * @param id
     * @return localized description, or an empty string for unknown ids
     */
    public static String getString(String id) {
        // Matching is exact and case-sensitive, so "jks" gives an empty string, and a null id
        // throws NullPointerException on the first equals call.
        if(id.equals("None")) {
            return ExtRes.getString(ExtRes.WSRP_TOKEN_PROFILE_NONE);
        } else if(id.equals("Username Token")) {
                return ExtRes.getString(ExtRes.WSRP_TOKEN_PROFILE_USERNAME);
        } else if(id.equals("SAML Token")) {
                return ExtRes.getString(ExtRes.WSRP_TOKEN_PROFILE_SAML);
        } else if(id.equals("JKS")) {
            return ExtRes.getString(ExtRes.WSRP_KEY_STORE_TYPE_JKS);
        } else if(id.equals("ORACLEWALLET")) {
            return ExtRes.getString(ExtRes.WSRP_KEY_STORE_TYPE_ORACLE_WALLET);
        }
        return "";
    }
    
    /**
     * Check to see if the length of propName is within min and max
     * @param propName
     * @param min
     * @param max
     * @return true if propName is not null and its length is within range
     */
    public static boolean hasValidLength(String propName, int min, int max) {
        // Both bounds are inclusive. With min 1 and max 3, "abc" (length 3) passes, while "" and
        // "abcd" fail. Null is always invalid.
        if(propName == null) {
            return false;
        } else if(propName.length() < min || propName.length() > max) {
            return false;
        }
        return true;
    }

    public static boolean isAlphanumeric(String str) {
        // Unlike hasValidLength, null counts as valid here, and an empty string also returns true
        // because the loop never runs.
        if(str == null) {
            return true;
        }
        char cstr[] = str.toCharArray();
        for(int i=0;i<cstr.length;i++) {
            char ichar = cstr[i];
            // Only ASCII digits and letters pass. For "ab_1" the loop stops at '_' and returns
            // false, and accented letters fail in the same way. The empty branch just lets the
            // loop go on to the next character.
            if(ichar >= '0' && ichar <= '9' ||
               ichar >= 'A' && ichar <= 'Z' || 
               ichar >= 'a' && ichar <= 'z'){
            } else {
                return false;
            }
        }
        return true;
    }
}
