// Stand-in for Glide (com.github.bumptech.glide), which is published
// only as an AAR: the entry point that gives a request manager for a context, view or fragment.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Each call makes a new manager that tracks no lifecycle, unlike Glide, whose managers pause and
 * clear their requests along with the activity or fragment.
 */
public class Glide {

    /** A request manager for the given context. */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /** A request manager for the view's context. */
    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }

    /** A request manager for the fragment's activity. */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }
}
