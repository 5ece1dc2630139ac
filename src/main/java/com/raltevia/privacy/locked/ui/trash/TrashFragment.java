/*
 * Shows the items that getByStatus(1) returns from the cached item table in a three-column grid,
 * and deletes the checked ones on request. While the fragment is started it listens on EventBus: a
 * FinalIntHolder either reloads the whole list (value -1) or redraws one item, and a BoolHolder
 * either deletes the checked items or leaves selection mode. Deleting works in two steps per item:
 * an item with trash 0 is flagged 1 and its file is moved to the trash path, while an item already
 * flagged is removed from the database and its trash and temp files are deleted. A data observer
 * forwards full refreshes to updateEmptyState, which tells HomeActivity when selection mode is on.
 */
package com.raltevia.privacy.locked.ui.trash;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;

import app.vault.adapter.ItemAdapter;
import app.vault.adapter.VaultItemAdapter;
import app.base.AppHolder;
import app.base.BaseListFragment;
import app.storage.dao.CachedItemDao;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultItem;
import app.vault.model2.BoolHolder;
import app.vault.model2.FinalIntHolder;
import app.vault.storage.VaultPaths;
import app.prefs.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class TrashFragment  extends BaseListFragment {

    public ItemAdapter<VaultItem> adapter;

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        if (getContext() == null) {
            return;
        }

        super.initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault_list;
    }

    @Override
    public void setupAdapter(Context context) {
        CachedItemDao dao = VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao();
        List<VaultItem> datas = dao.getByStatus(1);
        adapter = new VaultItemAdapter(datas);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.setRecyclerView(recyclerView);

        // With no items, the adapter is neither attached nor observed; handlerDecryptEvent
        // attaches it later, once a reload finds items.
        if (datas.size() == 0) {
            return;
        }
        recyclerView.setAdapter(adapter);
        // Only onChanged, raised by notifyDataSetChanged, reaches updateEmptyState; the range
        // overrides just call super.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onDataChanged(TrashFragment.this);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
            }
        });
    }

    public void cancelEdit() {
        ((VaultItemAdapter) adapter).setSelectionMode(false);
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        List<VaultItem> datas = adapter.getItems();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // An explicit Iterator lets it.remove drop entries from the adapter's list during the
        // loop; removing through the list itself would throw ConcurrentModificationException.
        Iterator<VaultItem> it = datas.iterator();
        while (it.hasNext()) { // Delete if user select some items
            VaultItem item = it.next();
            if (item.isChecked()) {
                String nameWithoutExt;
                File lastFile;
                File dstFile;
                // A first delete of an item with trash 0 flags it 1 and moves its file to the
                // trash path; deleting an already flagged item later removes its row and its
                // files.
                if (item.trash == 0) {
                    item.trash = 1;
                    VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao().update(item);
                    lastFile = new File(VaultPaths.getAndroidFile(AppHolder.getContext(), item.album), item.name);
                    dstFile = VaultPaths.getTrashFile(AppHolder.getContext(), item.name);
                    FileUtils.moveFile(lastFile, dstFile, true);
                    FileUtils.clearDirectory(VaultPaths.getAndroidFile(AppHolder.getContext(), item.name));
                } else {

                    VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao().delete(item);

                    lastFile = VaultPaths.getTrashFile(AppHolder.getContext(), item.name);
                    lastFile.delete();
                    nameWithoutExt = FileUtils.stripExtension(item.name);
                    new File(VaultPaths.getTempFile(AppHolder.getContext(), item.album), nameWithoutExt).delete();
                }
                // Checked items leave the list in both branches.
                it.remove();
            }
        }
        // A single full refresh after the loop also fires the observer's onChanged.
        adapter.notifyDataSetChanged();
    }

    public static void onDataChanged(TrashFragment fragment) {
        fragment.updateEmptyState();
    }

    public final void updateEmptyState() {
        // The host activity is told only while selection mode is on, and nothing happens when getActivity()
        // yields null.
        if (((VaultItemAdapter) adapter).isSelectionMode()) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.setSelectionMode(true);
        }
    }

    @Subscribe
    public void handlerDecryptEvent(FinalIntHolder event) {
        // An event may arrive before setupAdapter has run, so the adapter is built here first.
        if (adapter == null) {
            setupAdapter(getContext());
        }
        int eventId = event.value;
        if (eventId == -1) {// -1 refreshes the whole data set
            CachedItemDao dao = VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao();
            List<VaultItem> datas = dao.getByStatus(1);

            int preCount = adapter.getItemCount();
            // Only a change in count reloads. Example: 0 shown and 4 found calls setItems(datas,
            // false) and attaches the adapter for the first time; 3 shown and 2 found calls
            // setItems(datas, true) on the attached adapter; 3 shown and 3 found changes nothing,
            // even if the items differ.
            if (datas.size() != preCount) {
                adapter.setItems(datas, preCount != 0);
                if (preCount == 0) {
                    recyclerView.setAdapter(adapter);
                }
            }

        } else {
            int position = adapter.getPositionForId(eventId);
            // Ids with no valid position, negative or past the end, are ignored.
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe
    public void handlerDeleteEvent(BoolHolder event) {
        if (event.value) {
            deleteSelected();
            return;
        }
        cancelEdit();
    }
}
