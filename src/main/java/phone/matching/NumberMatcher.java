/*
 * Tests a phone number against a phone-metadata number description's pattern.
 */
package phone.matching;

import com.google.i18n.phonenumbers.Phonemetadata;

public interface NumberMatcher {
    boolean matches(CharSequence number, Phonemetadata.PhoneNumberDesc desc, boolean allowPrefixMatch);
}
