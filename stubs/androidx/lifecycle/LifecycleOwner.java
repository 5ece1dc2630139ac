// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// something with a lifetime, such as a fragment's view.
package androidx.lifecycle;

public interface LifecycleOwner {

    /** Runs action once, when this owner's lifetime ends. */
    void whenDestroyed(Runnable action);
}
