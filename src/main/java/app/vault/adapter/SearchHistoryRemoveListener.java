package app.vault.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.vault.model.Credential;
import app.vault.db.VaultDatabaseHolder;

/**
 * After the fade-out, deletes the credential row from the database, then removes it from the list.
 */
public class SearchHistoryRemoveListener extends AnimatorListenerAdapter {

    public final SearchHistoryAdapter adapter;
    public final Credential item;
    public final int position;

    public SearchHistoryRemoveListener(SearchHistoryAdapter adapter, Credential item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        VaultDatabaseHolder.getInstance().getDatabase().credentialDao().delete(item);

        // The row is found by the item: the position bound when the clear button was tapped may
        // have moved, and an item already removed is not found again.
        adapter.removeAt(adapter.items.indexOf(item));

        adapter.notifyDataSetChanged();
    }
}
