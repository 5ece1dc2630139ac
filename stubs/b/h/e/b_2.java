// Stand-in for androidx.core (AndroidX Core library), which is published only as an AAR:
// androidx.core.content.ContextCompat under its short name.
package b.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class b_2 extends ContextCompat {

    /** Same as checkSelfPermission. */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
