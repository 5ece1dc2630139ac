/*
 * Reuses TrashFragment's list handling with a different item source. loadItems reads the folder of
 * the hosting VaultListActivity, setupAdapter shows the items through a VaultItemAdapter, and
 * EventBus FinalIntHolder events reload the list or refresh one cell.
 */
package com.raltevia.privacy.locked.ui.vault;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.ui.trash.TrashFragment;

import app.vault.adapter.VaultItemAdapter;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultItem;
import app.vault.model2.FinalIntHolder;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The twin of TrashFragment for VaultListActivity: lists the live items (status 0) of the
 * activity's folder in a three-column grid. Deleting (TrashFragment.deleteSelected) moves the
 * checked ones to the trash.
 */
public class VaultListFragment extends TrashFragment {

    public final List<VaultItem> loadItems() {
        // Works only while the fragment is attached to a VaultListActivity, because the cast and
        // folderName depend on it.
        return VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao().findByFolder(((VaultListActivity) getActivity()).folderName, 0);
    }

    @Override
    public void setupAdapter(Context context) {
        // Each call to setupAdapter builds a new adapter from the database.
        adapter = new VaultItemAdapter(loadItems());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // A long press has entered selection mode: the activity shows its delete controls.
                VaultListActivity activity = (VaultListActivity) getActivity();
                if (isSelectionMode() && activity != null) {
                    // This observer never turns selection mode off.
                    activity.setSelectionMode(true);
                }
            }
        });
    }

    public boolean isSelectionMode() {
        return ((VaultItemAdapter) adapter).isSelectionMode();
    }

    @Override
    @Subscribe
    public void handlerDecryptEvent(FinalIntHolder event) {
        // Events can arrive before setupAdapter has created the adapter.
        if (adapter == null) {
            return;
        }
        // -1 (an import has finished) reloads the folder; any other value is a decrypted item's id.
        if (event.value == -1) {
            adapter.setItems(loadItems(), true);
            return;
        }
        // An id with no position in this list is dropped by the range check.
        int position = adapter.getPositionForId(event.value);
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        adapter.notifyItemChanged(position);
    }
}
