// Stand-in for androidx.fragment (AndroidX Fragment library), which is published only as an AAR:
// a fragment transaction handing on to android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the fragments in the container with the given id by fragment. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits; the transaction runs on the main thread's next turn. */
    public int commit() {
        return transaction.commit();
    }
}
