// Stand-in for PatternLockView (com.andrognito.patternlockview, obfuscated as the callers use it),
// which is published only as an AAR: the listener to a pattern being drawn.
package d.a.a.e;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface a_2 {

    /** The pattern was cleared. */
    void a();

    /** A new pattern was started (its first dot touched). */
    void b();

    /** The finger was lifted: the pattern is complete. */
    void c(List<PatternLockView.f_2> pattern);

    /** A dot was added to the pattern being drawn. */
    void d(List<PatternLockView.f_2> progressPattern);
}
