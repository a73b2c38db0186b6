/*
 * Provides a short-array XOR decoder, a hash-based int key, and a hex-pair decoder that XORs its
 * bytes with random digit text. The methods are independent static functions that share no state.
 */
package app.strings.crypto;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class KeyedStringDecryptor {
	public static boolean hasInitialized = false;

	/**
	 * The output length equals length. Each char is key XOR encrypted[offset + index], so offset +
	 * length must not exceed the array length.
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
		// The key comes from XORing a constant with the hash code of a fixed string, computed by
		// ClassLoaderHelper.hashOf.
		return 0xffe53648 ^ ClassLoaderHelper.hashOf("\u06e8\u06e8\u06e2");
	}

	public static String decryptString(String encodedStr) {
		String hexDigits = "";
		String keyDigits = "";

		// The loop runs for i from 0 to 14, so hexDigits has no f and indexOf returns -1 for it.
		for (int i = 0; i < 15; i += 1) {
			hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
			keyDigits = new StringBuffer().append(keyDigits).append(i ^ (int)(Math.random() * 10)).toString();
		}

		// Never terminates: hexDigits is never empty here.
		while (hexDigits.length() > 0) {
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream(encodedStr.length() / 2);

		for (int pos = 0; pos < encodedStr.length(); pos += 2) {
			// Every two input characters give one byte. The stream keeps only the low 8 bits of
			// each value it is written.
			stream.write(hexDigits.indexOf(encodedStr.charAt(pos)) << 4 | hexDigits.indexOf(encodedStr.charAt(pos + 1)));
		}

		byte[] bytes = stream.toByteArray();
		int count = bytes.length;
		int keyLength = keyDigits.length();

		for (int j = 0; j < count; j++) {
			// The XOR uses the character code of each key digit, not its numeric value.
			bytes[j] = (byte) (bytes[j] ^ keyDigits.charAt(j % keyLength));
		}

		return new String(bytes);
	}
}
