// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// the settable LiveData.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    /** Sets the value and tells every observer. */
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
