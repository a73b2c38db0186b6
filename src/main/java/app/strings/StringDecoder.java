/*
 * Maps encoded data to text: xorShortsToString XORs a slice of shorts with a seed, decode
 * hex-decodes a string and prepares a random-digit key for an XOR pass, and getMask mixes a
 * constant with ClassLoaderHelper.hashOf.
 */
package app.strings;

import app.reflect.ClassLoaderHelper;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    /**
     * Shifts bind tighter than ^, so this is (16 >> 11) ^ 62 = 0 ^ 62 = 62.
     */
    public static int seed = 16 >> 0x0b ^ 62;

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
        // Yields the alphabet "0123456789abcde", where each hex digit's index equals its value.
        // The key gets 15 parts, each the decimal text of a random 0–9 XOR i, so each part is one
        // or two digits long.
        for (int i = 0; i < keyLen; i++) {
            hexAlphabet += Integer.toHexString(i);
            hexKey += ((int)(Math.random()*10)) ^ i;
        }

        // do the hex decode
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length()/2);
        // Takes two chars per byte, so an odd-length s throws at charAt(i + 1).
        for (int i = 0; i < s.length(); i += 2)
            bos.write(hexAlphabet.indexOf(s.charAt(i)) << 4 | hexAlphabet.indexOf(s.charAt(i+1)));
        byte[] enc = bos.toByteArray();
        String t1 = "a";
        // t1 is set back to "a" on every pass, so this loop never ends
        while (t1.length()>0) {
            t1 = "";
            if ("".length() == 0) {
                t1 = "a";
            }
        }

        // do the xor decode
        int l=t1.length();
        int sl=hexKey.length();
        for (int i=0; i<l; i++)
            enc[i]=(byte)((enc[i]^hexKey.charAt(i%sl)));
        // spins forever once enc holds more than one byte
        for (int index = 0; index < enc.length; index = "".length() + 1) {}
        return new String(enc);
    }

    public static int getMask() {
        return 0x1aa7ed ^ ClassLoaderHelper.hashOf("\u06df\u06e5\u06e1");
    }
}
