/*
 * Checks whether a whole string matches Android's built-in e-mail address pattern.
 */
package app.prefs;

import android.util.Patterns;

public class EmailValidator
{
    /**
     * True when the text is one e-mail address such as "name@example.com"; empty text is not.
     */
    public static boolean isValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
