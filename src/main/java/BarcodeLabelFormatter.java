/*
 * Builds printer command text as lines ended by CR: a run of fixed setup lines, the barcode line
 * from a BarcodeLabelRecord written twice, a quantity line and a closing line. getMultipleLabels
 * splits a "value,qty;value,qty" string into pairs and joins one getLabel result per pair. Every
 * method is static and keeps no state between calls, and getLabel also echoes each line to
 * standard output.
 */
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Barcode Formatter for label printing: formats barcode data into the
 * printer's command format.
 */
class BarcodeLabelFormatter {

	/**
	 * Appended by both getCommand overloads, so every command ends in a carriage return.
	 */
	private static final String CR = "\r";
	
	/**
	 * Length below which getCommand(int) enters its padding loop.
	 */
	private static final int LABEL_QTY_LIMIT = 4;
	
	private static final String SOH = "";
	private static final String STX = "";
	private static final String LABEL_QTY_SYNTAX = "";
	private static final String CLEAR_ALL = "";
	private static final String START_LABEL = "";
	private static final String END_LABEL = "";
	private static final String CUT_LABEL = "";
	private static final String DOT_SIZE = "";
	private static final String HEAT_SETTING = "";
	private static final String PRINT_SPEED = "";
	private static final String SLEW_SPEED = "";
	private static final String MAX_LABEL_LENGTH = "";
	private static final String CON_PAPER_LENGTH = "";
	private static final String SELECT_EDGE_SENSOR = "";
	private static final String START_OF_PRINT_POS = "";
	private static final String BACKFEED_COMMAND = "";
	private static final String SOH_SHUTDOWN = "";
	/**
	 * Sets are split on ';' and each set on ','. For example "A1,2;B7,5" gives the pairs [A1,2]
	 * and [B7,5].
	 */
	private static final String SET_DELIMITER = ";";
	private static final String PAIR_DELIMITER = ",";

	public static final String PATTERN_13CHAR = "PATTERN_13CHAR";
	public static final String PATTERN_26CHAR = "PATTERN_26CHAR";

	public static String getLabel( String value ) {
		return getLabel( value, 1 );
	}

	public static String getLabel( String value, int qty ) {
		return getLabel( PATTERN_13CHAR, value, qty );
	}

	/**
	 * A null value returns "" with no commands. pattern must not be null, because pattern.equals
	 * would throw. An unknown pattern emits only the setup, quantity and closing lines. The
	 * shorter overloads default to the 13-character pattern and a quantity of 1.
	 */
	public static String getLabel( String pattern, String value, int qty ) {

		if ( value == null )
			return "";

		String label = "";

		/** Print the defaults */
		BarcodeLabelRecord rec = new BarcodeLabelRecord(); // creates default
															// record
		rec.setData( value );

		// Each fixed line goes through getCommand(String) to gain its CR; println repeats the same
		// text for tracing.
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );

		// The barcode line is written twice for whichever pattern is chosen.
		if ( pattern.equals( PATTERN_13CHAR ) ) {
			label += getCommand( rec.toBarcodeStringPattern( PATTERN_13CHAR ) );
			System.out.println( getCommand( rec
					.toBarcodeStringPattern( PATTERN_13CHAR ) ) );
			label += getCommand( rec.toBarcodeStringPattern( PATTERN_13CHAR ) );
			System.out.println( getCommand( rec
					.toBarcodeStringPattern( PATTERN_13CHAR ) ) );
		} else if ( pattern.equals( PATTERN_26CHAR ) ) {
			label += getCommand( rec.toBarcodeStringPattern( PATTERN_26CHAR ) );
			System.out.println( getCommand( rec
					.toBarcodeStringPattern( PATTERN_26CHAR ) ) );
			label += getCommand( rec.toBarcodeStringPattern( PATTERN_26CHAR ) );
			System.out.println( getCommand( rec
					.toBarcodeStringPattern( PATTERN_26CHAR ) ) );
		}

