/*
 * Reversible scrambling of text with a repeating byte key, written out as printable Base64.
 */
package app.prefs;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class TextUtil
{
    /**
     * XORs the text's UTF-8 bytes with the key's bytes, repeated, and writes the result as
     * Base64 on one line.
     */
    public static String encode(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            // The key cycles: a two-byte key covers bytes 0, 1 and 2 with key bytes 0, 1 and 0.
            // Applying the same XOR to the decoded bytes restores the text. An empty key throws
            // ArithmeticException on non-empty text.
            data[i] ^= keyBytes[i % keyBytes.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
