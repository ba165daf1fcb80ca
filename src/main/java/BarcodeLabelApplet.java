/*
 * Reads applet parameters on start and prints barcode labels: in SINGLE mode one value with a
 * quantity, in MULTI mode a whole string of value and quantity sets. BarcodeLabelFormatter turns
 * the data into printer commands, and BarcodeLabelPrinter sends them to the default print service.
 * setStatus turns the printer listener's code into this class's own status words, which a caller
 * reads back through getStatus. buffer holds a one-line trace that paint draws. print ends by
 * calling init, which resets the fields, and then restores the print outcome into status.
 */
import java.applet.Applet;
import java.awt.Graphics;

/**
 * Barcode printer applet: prepares the barcode label and sends it to the
 * printer through BarcodeLabelPrinter.
 */

public class BarcodeLabelApplet extends Applet {
    /**
     * Trace text drawn by paint; start, refresh, stop, destroy and print each replace it rather
     * than append, so only the latest stage's text is shown.
     */
    StringBuffer buffer;
    public String mode; // for SINGLE/MULTI labels
    public String sets; // when printing multiple items (in SET)
    public String bcValue;
    public int bcQty;
    /**
     * Holds one of the STATUS_* words below; it is set through setStatus from the printer, or to
     * FAILED when an exception is caught.
     */
    public String status;
    public String pattern; // barcode data pattern

    // valid status : INIT, SENT, CANCELLED, COMPLETED, FAILED, UNKNOWN, ATTENTION
    public static final String STATUS_INIT = "INIT";
    public static final String STATUS_SENT = "SENT";
    public static final String STATUS_CANCELLED = "CANCELLED";
    public static final String STATUS_COMPLETED = "COMPLETED";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_UNKNOWN = "UNKNOWN";
    public static final String STATUS_ATTENTION = "ATTENTION";

    // below are used to get parameter setting
    private static final String SINGLE = "SINGLE";
    private static final String MULTI = "MULTI";
    private static final String BARCODE_VALUE = "BARCODE_VALUE";
    private static final String BARCODE_QTY = "BARCODE_QTY";
    private static final String BARCODE_SETS = "BARCODE_SETS";

    public BarcodeLabelApplet() {
    }

    public void init() {

        // Default only; printSingle and printMulti each set their own pattern before formatting.
        pattern = BarcodeLabelFormatter.PATTERN_13CHAR; // default use 13
									// characters pattern
        status = STATUS_INIT;
        bcValue = "";
        bcQty = 0;
        buffer = new StringBuffer("BarcodeLabelApplet.init() : ");
    }

    public void start() {
        System.out.println("BarcodeLabelApplet.start() : ");
        buffer = new StringBuffer("BarcodeLabelApplet.start() : ");

        // Any other value, including a missing parameter (null), prints nothing; calling equals on
        // the constant keeps null from throwing.
        mode = getParameter("BARCODE_MODE");
        if (SINGLE.equals(mode)) {
            printSingle();
        } else if (MULTI.equals(mode)) {
            printMulti();
        }
    }

    public void printSingle() {
        // Single labels use the 26-character pattern, while printMulti uses the 13-character one.
        pattern = BarcodeLabelFormatter.PATTERN_26CHAR;
        bcValue = getParameter(BARCODE_VALUE);
        String q = getParameter(BARCODE_QTY);
        // Without BARCODE_QTY, bcQty keeps init's 0, which print rejects; a non-numeric value
        // throws NumberFormatException out of start uncaught.
        if (q != null) {
        	bcQty = Integer.parseInt(q);
        }
        buffer.append(bcValue + " and " + Integer.toString(bcQty));
        System.out.println("Value = [" + bcValue + "] and [" + Integer.toString(bcQty) + "]");
        System.out.println("BarcodeLabelApplet.start() ---> PRINT");
        print();
        // stop replaces buffer, so print's trace is not what gets painted; status is left as print
        // set it.
        stop();
    }

    public void printMulti() {
        pattern = BarcodeLabelFormatter.PATTERN_13CHAR;
        sets = getParameter(BARCODE_SETS);
        String labelCommand = "";
        try {
            // Any exception while parsing the sets, for example a non-numeric quantity, or while
            // printing lands in the catch and sets FAILED.
            labelCommand = BarcodeLabelFormatter.getMultipleLabels(sets);
            buffer.append("Printing MULTIPLE LABELS:" + labelCommand);
            BarcodeLabelPrinter printer = new BarcodeLabelPrinter();
            printer.printLabelDirect(labelCommand);
            // The listener's status is read as soon as printLabelDirect returns, so it reflects
            // only the events delivered by then.
            setStatus(printer.getPrintStatus());
            System.out.println("printMulti() status = " + status);
            buffer.append("Label Printed");
        } catch (Exception e) {
            buffer.append("Exception caught : " + e.toString());
            e.printStackTrace();
            status = STATUS_FAILED;
        }
    }

    public void refresh() {
        System.out.println("BarcodeLabelApplet.refresh() : ");
        buffer = new StringBuffer("BarcodeLabelApplet.start() : ");
        buffer.append(bcValue + " and " + Integer.toString(bcQty));
        repaint();
    }

    public void stop() {
        System.out.println("BarcodeLabelApplet.stop()!");
        buffer = new StringBuffer("BarcodeLabelApplet.stop() : ");
        repaint();
    }

