/**
 * One bar code record of a DPL label: rotation, bar code id, wide and narrow
 * bar widths, 3-digit height, 4-digit row, 4-digit column, then the data.
 */
class BarcodeLabelRecord {

	/**
	 * The fixed fields make up the first 15 characters of every record; only the bar widths and
	 * the data change.
	 */
	private static final String ROTATION = "1";
	private static final String BARCODE_ID = "E"; // Code 128
	private static final String HEIGHT = "080";
	private static final String ROW = "0020";
	private static final String COLUMN = "0020";

	/**
	 * Empty until setData is called, so the record is then just the 15-character prefix.
	 */
	private String data = "";

	public void setData( String data ) {
		this.data = data;
	}

	/**
	 * @return the record line: bars sized for 13 characters, or narrower
	 *         ones for PATTERN_26CHAR
	 */
	public String toBarcodeStringPattern( String pattern ) {
		// The pattern must not be null, since equals is called on it; any other pattern gets the
		// wide "42".
		String barWidths = pattern.equals( BarcodeLabelFormatter.PATTERN_26CHAR ) ? "21" : "42";
		return ROTATION + BARCODE_ID + barWidths + HEIGHT + ROW + COLUMN + data;
	}
}