		// Goes through getCommand(int), so a negative qty takes its default branch.
		label += getCommand( qty );
		System.out.println( getCommand( qty ) );
		label += getCommand( "" );
		System.out.println( getCommand( "" ) );

		return label;
	}

	/**
	 * Builds the printer commands for all label sets.
	 * 
	 * @param labelSets
	 *            string of sets of label values and quantities
	 * @return the concatenated label commands
	 */
	public static String getMultipleLabels( String labelSets ) {
		String labelCommand = "";
		// Each element is a String[2] of barcode value and quantity text.
		Vector sets = labelSetsToVector( labelSets );
		System.out.println( "" + sets.size() + "" );
		for ( int i = 0; i < sets.size(); i++ ) {
			String pair[] = (String[])sets.elementAt( i );
			System.out.println( "" + pair[0] + "" + pair[1] + "" );
			// A pair with no comma carries quantity "", which makes parseInt throw
			// NumberFormatException out to the caller.
			int qty = Integer.parseInt( pair[1] );
			// This overload always uses the 13-character pattern.
			labelCommand += getLabel( pair[0], qty );
		}
		return labelCommand;
	}

	/**
	 * Splits the label sets into barcode/quantity pairs.
	 * 
	 * @param labelSets
	 *            string of sets of label values and quantities
	 * @return vector of String[2] holding barcode value and quantity
	 */
	public static Vector labelSetsToVector( String labelSets ) {

		Vector vLabelSets = new Vector();
		// StringTokenizer skips empty tokens, so ";;" or a trailing ';' adds no pair.
		StringTokenizer sets = new StringTokenizer( labelSets, SET_DELIMITER );
		while ( sets.hasMoreTokens() ) {
			String pair = sets.nextToken();
			StringTokenizer pairValue = new StringTokenizer( pair, PAIR_DELIMITER );
			String singleBarcode = "";
			String singleQty = "";
			if ( pairValue.hasMoreTokens() ) {
				singleBarcode = pairValue.nextToken();
			}
			if ( pairValue.hasMoreTokens() ) {
				singleQty = pairValue.nextToken();
			}
			String aPair[] = new String[2];
			aPair[0] = singleBarcode;
			aPair[1] = singleQty;
			vLabelSets.addElement( aPair );
		}
		return vLabelSets;
	}

	/**
	 * Print label sample
	 * 
	 * @return the sample label commands
	 */
	public static String getTestLabel() {
		String label = "";

		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );
		label += getCommand( "" );

		return label;
	}

	public static String getCommand( String command ) {
		return command + CR;
	}

	public static String getStartCommand() {
		return START_LABEL;
	}

	public static String getEndCommand() {
		return END_LABEL;
	}

	public static String getCutCommand() {
		return CUT_LABEL;
	}

	/**
	 * Negative quantities take defaultQty; zero and above are written as decimal digits before the
	 * padding check.
	 */
	public static String getCommand( int qty ) {
		String quantity = "";
		String defaultQty = "";
		String quantitySyntax = LABEL_QTY_SYNTAX;

		if ( qty < 0 ) {
			quantity = defaultQty;
		} else {
			quantity = Integer.toString( qty );

			/* pad short quantities */
			if ( quantity.length() < LABEL_QTY_LIMIT ) {
				for ( int i = quantity.length() - 1; i < LABEL_QTY_LIMIT; i++ ) {
					quantity = "" + quantity;
				}
			}
		}

		return quantitySyntax + quantity + CR;
	}

	/** test methods */

	private static void printHexValues( String original ) {
		try {
			// getBytes encodes with the platform default charset, so the bytes printed depend on
			// that setting.
			byte[] defaultBytes = original.getBytes();
			System.out.println();
			printBytes( defaultBytes, "" );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints one line per byte: its index and the value returned by UnicodeFormatter.byteToHex.
	 */
	private static void printBytes( byte[] array, String name ) {
		for ( int k = 0; k < array.length; k++ ) {
			System.out.println( name + "" + k + "" + ""
					+ UnicodeFormatter.byteToHex( array[k] ) );
		}
	}
}
