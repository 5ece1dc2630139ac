/*
 * Lists vault categories, each row showing the folder name, its item count and a cover image, or a
 * text placeholder when no cover is found. The more button opens a popup whose rename and delete
 * entries open dialogs, and each dialog looks up the item at the bind-time position when
 * confirmed. Delete removes the category record, sets trash = 1 on the items found for its folder
 * and hands their files and the folder to FileUtils. Rename hands the android and temp folders to
 * FileUtils.moveFile under the new name, then updates the items and the category record. The last
 * dialogs shown are kept in fields so onReleaseResources can dismiss them.
 */
package app.vault.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.vault.VaultListActivity;
import com.raltevia.privacy.view.TextPhotoLayout;

import com.bumptech.glide.Glide;

import app.base.DialogFactory;
import app.base.AppHolder;
import app.prefs.FileUtils;
import app.prefs.LogUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultFileInfo;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

import java.io.File;
import java.util.List;

public class VaultCategoryAdapter extends ItemAdapter<VaultFileInfo> {

    public VaultCategoryAdapter(List<VaultFileInfo> categories) {
        super(categories);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vault_category;
    }

    @Override
    public void bindItem(ItemViewHolder holder, VaultFileInfo item, int position) {
        // The folder name also names the matching folders under android and temp.
        holder.setText(R.id.vault_cg_tv_name, item.name);
        // category size
        holder.setText(R.id.vault_cg_tv_count, item.itemCount + "");

        holder.findView(R.id.vault_cg_iv_more).setOnClickListener(view -> {
            // show popup menu
            showPopupMenu(view, position);
        });

        TextPhotoLayout textPhotoLayout = holder.findView(R.id.tp_layout);
        ImageView imageView = holder.findView(R.id.vault_cg_iv_cover);
        // A non-empty coverPath is used. Otherwise the first file that listFiles
        // returns from the temp folder is used, and the file system decides that order.
        String coverPath = item.coverPath;
        if (TextUtils.isEmpty(coverPath)) {
            File tempDir = VaultPaths.getTempFile(imageView.getContext(), item.name);
            File[] files;
            // listFiles returns null when the path is not a readable directory. A missing,
            // unreadable or empty temp folder therefore leaves coverPath empty.
            if (tempDir.exists() && (files = tempDir.listFiles()) != null && files.length > 0) {
                coverPath = files[0].getAbsolutePath();
            }
        }

        // If coverPath is still empty, the TextPhotoLayout shows the category name in place of an
        // image.
        if (TextUtils.isEmpty(coverPath)) {
            // show default
            textPhotoLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            textPhotoLayout.setName(item.name);
        } else {
            // load image
            textPhotoLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The placeholder shows while Glide loads the cover.
            Glide.with(imageView).load(coverPath).centerCrop().placeholder(R.drawable.ic_default_pic).into(imageView);
        }
    }

    @Override
    public boolean onItemLongClick(int position, VaultFileInfo file) {
        return false;
    }

    @Override
    public void onItemClick(int position, VaultFileInfo file, ImageView view) {
        // Opens the category's item list with the clicked category and its position.
        VaultListActivity.start(context, file, position);
    }

