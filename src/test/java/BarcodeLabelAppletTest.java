/*
 * Starts BarcodeLabelApplet the way a host would, serving its parameters from a map through an
 * AppletStub and calling init then start, and checks the exact bytes each print job appends to the
 * printer's output file. The file keeps growing across tests, so each test records its length
 * first and compares only what follows. Status mapping, isNumeric and paint are also exercised
 * directly on fresh applets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The applet as a host runs it, printing through CUPS to the label printer's
 * stand-in, set up by: stubs/setup-printer.sh /tmp/labels.prn
 */
public class BarcodeLabelAppletTest {
    /**
     * Never truncated by the tests, so every check must start from an offset taken before
     * printing.
     */
    static final File LABELS = new File("/tmp/labels.prn");
    /**
     * Mirrors the record prefix: rotation 1, id E, widths 42 (or 21 for 26-character data), height
     * 080, row 0020, column 0020.
     */
    static final String RECORD_13 = "1E42" + "080" + "0020" + "0020";
    static final String RECORD_26 = "1E21" + "080" + "0020" + "0020";

    /**
     * Read by the stub on every getParameter call; a missing key yields null.
     */
    final Map<String, String> params = new HashMap<>();

    /**
     * For example label("X", 3) gives eleven carriage returns followed by "X\rX\r3\r\r".
     */
    static String label(String record, int qty) {
        return "\r".repeat(11) + record + "\r" + record + "\r" + qty + "\r\r";
    }

    /**
     * Arguments are taken in pairs, so an odd count throws on keysAndValues[i + 1].
     */
    BarcodeLabelApplet started(String... keysAndValues) {
        params.clear();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        BarcodeLabelApplet applet = new BarcodeLabelApplet();
        // Only getParameter returns data; the other stub methods give null or do nothing.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // In SINGLE and MULTI modes start already prints, so a test must take its offset before
        // calling this.
        applet.init();
        applet.start();
        return applet;
    }

    /** Waits for as many bytes after offset as expected (CUPS prints asynchronously), then compares them. */
    static void assertPrinted(long offset, String expected) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, and stops once enough bytes have
        // arrived.
        for (int i = 0; i < 300 && LABELS.length() < offset + expected.length(); i++) {
            Thread.sleep(100);
        }
        byte[] bytes = Files.readAllBytes(LABELS.toPath());
        // Compares everything after the offset, so extra bytes from another job also fail the
        // check.
        assertEquals(expected, new String(Arrays.copyOfRange(bytes, (int) offset, bytes.length)));
    }

    @Test
    public void singleStartPrintsLabelWith26CharacterRecord() throws Exception {
        long offset = LABELS.length();
        // A 26-character value selects the narrow "21" bar widths.
        BarcodeLabelApplet applet = started("BARCODE_MODE", "SINGLE", "BARCODE_VALUE", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "BARCODE_QTY", "3");
        assertPrinted(offset, label(RECORD_26 + "ABCDEFGHIJKLMNOPQRSTUVWXYZ", 3));
        assertEquals(BarcodeLabelApplet.STATUS_COMPLETED, applet.getStatus());
    }

    @Test
    public void multiStartPrintsOneLabelPerSetInOrder() throws Exception {
        long offset = LABELS.length();
        // Sets are split on ';' and each set on ','; every set gets its own label, in the given
        // order.
        BarcodeLabelApplet applet = started("BARCODE_MODE", "MULTI", "BARCODE_SETS", "A100,2;B200,1");
        assertPrinted(offset, label(RECORD_13 + "A100", 2) + label(RECORD_13 + "B200", 1));
        assertEquals(BarcodeLabelApplet.STATUS_COMPLETED, applet.getStatus());
    }

    @Test
    public void scriptedPrintReachesPrinterAndCompletes() throws Exception {
        long offset = LABELS.length();
        // With no parameters start prints nothing, so only the scripted calls below produce
        // output.
        BarcodeLabelApplet applet = started();
        applet.setBarcodeValue("SCRIPT-7");
        applet.setBarcodeQty(2);
        applet.print();
        assertPrinted(offset, label(RECORD_13 + "SCRIPT-7", 2));
        assertEquals(BarcodeLabelApplet.STATUS_COMPLETED, applet.getStatus());
        // a queue that refuses the job
        new ProcessBuilder("cupsreject", "label").inheritIO().start().waitFor();
        try {
            applet.print("REFUSED", "1");
        } finally {
            // Runs even if print throws, so later tests can still print.
            new ProcessBuilder("cupsaccept", "label").inheritIO().start().waitFor();
        }
        assertEquals(BarcodeLabelApplet.STATUS_FAILED, applet.getStatus());
    }

    @Test
    public void nothingIsPrintedWithoutValueOrQuantity() throws Exception {
        long offset = LABELS.length();
        assertEquals(BarcodeLabelApplet.STATUS_INIT,
                started("BARCODE_MODE", "SINGLE", "BARCODE_VALUE", "", "BARCODE_QTY", "2").getStatus());
        assertEquals(BarcodeLabelApplet.STATUS_FAILED,
                started("BARCODE_MODE", "MULTI", "BARCODE_SETS", "A100;B200,1").getStatus());
        BarcodeLabelApplet applet = started();
        // A quantity of 0 prints nothing and leaves the status at INIT.
        applet.print("C300", "0");
        assertEquals(BarcodeLabelApplet.STATUS_INIT, applet.getStatus());
        // jobs print in order: only the last one may reach the stand-in
        applet.print("LAST", "1");
        assertPrinted(offset, label(RECORD_13 + "LAST", 1));
    }

    @Test
    public void isNumericAcceptsDigitsOnly() {
        BarcodeLabelApplet applet = new BarcodeLabelApplet();
        assertTrue(applet.isNumeric("0123"));
        assertFalse(applet.isNumeric("12a"));
        assertFalse(applet.isNumeric(null));
    }

    @Test
    public void setStatusMapsListenerStatuses() {
        BarcodeLabelApplet applet = new BarcodeLabelApplet();
        // An empty status maps to UNKNOWN, while null resets it to INIT.
        String[][] mapping = {
            {"PJ_Transferred", "SENT"}, {"PJ_Cancelled", "CANCELLED"}, {"PJ_Completed", "COMPLETED"},
            {"PJ_Failed", "FAILED"}, {"PJ_Attention", "ATTENTION"}, {"", "UNKNOWN"}, {null, "INIT"}};
        for (String[] pair : mapping) {
            applet.setStatus(pair[0]);
            assertEquals(pair[1], applet.getStatus());
        }
    }

    @Test
    public void paintDrawsTheMessage() {
        BarcodeLabelApplet applet = new BarcodeLabelApplet();
        applet.init();
        // Never painted, so it is the all-black baseline.
        BufferedImage blank = new BufferedImage(400, 40, BufferedImage.TYPE_INT_RGB);
        BufferedImage init = new BufferedImage(400, 40, BufferedImage.TYPE_INT_RGB);
        applet.paint(init.getGraphics());
        // Sets the message field directly so the second paint has different text to draw.
        applet.buffer = new StringBuffer("Printing LABEL");
        BufferedImage printing = new BufferedImage(400, 40, BufferedImage.TYPE_INT_RGB);
        applet.paint(printing.getGraphics());
        assertNotEquals(pixels(blank), pixels(init));
        assertNotEquals(pixels(init), pixels(printing));
    }

    static String pixels(BufferedImage image) {
        // Turns the whole pixel array into a string so two images compare by content.
        return Arrays.toString(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
    }
}
