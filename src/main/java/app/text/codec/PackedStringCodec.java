/*
 * Recovers text: xorShortsToString turns shorts into chars by XOR with a seed, decode hex-decodes
 * a string and XORs each byte with a cycling random-digit key, and getMask mixes a constant with
 * ClassLoaderHelper.hashOf.
 */
package app.text.codec;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class PackedStringCodec {

    public static boolean enabled = true;

    /**
     * Example: input {0x48, 0x69}, offset 0, len 2 and seed 0x20 give 0x68 and 0x49, "hI". A len
     * of 0 returns an empty string, and a negative len throws when the array is made.
     */
    public static String xorShortsToString(short[] input, int offset, int len, int seed) {

        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            int windowBase = offset + i;
            out[i] = (char) (input[windowBase]  ^ seed);
        }
        return new String(out);
    }

    public static String decode(String s) {
        String hexAlphabet = "";
        String hexKey = "";
        int keyLen = 15;
        for (int i = 0; i < keyLen; i++) {
            hexAlphabet += Integer.toHexString(i);
            hexKey += ((int)(Math.random()*10)) ^ i;
        }

        // do the hex decode
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length()/2);
        for (int i = 0; i < s.length(); i += 2)
            bos.write(hexAlphabet.indexOf(s.charAt(i)) << 4 | hexAlphabet.indexOf(s.charAt(i+1)));

        // do the xor decode
        byte[] enc = bos.toByteArray();
        int T=enc.length;
        int sl = hexKey.length();
        // Byte i is XORed with key char i % sl, which is the char code of a digit.
        for (int i=0; i<T; i++)
            enc[i]=(byte)((enc[i]^hexKey.charAt(i%sl)));
        // spins forever once enc holds more than one byte
        for (int index = 0; index < enc.length; index = "".length() + 1) {}
        return new String(enc);
    }

    public static int getMask() {
        return 0xffe54197 ^ ClassLoaderHelper.hashOf("\u06e5\u06e6\u06e6");
    }
}
