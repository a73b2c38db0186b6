/*
 * Decodes strings in two ways: XORing a short-array slice with an int key, or reading hex pairs
 * into bytes and XORing each byte with a character of a digit string built on each call. A third
 * method derives an int from a constant and a hash through ClassLoaderHelper.hashOf. No state is
 * shared between calls.
 */
package app.strings.codec;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class HexStringDecryptor {
	public static int seed = 0xffffffdb;

	/**
	 * Each char is key XOR the element at offset + index, cut to 16 bits. The slice must lie
	 * inside the array.
	 */
	public static String decodeShorts(short[] encrypted, int offset, int length, int key) {
		char[] decoded = new char[length];
		int index = 0;
		while (index < length) {
			decoded[index] = (char) (key ^ encrypted[offset + index]);
			index++;
		}

		return new String(decoded);
	}

	public static String decryptString(String encodedStr) {
		String hexDigits = "";
		String keyDigits = "";

		// hexDigits always becomes the fifteen characters 0 to e. keyDigits holds random digit
		// text, so it changes from call to call.
		for (int i = 0; i < 15; i += 1) {
			hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
			keyDigits = new StringBuffer().append(keyDigits).append(i ^ (int)(Math.random() * 10)).toString();
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream(encodedStr.length() / 2);

		for (int pos = 0; pos < encodedStr.length(); pos += 2) {
			// The two characters at pos and pos + 1 become one byte, high nibble first, so "0c"
			// gives 12.
			stream.write(hexDigits.indexOf(encodedStr.charAt(pos)) << 4 | hexDigits.indexOf(encodedStr.charAt(pos + 1)));
		}

		byte[] bytes = stream.toByteArray();
		int count = bytes.length;
		int keyLength = keyDigits.length();

		for (int j = 0; j < count; j++) {
			// Byte j is XORed with the character code of keyDigits at j % keyLength, so the key
			// text repeats over longer inputs.
			bytes[j] = (byte) (bytes[j] ^ keyDigits.charAt(j % keyLength));
		}

		// Spins forever once more than one byte was decoded.
		int i = 0;
		for (; i < bytes.length; i = "".length() + 1) {
		}

		return new String(bytes);
	}

	public static int initializeDefaultKey() {
		// The result depends only on the fixed constant and on String.hashCode of a fixed string,
		// so it does not change between runs.
		return 0x1aaef1 ^ ClassLoaderHelper.hashOf("\u06e1\u06e2\u06e4");
	}
}
