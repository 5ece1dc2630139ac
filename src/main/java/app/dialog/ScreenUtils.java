/*
 * Reads the default display's metrics and converts dp values to pixels by multiplying them by the
 * density factor.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {


    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // With a null context or no window service, the DisplayMetrics is returned without being
        // filled.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(dm);
            }
        }
        return dm;
    }


    public static float dipToPx(Context context, int dip) {
        // For example, 16 dip at density 2.0 gives 32.0 pixels; the result is not rounded.
        return dip * ScreenUtils.getDisplayMetrics(context).density;
    }
}
