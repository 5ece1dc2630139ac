// Stand-in for androidx.core (AndroidX Core library), which is published only as an AAR:
// androidx.core.app.ActivityCompat under its short name.
package b.h.d;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {

    /** Same as requestPermissions. */
    public static void m(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
