/*
 * Base for the app's screens: onCreate sets the layout that a subclass names through getLayoutId,
 * and onResume applies the screenshot-blocking window flag from the preferences. Every screen
 * shares both steps as long as its overrides call super first.
 */
package app.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PreferenceUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's views exist only after this line, so subclasses look them up after calling
        // super.onCreate.
        setContentView(getLayoutId());
    }

    /**
     * The screen is kept out of screenshots and the recent-apps preview while "screenshot_pf" is
     * on, which is the default. Checked on every resume, so a changed setting applies on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.getBoolean("screenshot_pf", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public abstract int getLayoutId();

    /**
     * The toolbar's menu; screens override this or getMenuId, both name the same value. Zero means
     * no menu.
     */
    public int getMenuResId() {
        return getMenuId();
    }

    public int getMenuId() {
        return 0;
    }
}
