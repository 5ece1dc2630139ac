// Stand-in for androidx.fragment (AndroidX Fragment library), which is published only as an AAR:
// hands on to android.app.Fragment, with the lifetime of the fragment's view as a LifecycleOwner.
package androidx.fragment.app;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class Fragment extends android.app.Fragment {

    /** The lifetime of the current view; ends when the view is destroyed. */
    private ViewLifecycleOwner viewLifecycleOwner;

    @Override
    public void onDestroyView() {
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.end();
            viewLifecycleOwner = null;
        }
        super.onDestroyView();
    }

    /** The owner whose lifetime is that of the view; a new one for each view. */
    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleOwner == null) {
            viewLifecycleOwner = new ViewLifecycleOwner();
        }
        return viewLifecycleOwner;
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