    public void destroy() {
        System.out.println("BarcodeLabelApplet.destroy()!");
        buffer = new StringBuffer("BarcodeLabelApplet.destroy() : ");
        repaint();
    }

    // setter method
    public void setBarcodeValue(String bc) {
        if (bc != null) {
            bcValue = bc;
        } else {
            bcValue = bc;
        }
    }

    /**
     * Negatives are clamped to 0, which print still refuses because it requires a quantity above
     * zero.
     */
    public void setBarcodeQty(int qty) {
        if (qty < 0) {
            bcQty = 0;
        } else {
            bcQty = qty;
        }
    }

    public void print() {
        print(bcValue, Integer.toString(bcQty));
    }

    /**
     * Prints only with a non-empty value and a quantity that parses above zero: ("ABC","3") prints
     * 3, while ("ABC","0") or ("","3") prints nothing. A non-numeric quantity throws
     * NumberFormatException from the check, outside the try.
     */
    public void print(String barcodeValue, String quantity) {
        boolean printStatus = false;
        // init() at the end sets status back to INIT, so the outcome is kept here and copied back
        // afterwards; if nothing is printed it stays INIT.
        String printedStatus = STATUS_INIT; // survives the reset below

        // Manual validation of barcode value
        if (barcodeValue == null || barcodeValue.length() == 0) {
            printStatus = false;
        } else {
            // Manual validation of quantity
            if (quantity == null || quantity.length() == 0
                    || Integer.parseInt(quantity) <= 0) {
                printStatus = false;
            } else {
                printStatus = true;
            }
        }

        buffer = new StringBuffer("BarcodeLabelApplet.print() : ");

        buffer.append("barcodeValue=[" + barcodeValue + "] ,");
        buffer.append("quantity=[" + quantity + "] ,");

        // Send barcode to printer
        if (printStatus) {
            try {
                int qty = Integer.parseInt(quantity);
                // Uses the pattern field, so the result depends on whether printSingle or init set
                // it last.
                String label = BarcodeLabelFormatter.getLabel( pattern, barcodeValue, qty );
                buffer.append("Printing LABEL:" + label);
                BarcodeLabelPrinter printer = new BarcodeLabelPrinter();
                printer.printLabelDirect(label);
                setStatus(printer.getPrintStatus());
                printedStatus = status;
                buffer.append("Label Printed");
                System.out.println("Applet gets Status:: " + status);
            } catch (Exception e) {
                buffer.append("Exception caught : " + e.toString());
                e.printStackTrace();
                printedStatus = STATUS_FAILED;
            }

        } else {
            buffer.append("Not printing barcode... ");
        }

        // Clears bcValue, bcQty and the pattern, and sets status to INIT, ready for the next call.
        init();
        status = printedStatus;
    }

    /**
     * An empty string returns true because the loop never runs; "12a" returns false at 'a'.
     * Character.isDigit also accepts Unicode digits outside ASCII.
     */
    public boolean isNumeric(String input) {
        // Sanity check
        if (input == null) {
            return false;
        }

        // Parse Input and check
        char cstring[] = input.toCharArray();
        for (int i = 0; i < cstring.length; i++) {
            if (!Character.isDigit(cstring[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Draws the trace at x=10, y=20 every time the applet repaints.
     */
    public void paint(Graphics g) {
        g.drawString(buffer.toString(), 10, 20);
    }

    // print job listener status values
    static final String STATUS_DATA_TRANSFER_COMPLETED = "PJ_Transferred";
    static final String STATUS_PRINT_JOB_CANCELLED = "PJ_Cancelled";
    static final String STATUS_PRINT_JOB_COMPLETED = "PJ_Completed";
    static final String STATUS_PRINT_JOB_FAILED = "PJ_Failed";
    static final String STATUS_PRINT_JOB_NO_MORE_EVENTS = "";
    static final String STATUS_PRINT_JOB_REQ_ATTENTION = "PJ_Attention";

    /**
     * Maps listener codes to applet status: "PJ_Transferred" becomes SENT and "PJ_Completed"
     * becomes COMPLETED. null becomes INIT, and any code that matches none of them falls to
     * UNKNOWN.
     */
    public void setStatus(String s) {
        if (s == null) {
            status = STATUS_INIT;
        } else if (s.equals(STATUS_DATA_TRANSFER_COMPLETED)) {
            status = STATUS_SENT;
        } else if (s.equals(STATUS_PRINT_JOB_CANCELLED)) {
            status = STATUS_CANCELLED;
        } else if (s.equals(STATUS_PRINT_JOB_COMPLETED)) {
            status = STATUS_COMPLETED;
        } else if (s.equals(STATUS_PRINT_JOB_FAILED)) {
            status = STATUS_FAILED;
        } else if (s.equals(STATUS_PRINT_JOB_REQ_ATTENTION)) {
            status = STATUS_ATTENTION;
        } else if (s.equals(STATUS_PRINT_JOB_NO_MORE_EVENTS)) {
            status = STATUS_UNKNOWN;
        } else {
            status = STATUS_UNKNOWN;
        }

    }

    public String getStatus() {
        System.out.println("APPLET RETURNS STATUS ="+status);
        return status;
    }
}
