// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// hands out the view models of one fragment, one per class.
package androidx.lifecycle;

import java.util.Map;

public class ViewModelProvider {
    private final Map<Class<?>, ViewModel> store;

    ViewModelProvider(Map<Class<?>, ViewModel> store) {
        this.store = store;
    }

    /** The view model of modelClass, made with its no-argument constructor on first use. */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