    @Override
    public void onReleaseResources() {
        // Each field holds only the most recent dialog of its kind, or null if none has been
        // created yet.
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public int getPositionForId(int id) {
        return 0;
    }

    public final void showPopupMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.menu_vault_category, popup.getMenu());

        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.action_rename) {
                    // rename
                    showRenameDialog(position);
                } else if (id == R.id.action_delete) {
                    // del
                    showDeleteDialog(position);
                }

                // Returning true tells PopupMenu the tap was handled, even for an id that matched
                // neither entry.
                return true;
            }
        });
        popup.setOnDismissListener(menu -> {
        });
    }

    /**
     * The field is replaced on each showDeleteDialog, and the confirm handler dismisses whatever
     * it holds at click time.
     */
    public AlertDialog deleteDialog;

    public final void showDeleteDialog(final int position) {
        deleteDialog = DialogFactory.createAlertDialog(context,
                context.getString(R.string.title_del_folder), context.getString(R.string.title_del_desc),
                context.getString(R.string.common_del), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the work starts, so it closes even if the
                        // item lookup below returns early.
                        deleteDialog.dismiss();

                        // This is null when the position is now past the end of the list, for
                        // example after rows were removed, and then nothing is deleted.
                        VaultFileInfo item = getItem(position);
                        if (item == null) {
                            return;
                        }

                        // The category record is deleted first. The items are then found by folder
                        // name with 0, and each one is set to trash = 1 and saved.
                        VaultDatabaseHolder.getInstance().getDatabase().categoryDao().delete(item);

                        // move item to trash
                        List<VaultItem> items = VaultDatabaseHolder.getInstance()
                                .getDatabase()
                                .itemDao()
                                .findByFolder(item.name, 0);
                        if (items != null) {
                            for (VaultItem i : items) {
                                i.trash = 1;
                                VaultDatabaseHolder.getInstance().getDatabase().itemDao().update(i);

                                // move file
                                FileUtils.moveFile(new File(VaultPaths.getAndroidFile(AppHolder.getContext(), item.name), i.name), VaultPaths.getTrashFile(AppHolder.getContext(), i.name), true);
                            }
                        }

                        // delete folder file
                        FileUtils.clearDirectory(VaultPaths.getAndroidFile(AppHolder.getContext(), item.name));
                        LogUtils.logWarning("delete..." + VaultPaths.getAndroidFile(AppHolder.getContext(), item.name));

                        // del folder
                        removeAt(position);

                        // removeAt changes only the list, so the removal is reported here. The
                        // full refresh after it rebinds the remaining rows, so their click
                        // listeners capture the updated positions.
                        notifyItemRemoved(position);

                        notifyDataSetChanged();
                    }
                }, context.getString(R.string.common_cancel), null);
        // The back key closes the dialog without deleting.
        deleteDialog.setCancelable(true);
    }

    public AlertDialog renameDialog;

    public final void showRenameDialog(final int position) {
        // The dialog reuses the folder creation layout, and its ed_name field holds the new name.
        renameDialog = DialogFactory.createTwoButtonDialog(context,
                context.getString(R.string.title_rename_folder),
                R.layout.dialog_create_folder,
                context.getString(R.string.rename),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read from the dialog at click time, so the text is whatever
                        // the user typed over the prefilled name.
                        EditText editText = (EditText) renameDialog.findViewById(R.id.ed_name);
                        if (editText == null) {
                            return;
                        }

                        String text = editText.getText().toString();
                        // An empty name returns before any file or database change.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }

                        // A category already stored under the new name stops the rename with a
                        // toast. When the current category is stored under its own name, retyping
                        // that name unchanged also stops here.
                        VaultFileInfo existInfo = VaultDatabaseHolder.getInstance()
                                .getDatabase()
                                .categoryDao()
                                .findByName(text);
                        // folder already exists, don't rename
                        if (existInfo != null) {
                            Toast.makeText(AppHolder.getContext(), AppHolder.getContext().getString(R.string.folder_exist), Toast.LENGTH_LONG).show();
                            return;
                        }

                        VaultFileInfo info = getItem(position);
                        // as in the delete dialog, a position now out of range renames nothing
                        if (info == null) {
                            return;
                        }
                        // The old paths come from info.name, which still holds the old name at
                        // this point; setting the name earlier would make the old and new paths
                        // the same.
                        File oldFolder = VaultPaths.getAndroidFile(AppHolder.getContext(), info.name);

                        File newFolder = VaultPaths.getAndroidFile(AppHolder.getContext(), text);
                        // The target folder is created before FileUtils.moveFile is called with
                        // the old folder.
                        newFolder.mkdirs();

                        FileUtils.moveFile(oldFolder, newFolder, true);

                        // temp folder
                        File oldTempFolder = VaultPaths.getTempFile(AppHolder.getContext(), info.name);

                        File newTempFolder = VaultPaths.getTempFile(AppHolder.getContext(), text);
                        newTempFolder.mkdirs();

                        FileUtils.moveFile(oldTempFolder, newTempFolder, true);

                        // The folder's items, live and trashed, move to the new name with it.
                        for (int status = 0; status <= 1; status++) {
                            for (VaultItem i : VaultDatabaseHolder.getInstance().getDatabase().itemDao().findByFolder(info.name, status)) {
                                i.album = text;
                                // album is the field VaultItemAdapter uses to find an item's temp
                                // folder, so it has to match the renamed folder.
                                VaultDatabaseHolder.getInstance().getDatabase().itemDao().update(i);
                            }
                        }

                        // The name changes only after both moves succeed, and the database row is
                        // updated last.
                        info.name = text;

                        // update database
                        VaultDatabaseHolder.getInstance().getDatabase().categoryDao().update(info);

                        // Only this row is rebound, which shows the new name and looks for a cover
                        // under the new temp folder.
                        notifyItemChanged(position);

                        renameDialog.dismiss();
                    }
                }, context.getString(R.string.common_cancel), null);
        renameDialog.setCancelable(true);

        // If the field or the item cannot be found, the name field is left unfilled.
        EditText editText = (EditText) renameDialog.findViewById(R.id.ed_name);
        if (editText == null) {
            return;
        }

        VaultFileInfo info = getItem(position);
        if (info == null) {
            return;
        }
        editText.setText(info.name);
        // place the cursor at the end
        editText.setSelection(info.name.length());
    }
}
