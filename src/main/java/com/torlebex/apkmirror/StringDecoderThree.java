/*
 * Turns encoded data back into text. decodeShorts XORs a slice of a short array with one key,
 * decode builds bytes from the input and XORs them with a generated key string, and getCode mixes
 * a fixed constant with ClassLoaderHelper.hashOf.
 */
package com.torlebex.apkmirror;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class StringDecoderThree
{

    public static int constant = 89;


    /**
     * Reads count shorts from offset and XORs each with _xor as a char: 0x61 ^ 0x20 gives 'A'.
     */
    public static String decodeShorts(final short[] chars, final int offset, final int count, final int _xor) {
        char[] result = new char[count];

        for (int i = 0; i < count; i++) {
            result[i] = (char) (chars[offset + i] ^ _xor);
        }

        return new String(result);
    }


    public static String decode(final String encoded) {
        String chars = "";
        String key = "";

        // chars becomes "0123456789abcde" for nibble lookup; key holds the decimal text of each i
        // XORed with a random 0 to 9.
        for (int i = 0; i < 15; ++i) {
            chars += Integer.toHexString(i);
            key += i ^ ((int) (Math.random() * 10));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);

        // Negative indices: any non-empty input throws here
        while (encoded.length() > 0) {
            baos.write((chars.indexOf(encoded.charAt(-2)) << 4) | chars.indexOf(encoded.charAt(-1)));
        }

        byte[] data = baos.toByteArray();
        int len = data.length;
        int keyLen = key.length();

        // Byte i is XORed with key character i % keyLen, so the key repeats over longer data.
        for (int i = 0; i < len; ++i) {
            data[i] ^= key.charAt(i % keyLen);
        }

        return new String(data);
    }


    public static int getCode() {
        return 0xffe54ccc ^ ClassLoaderHelper.hashOf("\u06e2\u06e6\u06e1");
    }
}
