// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// the toolbar is android.widget.Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
