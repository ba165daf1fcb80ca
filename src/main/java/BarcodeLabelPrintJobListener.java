/*
 * Receives javax.print job events for BarcodeLabelPrinter and records the latest as a string code
 * in status. Each event overwrites the code, except the no-more-events callback. That one only
 * turns a transferred job into a completed one and leaves any other state as it is.
 * BarcodeLabelPrinter reads the code through getStatus, and BarcodeLabelApplet.setStatus maps it
 * to the applet's status words.
 */
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * Barcode printer listener: records the state of the print job.
 */
class BarcodeLabelPrintJobListener implements PrintJobListener{

    final static String STATUS_DATA_TRANSFER_COMPLETED = "PJ_Transferred";
    final static String STATUS_PRINT_JOB_CANCELLED = "PJ_Cancelled";
    final static String STATUS_PRINT_JOB_COMPLETED = "PJ_Completed";
    final static String STATUS_PRINT_JOB_FAILED = "PJ_Failed";
    final static String STATUS_PRINT_JOB_NO_MORE_EVENTS = "";
    final static String STATUS_PRINT_JOB_REQ_ATTENTION = "PJ_Attention";
    final static String STATUS_INIT = "PJ_Init";
    final static String STATUS_SENT = "PJ_Sent";
    final static String STATUS_DONE = "PJ_Done";

    static PrintJobEvent spje = null;
    static int setype  = 0;
    

    /**
     * Written by the callbacks, which the print service may call after job.print returns;
     * BarcodeLabelPrinter keeps one listener per printer object, so a second job on the same
     * printer starts from the previous job's code.
     */
    public String status = "";

    public BarcodeLabelPrintJobListener() {
    }

    public void printDataTransferCompleted(PrintJobEvent pje){
        status = STATUS_DATA_TRANSFER_COMPLETED;
        System.out.println("BarcodeLabelPrintJobListener : status = " + status );
    }

    public void printJobCanceled(PrintJobEvent pje){
        status = STATUS_PRINT_JOB_CANCELLED;
        System.out.println("BarcodeLabelPrintJobListener : status = " + status );
    }

    public void printJobCompleted(PrintJobEvent pje){
        status = STATUS_PRINT_JOB_COMPLETED;
        System.out.println("BarcodeLabelPrintJobListener : status = " + status );
    }

    public void printJobFailed(PrintJobEvent pje){
        status = STATUS_PRINT_JOB_FAILED;
        System.out.println("BarcodeLabelPrintJobListener : status = " + status );
    }

    public void printJobNoMoreEvents(PrintJobEvent pje){
        // a transferred job is treated as completed once no more events arrive
        if( status.equals( STATUS_DATA_TRANSFER_COMPLETED ) ){
            // Any other code, such as failed or cancelled, is left unchanged.
            status = STATUS_PRINT_JOB_COMPLETED;
        }
        System.out.println("BarcodeLabelPrintJobListener : status = " + status );

    }

    public void printJobRequiresAttention(PrintJobEvent pje){
        status = STATUS_PRINT_JOB_REQ_ATTENTION;
        System.out.println("BarcodeLabelPrintJobListener : status = " + status );
    }

     public String getStatus() {
         return status;
     }

}
