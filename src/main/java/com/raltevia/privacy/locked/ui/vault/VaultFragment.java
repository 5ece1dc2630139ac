/*
 * Shows the vault folders whose status is getFolderType() in a vertical list with dividers, and
 * syncs the folder table with the entries of the vault directory each time loadFolders runs.
 * initViews must find the RecyclerView before initData builds the adapter and attaches it. While
 * started, the fragment listens on EventBus: the string "create_folder" opens a dialog that adds a
 * folder row and its directory, and an IntHolder recounts the items of the folder at that list
 * position. A full reload requested through the application's needRefresh flag is carried out in
 * onStop.
 */
package com.raltevia.privacy.locked.ui.vault;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.MyApplication;
import com.raltevia.privacy.locked.R;

import app.vault.adapter.ItemAdapter;
import app.vault.adapter.VaultCategoryAdapter;
import app.base.AppHolder;
import app.base.BaseFragment;
import app.base.DialogFactory;
import app.vault.core.main.data.dao.CachedCategoryDao;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultFileInfo;
import app.vault.model2.FinalStringHolder;
import app.vault.model2.IntHolder;
import app.vault.storage.VaultPaths;
import app.prefs.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vault folders.
 */
public class VaultFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public AlertDialog dialog;

    public List<VaultFileInfo> items;

    public ItemAdapter<VaultFileInfo> adapter;

    public boolean skipRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vault;
    }

    @Override
    public void onStart() {
        super.onStart();
        skipRefresh = false;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The pending full reload is applied here, after super.onStop().
        refreshIfNeeded();
    }

    @Override
    public void initData() {
        // The adapter is built before the context check, so onDestroyView can always release it even when no
        // list was attached.
        items = loadFolders(getFolderType());
        adapter = new VaultCategoryAdapter(items);
        Context context = getContext();
        if (context == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
    }

    /**
     * Folder status used by every load in this class; 0 here.
     */
    public int getFolderType() {
        return 0;
    }

    /**
     * Loads the folders of the given status, rebuilding them from disk when the cached count differs.
     */
    public List<VaultFileInfo> loadFolders(int status) {
        CachedCategoryDao dao = VaultDatabaseHolder.getInstance().getDatabase().cachedCategoryDao();
        List<VaultFileInfo> categories = dao.findByStatus(status);

        File androidDir = VaultPaths.getAndroidDir(AppHolder.getContext());
        File[] folders = androidDir.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read; every cached
        // row of this status is then dropped.
        if (!androidDir.exists() || folders == null) { // dir not exist or listFiles return null
            dao.deleteByStatus(status);
            categories.clear();
        } else {
            // Rows and folders are matched only by count, and listFiles also counts plain files.
            // Example: 3 entries and 3 cached rows keep the rows even if the names differ; 4
            // entries and 3 rows delete every row of the status and insert one per entry.
            if (folders.length != categories.size()) { // Rebuild categories
                dao.deleteByStatus(status);
                categories.clear();

                for (File folder : folders) {
                    VaultFileInfo category = new VaultFileInfo(FileUtils.getFileName(folder.getAbsolutePath()));
                    category.status = status;
                    File[] items = folder.listFiles();
                    // The count is the number of entries inside the folder, or 0 when the folder
                    // cannot be listed.
                    category.itemCount = items == null ? 0 : items.length;
                    categories.add(category);
                    // insertAll returns the new row ids; the only one here becomes this folder's
                    // id.
                    category.id = (int) dao.insertAll(category)[0];
                }
            }
        }

        // With no folders of this status, a fresh list is returned, and the Photos row and
        // directory are created only when the status-1 query is also empty; otherwise the result
        // stays empty.
        if (categories.size() == 0) {
            categories = new ArrayList<>();
            List<VaultFileInfo> list = dao.findByStatus(1);
            if (list == null || list.isEmpty()) { // create the default folder in the db and on disk
                VaultFileInfo category = new VaultFileInfo("Photos");
                categories.add(category);
                category.id = (int) VaultDatabaseHolder.getInstance().getDatabase().cachedCategoryDao().insertAll(category)[0];
                File file = VaultPaths.getAndroidFile(AppHolder.getContext(), category.name);
                file.mkdirs();
            }
        }
        return categories;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.dismiss();
        }
        adapter.release();
    }

    public final void refreshIfNeeded() {
        if (MyApplication.getInstance().needRefresh) { // Should refresh
            // After a full reload the per-row update from onBackHomeActivity is skipped until onStart
            // runs again.
            skipRefresh = true;
            MyApplication.getInstance().needRefresh = false;

            items = loadFolders(getFolderType());
            adapter.setItems(items, true);
        }
    }

    @Subscribe
    public void handleActivityMessage(FinalStringHolder event) {
        if (event.value.equals("create_folder")) {
            // Any earlier create dialog is dismissed first, so only one is held in dialog.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = DialogFactory.createTwoButtonDialog(getContext(),
                    getString(R.string.title_create_folder),
                    R.layout.dialog_create_folder,
                    getString(R.string.create),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The name field lives in the dialog's inflated layout; findViewById
                            // gives null when it is not there.
                            EditText nameEdit = dialog.findViewById(R.id.ed_name);
                            if (nameEdit == null) {
                                return;
                            }
                            String name = nameEdit.getText().toString();
                            if (TextUtils.isEmpty(name)) {
                                return;
                            }
                            CachedCategoryDao dao = VaultDatabaseHolder.getInstance().getDatabase().cachedCategoryDao();
                            // Names are unique: an existing row with the same name shows a toast
                            // and nothing is created.
                            VaultFileInfo folder = dao.findByName(name);
                            if (folder != null) {
                                Toast.makeText(getContext(), getString(R.string.folder_exist), Toast.LENGTH_LONG).show();
                                return;
                            }
                            folder = new VaultFileInfo(name);
                            folder.id = (int) VaultDatabaseHolder.getInstance().getDatabase().cachedCategoryDao().insertAll(folder)[0];
                            File file = VaultPaths.getAndroidFile(AppHolder.getContext(), name);
                            file.mkdirs();

                            // The new folder is put first in items, then the adapter is told of
                            // the insert and of a full change.
                            items.add(0, folder);
                            adapter.notifyItemInserted(0);

                            adapter.notifyDataSetChanged();
                        }
                    }, getString(R.string.common_cancel), null);
            dialog.setCancelable(true);
        }
    }

    @Subscribe
    public void onBackHomeActivity(IntHolder messageHolder) {
        if (adapter == null) {
            return;
        }
        if (skipRefresh) { return; }
        // The folder's item count may have changed while it was open: count again and keep it.
        VaultFileInfo folder = adapter.getItem(messageHolder.value);
        // messageHolder.value is the list position that VaultListActivity was started with and
        // posts from onDestroy; the count is how many rows findByFolder returns for this folder
        // name with status 0, and the update goes through categoryDao.
        folder.itemCount = VaultDatabaseHolder.getInstance().getDatabase().itemDao().findByFolder(folder.name, 0).size();
        VaultDatabaseHolder.getInstance().getDatabase().categoryDao().update(folder);
        adapter.notifyItemChanged(messageHolder.value);
    }

}
