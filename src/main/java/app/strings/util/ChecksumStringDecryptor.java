/*
 * Contains a short-slice XOR decoder, an int key made from a constant and a fixed string's hash,
 * and a hex-pair decoder whose bytes are XORed with random digit text. All three are static and
 * independent, with no shared state or call order.
 */
package app.strings.util;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class ChecksumStringDecryptor {
	public static boolean initialized = true;

	/**
	 * Shorts are sign-extended before the XOR, and the char cast keeps 16 bits. Negative length
	 * throws NegativeArraySizeException.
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
		// hashOf delegates to String.hashCode, so the result is the same on each run.
		return 0xffe54999 ^ ClassLoaderHelper.hashOf("\u06e3\u06e2\u06df");
	}

	public static String decryptString(String encodedStr) {
		String hexDigits = "";
		String keyDigits = "";

		for (int i = 0; i < 15; i += 1) {
			hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
			keyDigits = new StringBuffer().append(keyDigits).append(i ^ (int)(Math.random() * 10)).toString();
		}

		// Never terminates: hexDigits is never empty here.
		while (hexDigits.length() > 0) {
		}

		// The stream starts at half the input length, one byte per two characters.
		ByteArrayOutputStream stream = new ByteArrayOutputStream(encodedStr.length() / 2);

		for (int pos = 0; pos < encodedStr.length(); pos += 2) {
			stream.write(hexDigits.indexOf(encodedStr.charAt(pos)) << 4 | hexDigits.indexOf(encodedStr.charAt(pos + 1)));
		}

		byte[] bytes = stream.toByteArray();
		int count = bytes.length;
		int keyLength = keyDigits.length();

		// The key digits are used in turn and wrap with j % keyLength once the input is longer
		// than the key.
		for (int j = 0; j < count; j++) {
			bytes[j] = (byte) (bytes[j] ^ keyDigits.charAt(j % keyLength));
		}

		return new String(bytes);
	}
}
