// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// the alert dialog is android.app.AlertDialog. b.b.k.c_2 extends this one.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }
}
