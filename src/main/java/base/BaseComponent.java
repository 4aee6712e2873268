/*
 * Computes a lower-case hex SHA-256 digest of a string's UTF-8 bytes and wraps the checked
 * missing-algorithm error in the app's SuggestionFormatException.
 */
package base;

import format.SuggestionFormatException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseComponent {

    /**
     * Lower-case hex SHA-256 of the text's UTF-8 bytes.
     */
    public static String hash(String text) throws SuggestionFormatException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps each byte's leading zero and prints negative bytes unsigned, so 0x0a
                // gives "0a" and -1 gives "ff", and the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new SuggestionFormatException(e);
        }
    }
}
