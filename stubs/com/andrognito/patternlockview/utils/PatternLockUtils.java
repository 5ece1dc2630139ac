// Stand-in for PatternLockView (com.andrognito.patternlockview), which is published only as an AAR:
// pattern helpers.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /** The pattern as its dots' cell indexes (row * dot count + column), one digit each. */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        // A null pattern throws here, where the library returns an empty string.
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            text.append(dot.row * view.dotCount + dot.column);
        }
        return text.toString();
    }
}
