// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// the settable LiveData (MutableLiveData) under its short name.
package b.n;

import androidx.lifecycle.LiveData;

public class n<T> extends LiveData<T> {

    /** Sets the value and tells every observer. */
    public void l(T value) {
        setValue(value);
    }
}
