/*
 * Checks that a later printJobNoMoreEvents does not overwrite an outcome already recorded by the
 * listener. Events are passed as null because only the stored status is read.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarcodeLabelPrintJobListenerTest {

    @Test
    public void noMoreEventsKeepsTheOutcome() {
        BarcodeLabelPrintJobListener transferred = new BarcodeLabelPrintJobListener();
        transferred.printDataTransferCompleted(null);
        transferred.printJobNoMoreEvents(null);
        // A repeated call still leaves PJ_Completed.
        transferred.printJobNoMoreEvents(null);
        assertEquals("PJ_Completed", transferred.getStatus());

        BarcodeLabelPrintJobListener failed = new BarcodeLabelPrintJobListener();
        failed.printJobFailed(null);
        failed.printJobNoMoreEvents(null);
        assertEquals("PJ_Failed", failed.getStatus());
    }
}
