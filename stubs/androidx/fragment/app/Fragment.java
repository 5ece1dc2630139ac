// Stand-in for androidx.fragment (AndroidX Fragment library), which is published only as an AAR:
// hands on to android.app.Fragment. The framework's lifecycle callbacks hand on to the short forms
// the project overrides (j0 attach, q0 create view, L0 view created, m0 activity created, C0/H0
// start/stop, r0 view destroyed).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class Fragment extends android.app.Fragment {

    /** The lifetime of the current view; ends when the view is destroyed. */
    private ViewLifecycleOwner viewLifecycleOwner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        j0(context);
    }

    /** Attached to its context. */
    public void j0(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return q0(inflater, container, savedInstanceState);
    }

    /** Creates the view; none by default. */
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L0(view, savedInstanceState);
    }

    /** The view from q0 was created. */
    public void L0(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m0(savedInstanceState);
    }

    /** The host activity finished its onCreate. */
    public void m0(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        C0();
    }

    /** Started. */
    public void C0() {
    }

    @Override
    public void onStop() {
        super.onStop();
        H0();
    }

    /** Stopped. */
    public void H0() {
    }

    @Override
    public void onDestroyView() {
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.end();
            viewLifecycleOwner = null;
        }
        super.onDestroyView();
        r0();
    }

    /** The view was destroyed. */
    public void r0() {
    }

    /** The owner whose lifetime is that of the view; a new one for each view. */
    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleOwner == null) {
            viewLifecycleOwner = new ViewLifecycleOwner();
        }
        return viewLifecycleOwner;
    }

    /** The context, or null when not attached. */
    public Context x() {
        return getContext();
    }

    /** The host activity, or null when not attached. */
    public Activity n() {
        return getActivity();
    }

    /** The arguments. */
    public Bundle u() {
        return getArguments();
    }

    /** Sets the arguments. */
    public void s1(Bundle args) {
        setArguments(args);
    }

    /** A string resource. */
    public String R(int resId) {
        return getString(resId);
    }

    /** Starts an activity from this fragment. */
    public void B1(Intent intent) {
        startActivity(intent);
    }

    private static final class ViewLifecycleOwner implements LifecycleOwner {
        private final List<Runnable> endActions = new ArrayList<>();

        @Override
        public void whenDestroyed(Runnable action) {
            endActions.add(action);
        }

        void end() {
            for (Runnable action : endActions) {
                action.run();
            }
            endActions.clear();
        }
    }
}
