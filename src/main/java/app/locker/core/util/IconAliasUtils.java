/*
 * Moves the app's launcher entry between two activity-alias components through PackageManager.
 */
package app.locker.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class IconAliasUtils {

    /**
     * Swaps the launcher entry: the activity-alias named by the full class name from is disabled
     * and the one named to is enabled, without killing the running app.
     */
    public static void switchAlias(Context context, String from, String to) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, from),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Enabling runs last, so when from and to are equal the alias ends enabled. Both names
        // resolve inside the context's own package, and the settings persist until they are
        // changed again.
        pm.setComponentEnabledSetting(new ComponentName(context, to),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
