// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// the view models of a fragment live as long as the fragment.
package androidx.lifecycle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {
    private static final Map<Fragment, Map<Class<?>, ViewModel>> stores = new WeakHashMap<>();

    /** The provider of fragment's view models. */
    public static ViewModelProvider of(Fragment fragment) {
        Map<Class<?>, ViewModel> store = stores.get(fragment);
        if (store == null) {
            store = new HashMap<>();
            stores.put(fragment, store);
        }
        return new ViewModelProvider(store);
    }
}
