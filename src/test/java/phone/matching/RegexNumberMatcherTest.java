/*
 * Checks RegexNumberMatcher against a seven-digit national pattern. A whole match is needed unless
 * the third argument allows a prefix match, and an empty description is refused even then.
 */
package phone.matching;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.Phonemetadata;

import org.junit.Test;

public class RegexNumberMatcherTest {

    @Test
    public void matchesWholeNumbersAndPrefixesOnlyWhenAllowed() {
        Phonemetadata.PhoneNumberDesc desc = new Phonemetadata.PhoneNumberDesc().setNationalNumberPattern("[2-9]\\d{6}");
        NumberMatcher matcher = RegexNumberMatcher.create();
        assertTrue(matcher.matches("2345678", desc, false));
        assertFalse(matcher.matches("1345678", desc, false));
        assertFalse(matcher.matches("23456789", desc, false));
        // "23456789" fails as a whole number, but its first seven digits match, which is enough
        // once prefixes are allowed.
        assertTrue(matcher.matches("23456789", desc, true));
        assertFalse(matcher.matches("2345678", new Phonemetadata.PhoneNumberDesc(), true));
    }
}
