// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// androidx.appcompat.app.ActionBar under its short name.
package b.b.k;

import androidx.appcompat.app.ActionBar;

public class a_2 extends ActionBar {

    public a_2(android.app.ActionBar actionBar) {
        super(actionBar);
    }

    /** Sets the title. */
    public void x(CharSequence title) {
        actionBar.setTitle(title);
    }
}
