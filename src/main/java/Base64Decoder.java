public final class Base64Decoder {
	
	/**
	 * Static helpers only; no instances.
	 */
	private Base64Decoder() {

	}
	
	public static String decode(String encoded) {
		if (encoded == null || encoded.length() <= 0) {
			return "";
		}
		int length = encoded.length();
		int padding = 0;

		// Counts trailing '=' padding; each one removes one output byte.
		for (int k = length - 1; encoded.charAt(k) == '='; k--) {
			padding++;
		}

		// padding is the no. of '=' at the end of the string
		StringBuffer decoded = new StringBuffer((length * 6 >> 3) - padding);
		int written = 0;

		// Note: We process 4 characters a time .. and construct 3 characters at
		// most each time
		for (int pos = 0; pos < length; pos += 4) {
			// Take 4 characters and decode them to 3 characters.
			// Each character is only 6 bits of information because there are
			// only 64 valid characters in Base64.
			// So 6*4 (24) bits are encoded into 3 chars of 8 bits each.
			int group = (decodeChar(encoded.charAt(pos)) << 18)
					+ (decodeChar(encoded.charAt(pos + 1)) << 12)
					+ (decodeChar(encoded.charAt(pos + 2)) << 6)
					+ decodeChar(encoded.charAt(pos + 3));

			for (int b = 0; b < 3; b++) {
				// Capacity is the length*6/8 minus padding, e.g. 8 chars ending "==" gives 6-2 = 4
				// bytes, so padding never emits extra bytes.
				if (written + b >= decoded.capacity()) {
					break;
				}
				decoded.append((char) (group >> 8 * (2 - b) & 0xFF));
			}
			written += 3;
		}
		return decoded.toString();
	}

	/* decodeChar function converts Base64 characters to integers from 0-63 */
	private static int decodeChar(int c) {
		if (c >= 0x41 && c <= 0x5a)
			return c - 0x41;

		if (c >= 0x61 && c <= 0x7a)
			return (0x1a + c) - 0x61;

		if (c >= 0x30 && c <= 0x39)
			return (0x34 + c) - 0x30;

		if (c == 0x2b)
			return 0x3e;

		// Any other character, '=' included, maps to 63.
		return 0x3f;
	}
}
