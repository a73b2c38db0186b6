/*
 * Turns encoded data back into text. decodeShorts XORs a slice of a short array with one key.
 * decode reads hex digit pairs into bytes and XORs them with a generated key string. xorConstant
 * mixes a fixed constant with ClassLoaderHelper.hashOf.
 */
package com.torlebex.apkmirror;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class StringDecoderOne
{

    public static boolean flag = true;

    /**
     * Reads count shorts from offset and XORs each with _xor, keeping 16 bits as a char: 0x61 ^
     * 0x20 gives 'A'. The array needs offset + count elements.
     */
    public static String decodeShorts(final short[] chars, final int offset, final int count, final int _xor) {
        char[] result = new char[count];

        for (int i = 0; i < count; i++) {
            result[i] = (char) (chars[offset + i] ^ _xor);
        }

        return new String(result);
    }

    public static int xorConstant() {
        return 0x1ac5b8 ^ ClassLoaderHelper.hashOf("\u06e7\u06e3\u06e3");
    }

    public static String decode(final String encoded) {
        String chars = "";
        String key = "";

        // chars becomes "0123456789abcde", whose positions serve as nibble values; key gets the
        // decimal text of each i from 0 to 14 XORed with a random 0 to 9.
        for (int i = 0; i < 15; ++i) {
            chars += Integer.toHexString(i);
            key += i ^ ((int) (Math.random() * 10));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);

        for (int i = 0; i < encoded.length(); i += 2) {
            // Each character pair becomes one byte, high nibble first: "4a" gives (4 << 4) | 10 =
            // 74.
            baos.write((chars.indexOf(encoded.charAt(i)) << 4) | chars.indexOf(encoded.charAt(i + 1)));
        }

        byte[] data = baos.toByteArray();

        // The guard is reset to "a" on every pass, so this loop never ends
        String guard = "a";
        while (guard.length() > 0) {
            guard = "";
            if ("".length() == 0) {
                guard = "a";
            }
        }

        int len = guard.length();
        int keyLen = key.length();

        for (int i = 0; i < len; i++) {
            data[i] ^= key.charAt(i % keyLen);
        }

        // The index stays at 1, so this never ends for more than one byte
        int i = 0;
        for (; i < data.length; i = "".length() + 1) {}

        return new String(data);
    }
}
