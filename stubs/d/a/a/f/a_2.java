// Stand-in for PatternLockView (com.andrognito.patternlockview, obfuscated as the callers use it),
// which is published only as an AAR: pattern helpers.
package d.a.a.f;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class a_2 {

    /** The pattern as its dots' cell indexes (row * dot count + column), one digit each. */
    public static String a(PatternLockView view, List<PatternLockView.f_2> pattern) {
        StringBuilder text = new StringBuilder();
        for (PatternLockView.f_2 dot : pattern) {
            text.append(dot.row * view.dotCount + dot.column);
        }
        return text.toString();
    }
}
