import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

/**
 * Barcode Printer Agent for label printing: prepares the barcode and sends it
 * to the printer.
 */
class BarcodeLabelPrinter {
    public BarcodeLabelPrinter() {
    }

    public BarcodeLabelPrintJobListener BLPJL = null;

    /**
     * Print simple label data (ASCII data) to output stream.
     */
    public void printLabelToFile(String label, String filename) throws IOException {
        try {
            FileOutputStream out = new FileOutputStream(filename);
            PrintStream p = new PrintStream(out);

            // Output label
            p.print(label);
            p.close();

        } catch (Exception e) {
            System.err.println("Error writing to file");
            throw e;
        }
    }

    public void readLabelFromFile(String filename) throws IOException {
        try {
            // Open the given file
            FileInputStream fstream = new FileInputStream(filename);
            // Convert our input stream to a
            // DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            // Continue to read lines while
            // there are still some left to read
            while (in.available() != 0) {
                // Print file line to screen
                System.out.println(in.readLine());
            }
            in.close();
        } catch (Exception e) {
            System.err.println("File input error");
            throw e;
        }
    }

    public void printLabelDirect(String label) throws PrintException {

        // Set the document type
        System.out.println("---Set the document type");

        DocFlavor myFormat = DocFlavor.BYTE_ARRAY.AUTOSENSE;
        // Create a Doc
        System.out.println("---Create a Doc");
        Doc myDoc = new SimpleDoc(label.getBytes(), myFormat, null);

        // Build a set of attributes
        System.out.println("---Build a set of attributes");
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

        System.out.println("---Set number of copies");
        aset.add(new Copies(1));

        System.out.println("---Look up default print service");
        
			// Pick up default print service
	        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
	        if (service != null) {
	            System.out.println("---create Print Job");
	            DocPrintJob job = service.createPrintJob();
	            
	            if( BLPJL == null ) {
	            	BLPJL = new BarcodeLabelPrintJobListener();
	            }
	            job.addPrintJobListener( BLPJL );
	            
	            try {
	                System.out.println("---Start Print Job");
	                job.print(myDoc, aset);
	                System.out.println("---End Print Job");
	               System.out.println( "!!!!!  " + BLPJL.getStatus());
	            } catch (Exception pe) {
	                System.out.println("Print barcode excep: " + pe.getMessage());
	                throw pe;
	            }
	
	        }
    }

    public String getPrintStatus() {
        if (BLPJL == null) {
            return "";
        }
        return BLPJL.getStatus();
    }

}
