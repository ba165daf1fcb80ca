/**
 * Shows bytes as hexadecimal digits.
 */
class UnicodeFormatter {

	static String byteToHex( byte b ) {
		// The mask turns a negative byte into 0–255, so -1 gives "ff", and 10 gives "0a".
		return String.format( "%02x", b & 0xff );
	}
}
