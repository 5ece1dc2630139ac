/*
 * Matches phone numbers against national-number regexes from phone metadata, compiling each
 * pattern once through a RegexCache of up to 100 entries.
 */
package phone.matching;

import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.RegexCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexNumberMatcher implements NumberMatcher {
    public final RegexCache cache = new RegexCache(100);

    public static NumberMatcher create() {
        return new RegexNumberMatcher();
    }

    @Override
    public boolean matches(CharSequence number, Phonemetadata.PhoneNumberDesc desc, boolean allowPrefixMatch) {
        String nationalNumberPattern = desc.getNationalNumberPattern();
        // An empty pattern is treated as matching nothing.
        if (nationalNumberPattern.length() == 0) {
            return false;
        }
        return matchesPattern(number, this.cache.getPatternForRegex(nationalNumberPattern), allowPrefixMatch);
    }

    public static boolean matchesPattern(CharSequence number, Pattern pattern, boolean allowPrefixMatch) {
        Matcher matcher = pattern.matcher(number);
        // lookingAt requires a match starting at the first character. A full match always passes,
        // while a prefix-only match passes only with allowPrefixMatch; for example, \d{3} on
        // "12345" needs the flag.
        return matcher.lookingAt() && (matcher.matches() || allowPrefixMatch);
    }
}
