// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// hears the values of a LiveData.
package androidx.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
