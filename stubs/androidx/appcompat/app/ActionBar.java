// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// the action bar, handing on to android.app.ActionBar. b.b.k.a_2 is the same class under its short
// name and extends this one.
package androidx.appcompat.app;

public class ActionBar {
    protected final android.app.ActionBar actionBar;

    protected ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows home as an "up" button. */
    public void s(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
