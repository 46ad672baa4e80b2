/*
 * Reads one plain message and formats two messages with parameters from the resource table,
 * checking that the arguments are filled in and no {0} placeholder is left.
 */
package oracle.adfdtinternal.model.portlet.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The message table every job shows its texts from, read through its bundle loader.
 */
public class ExtResTest {

  @Test
  public void messagesAreReadAndFormatted() {
    assertEquals("Welcome to the WSRP Portlet Producer Registration Wizard",
                 ExtRes.getString(ExtRes.WSRP_WIZ_WELCOME));

    String lookup = ExtRes.format(ExtRes.ERROR_GET_PRODUCER, "prod1");
    assertTrue(lookup.contains("prod1") && !lookup.contains("{0}"), lookup);

    // The two arguments fill in the producer name and the reason; this is the prompt the
    // producer-down delete in ProducerNodeActionsTest answers with Yes.
    String deregister = ExtRes.format(ExtRes.ERROR_PRODUCER_DEL_CONN, "Weather", "refused");
    assertTrue(deregister.startsWith("Could not deregister Weather at the remote producer"), deregister);
    assertTrue(deregister.contains("refused"), deregister);
    assertTrue(deregister.contains("Click 'Yes' to continue"), deregister);
  }
}
