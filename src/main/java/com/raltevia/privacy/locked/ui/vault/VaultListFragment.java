package com.raltevia.privacy.locked.ui.vault;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.R;

import app.base.AppHolder;
import app.base.BaseListFragment;
import app.prefs.FileUtils;
import app.storage.dao.CachedItemDao;
import app.vault.adapter.ItemAdapter;
import app.vault.adapter.VaultItemAdapter;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultItem;
import app.vault.model2.FinalIntHolder;
import app.vault.storage.VaultPaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the live items (status 0) of VaultListActivity's folder in a three-column grid; deleting
 * moves the checked ones to the trash.
 */
public class VaultListFragment extends BaseListFragment {

    public ItemAdapter<VaultItem> adapter;

    @Override
    public void C0() {
        super.C0();
        EventBus.getDefault().register(this);
    }

    @Override
    public void H0() {
        super.H0();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        if (x() == null) {
            return;
        }
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_list;
    }

    public final List<VaultItem> loadItems() {
        CachedItemDao dao = VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao();
        return dao.findByFolder(((VaultListActivity) n()).folderName, 0);
    }

    @Override
    public void setupAdapter(Context context) {
        adapter = new VaultItemAdapter(loadItems());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.D(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // A long press has entered selection mode: the activity shows its delete controls.
                VaultListActivity activity = (VaultListActivity) n();
                if (isSelectionMode() && activity != null) {
                    activity.setSelectionMode(true);
                }
            }
        });
    }

    public void cancelEdit() {
        ((VaultItemAdapter) adapter).setSelectionMode(false);
        adapter.notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return ((VaultItemAdapter) adapter).isSelectionMode();
    }

    /**
     * Moves the checked items to the trash: their rows are flagged trash 1 and their vault files
     * move to the trash folder.
     */
    public void deleteSelected() {
        Iterator<VaultItem> it = adapter.getItems().iterator();
        while (it.hasNext()) {
            VaultItem item = it.next();
            if (item.isChecked()) {
                item.setChecked(false);
                item.trash = 1;
                VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao().update(item);
                File lastFile = new File(VaultPaths.getAndroidFile(AppHolder.getContext(), item.album), item.name);
                FileUtils.moveFile(lastFile, VaultPaths.getTrashFile(AppHolder.getContext(), item.name), true);
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void handlerDecryptEvent(FinalIntHolder event) {
        if (adapter == null) {
            return;
        }
        // -1 (an import has finished) reloads the folder; any other value is a decrypted item's id.
        if (event.value == -1) {
            adapter.setItems(loadItems(), true);
            return;
        }
        int position = adapter.getPositionForId(event.value);
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        adapter.m(position);
    }
}
