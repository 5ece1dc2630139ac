// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// a value that tells its observers when it is set. MutableLiveData is the settable kind.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> observers = new ArrayList<>();
    private T value;
    private boolean hasValue;

    /**
     * observer hears the value now (if one was set) and every value set later, until owner's
     * lifetime ends.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.add(observer);
        owner.whenDestroyed(() -> observers.remove(observer));
        if (hasValue) {
            observer.onChanged(value);
        }
    }

    /** Sets the value and tells every observer. */
    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }
}
