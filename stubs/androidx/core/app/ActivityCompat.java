// Stand-in for androidx.core (AndroidX Core library), which is published only as an AAR:
// hands on to Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    /** Asks the user for permissions; the answer comes to activity.onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
