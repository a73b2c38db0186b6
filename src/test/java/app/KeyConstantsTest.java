/*
 * Checks two things across a set of string decoders and helpers: that each key or mask accessor
 * returns a fixed small number, and that each short-array decoder, given the same array and
 * arguments, XORs only the chosen span of shorts and turns it into the same text.
 */
package app;

import static org.junit.Assert.assertEquals;

import app.reflect.ClassLoaderHelper;
import app.strings.LegacyStringDecoder;
import app.strings.StringDecoder;
import app.strings.codec.HexStringDecryptor;
import app.strings.crypto.KeyedStringDecryptor;
import app.strings.crypto.StringDecryptor;
import app.strings.legacy.LegacyStringDecryptor;
import app.strings.secure.SecureStringDecryptor;
import app.strings.util.ChecksumStringDecryptor;
import app.text.codec.ByteStringCodec;
import app.text.codec.FallbackStringDecoder;
import app.text.codec.PackedStringCodec;
import app.text.decoding.HexXorDecoder;
import app.text.decoding.XorStringDecoder;

import com.torlebex.apkmirror.StringDecoderOne;
import com.torlebex.apkmirror.StringDecoderThree;
import com.torlebex.apkmirror.StringDecoderTwo;

import org.junit.Test;

public class KeyConstantsTest
{

    @Test
    public void keysAreSmallConstantsAndShortsXorOverTheirRange() {
        // Each expected value is pinned as it stands; assertEquals stops the test at the first
        // mismatch, so a later changed constant is reported only once earlier ones pass.
        assertEquals(86, StringDecoder.getMask());
        assertEquals(-74, LegacyStringDecoder.getMask());
        assertEquals(18, HexStringDecryptor.initializeDefaultKey());
        assertEquals(-86, KeyedStringDecryptor.initializeDefaultKey());
        assertEquals(-1, StringDecryptor.initializeDefaultKey());
        assertEquals(-50, LegacyStringDecryptor.initializeDefaultKey());
        assertEquals(81, SecureStringDecryptor.initializeDefaultKey());
        assertEquals(-7, ChecksumStringDecryptor.initializeDefaultKey());
        assertEquals(23, ByteStringCodec.getMask());
        assertEquals(12, FallbackStringDecoder.getMask());
        assertEquals(-14, PackedStringCodec.getMask());
        assertEquals(-78, HexXorDecoder.getMask());
        assertEquals(-8, XorStringDecoder.getMask());
        assertEquals(63, StringDecoderOne.xorConstant());
        assertEquals(70, StringDecoderTwo.getCode());
        assertEquals(-47, StringDecoderThree.getCode());
        assertEquals(52, ClassLoaderHelper.keyConstant());

        // 'A' ^ 1 = '@', 'B' ^ 1 = 'C'; the first short lies outside the range.
        short[] data = {0, 'A', 'B', 0};
        // Eighteen calls with identical arguments, covering both ClassLoaderHelper methods, so
        // every decoder is checked against one input array.
        String[] decoded = {
            ClassLoaderHelper.decodeShorts(data, 1, 2, 1),
            ClassLoaderHelper.decodeShortsCopy(data, 1, 2, 1),
            HexStringDecryptor.decodeShorts(data, 1, 2, 1),
            KeyedStringDecryptor.decodeShorts(data, 1, 2, 1),
            StringDecryptor.decodeShorts(data, 1, 2, 1),
            LegacyStringDecryptor.decodeShorts(data, 1, 2, 1),
            SecureStringDecryptor.decodeShorts(data, 1, 2, 1),
            ChecksumStringDecryptor.decodeShorts(data, 1, 2, 1),
            StringDecoderOne.decodeShorts(data, 1, 2, 1),
            StringDecoderTwo.decodeShorts(data, 1, 2, 1),
            StringDecoderThree.decodeShorts(data, 1, 2, 1),
            StringDecoder.xorShortsToString(data, 1, 2, 1),
            LegacyStringDecoder.xorShortsToString(data, 1, 2, 1),
            ByteStringCodec.xorShortsToString(data, 1, 2, 1),
            FallbackStringDecoder.xorShortsToString(data, 1, 2, 1),
            PackedStringCodec.xorShortsToString(data, 1, 2, 1),
            HexXorDecoder.xorShortsToString(data, 1, 2, 1),
            XorStringDecoder.xorShortsToString(data, 1, 2, 1),
        };
        for (String text : decoded) {
            // A result of exactly "@C" shows that the zero shorts at both ends were left out;
            // reading one too many would add the character 0 ^ 1 to the text.
            assertEquals("@C", text);
        }
    }
}
