// Stand-in for androidx.fragment (AndroidX Fragment library), which is published only as an AAR:
// the fragment manager under its short name, handing on to android.app.FragmentManager.
package b.l.a;

import android.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

public class i {
    final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
