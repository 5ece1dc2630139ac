// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// hands on to android.app.Activity, its FragmentManager and its ActionBar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import b.b.k.a_2;
import b.l.a.i;

public class AppCompatActivity extends Activity {

    /** The fragment manager of this activity. */
    public i getSupportFragmentManager() {
        return new i(getFragmentManager());
    }

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        return M();
    }

    /** Makes toolbar this activity's action bar. */
    public void T(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the window has none. */
    public a_2 M() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }
}
