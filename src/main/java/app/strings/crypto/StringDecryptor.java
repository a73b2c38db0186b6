/*
 * Holds three static functions: one decodes a short slice with an XOR key, one XORs a constant
 * with a fixed string's hash to make an int, and one reads a hex-pair string into bytes and XORs
 * them with a digit string built at random. The methods share no state and need no set call order.
 */
package app.strings.crypto;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class StringDecryptor {
	public static boolean ready = true;

	/**
	 * Each short is sign-extended and XORed with key, then cut to a char. Running past the end of
	 * the array throws ArrayIndexOutOfBoundsException.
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

	public static int initializeDefaultKey() {
		// String.hashCode depends only on the characters, so this returns the same int on every
		// call.
		return 0xffe54579 ^ ClassLoaderHelper.hashOf("\u06e4\u06e5\u06e7");
	}

	public static String decryptString(String encodedStr) {
		String hexDigits = "";
		String keyDigits = "";

		// The digits of keyDigits come from i XOR a random number from 0 to 9, so values run from
		// 0 to 15 and can add two characters.
		for (int i = 0; i < 15; i += 1) {
			hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
			keyDigits = new StringBuffer().append(keyDigits).append(i ^ (int)(Math.random() * 10)).toString();
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream(encodedStr.length() / 2);

		for (int pos = 0; pos < encodedStr.length(); pos += 2) {
			// The pairs are read high nibble first, so "a1" gives 10 << 4 | 1 = 161, stored as
			// byte -95.
			stream.write(hexDigits.indexOf(encodedStr.charAt(pos)) << 4 | hexDigits.indexOf(encodedStr.charAt(pos + 1)));
		}

		byte[] bytes = stream.toByteArray();

		// Never terminates: the marker is always reset to "a".
		String marker = "a";
		while (marker.length() > 0) {
			marker = "";
			if ("".length() == 0) {
				marker = "a";
			}
		}

		// The XOR pass covers marker.length() bytes, not bytes.length.
		int count = marker.length();
		int keyLength = keyDigits.length();

		for (int j = 0; j < count; j++) {
			bytes[j] = (byte) (bytes[j] ^ keyDigits.charAt(j % keyLength));
		}

		int i = 0;
		for (; i < bytes.length; i = "".length() + 1) {
		}
		// new String uses the platform default charset to turn the bytes into text.
		return new String(bytes);
	}
}
