// Stand-in for Glide (com.github.bumptech.glide, obfuscated as the callers use it), which is published
// only as an AAR: the entry point that gives a request manager for a context, view or fragment.
package d.b.a;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class b_2 {

    /** A request manager for the given context. */
    public static i_2 t(Context context) {
        return new i_2(context);
    }

    /** A request manager for the view's context. */
    public static i_2 u(View view) {
        return new i_2(view.getContext());
    }

    /** A request manager for the fragment's activity. */
    public static i_2 v(Fragment fragment) {
        return new i_2(fragment.getActivity());
    }
}
