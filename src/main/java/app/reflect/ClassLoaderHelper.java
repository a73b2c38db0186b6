/*
 * Static helpers that look up a class by name, turn a slice of a short array into a String by
 * XORing each element with a key, derive an int by XORing a constant with a string's hash code,
 * and rebuild bytes from a hex-pair string. decodeShorts and decodeShortsCopy run the same code.
 * The decoder classes in the strings packages call hashOf here to build their own key values.
 */
package app.reflect;

import java.io.ByteArrayOutputStream;

public class ClassLoaderHelper {
	public static boolean initialized = true;

	/**
	 * Class.forName also initializes the named class, and it throws ClassNotFoundException when
	 * the name cannot be resolved.
	 */
	public static Class<?> loadClass(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}

	/**
	 * Reads data[offset] to data[offset + len - 1], so a slice running past the array throws
	 * ArrayIndexOutOfBoundsException. A len of 0 gives an empty string and a negative len throws
	 * NegativeArraySizeException. A short is sign-extended before the XOR and then cut to 16 bits
	 * by the char cast, so key 0 with element -1 yields char 0xFFFF.
	 */
	public static String decodeShorts(short[] data, int offset, int len, int key) {
		char[] chars = new char[len];
		int index = 0;
		while (index < len) {
			chars[index] = (char) (key ^ data[offset + index]);
			index++;
		}

		return new String(chars);
	}

	public static String decodeShortsCopy(short[] data, int offset, int len, int key) {
		char[] chars = new char[len];
		int index = 0;
		while (index < len) {
			chars[index] = (char) (key ^ data[offset + index]);
			index++;
		}

		return new String(chars);
	}

	public static int keyConstant() {
		// String.hashCode is defined only by the string's characters, so this value is the same on
		// every run.
		return 0x1abdbd ^ hashOf("\u06e5\u06df\u06e3");
	}

	public static int hashOf(Object obj) {
		// A null argument throws NullPointerException.
		return obj.hashCode();
	}

	public static String decryptString(String encodedStr) {
		String hexDigits = "";
		String keyDigits = "";

		// Fifteen passes give hexDigits the characters 0 to 9 and a to e in lower case. Any other
		// character, including upper case, gets -1 from indexOf. keyDigits gets i XOR a random 0
		// to 9 on each pass, so its text and length differ from call to call.
		for (int i = 0; i < 15; i += 1) {
			hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
			keyDigits = new StringBuffer().append(keyDigits).append(i ^ (int)(Math.random() * 10)).toString();
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream(encodedStr.length() / 2);

		for (int pos = 0; pos < encodedStr.length(); pos += 2) {
			// Each pair of characters makes one byte, high nibble first, so "1a" gives 1 << 4 | 10
			// = 26. An odd-length input throws at charAt(pos + 1).
			stream.write(hexDigits.indexOf(encodedStr.charAt(pos)) << 4 | hexDigits.indexOf(encodedStr.charAt(pos + 1)));
		}

		byte[] bytes = stream.toByteArray();
		int count = bytes.length;
		int keyLength = keyDigits.length();

		// The negative index throws as soon as any byte was decoded.
		while (count > 0) {
			bytes[-1] ^= keyDigits.charAt(-1 % keyLength);
		}

		int i = 0;
		for (; i < bytes.length; i = "".length() + 1) {
		}
		// The bytes are decoded with the platform default charset.
		return new String(bytes);
	}
}
