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
		int i = encoded.length();
		int j = 0;

		// Counts trailing '=' padding; each one removes one output byte.
		for (int k = i - 1; encoded.charAt(k) == '='; k--) {
			j++;
		}

		// j is the no. of '=' at the end of the string
		StringBuffer decoded = new StringBuffer((i * 6 >> 3) - j);
		int n = 0;

		// Note: We process 4 characters a time .. and construct 3 characters at
		// most each time
		for (int m = 0; m < i; m += 4) {
			// Take 4 characters and decode them to 3 characters.
			// Each character is only 6 bits of information because there are
			// only 64 valid characters in Base64.
			// So 6*4 (24) bits are encoded into 3 chars of 8 bits each.
			int k = (decodeChar(encoded.charAt(m)) << 18)
					+ (decodeChar(encoded.charAt(m + 1)) << 12)
					+ (decodeChar(encoded.charAt(m + 2)) << 6)
					+ decodeChar(encoded.charAt(m + 3));

			for (int i1 = 0; i1 < 3; i1++) {
				// Capacity is the length*6/8 minus padding, e.g. 8 chars ending "==" gives 6-2 = 4
				// bytes, so padding never emits extra bytes.
				if (n + i1 >= decoded.capacity()) {
					break;
				}
				decoded.append((char) (k >> 8 * (2 - i1) & 0xFF));
			}
			n += 3;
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
