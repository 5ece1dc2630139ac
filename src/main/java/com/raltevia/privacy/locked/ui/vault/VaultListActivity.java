/*
 * Shows the contents of one vault folder, named by the "name" extra, in a VaultListFragment, and
 * imports new media into it. The add button checks storage permissions, creates the folder
 * directory if needed and opens the Matisse picker; the picked files go to EncryptProgressDialog,
 * which posts FinalIntHolder(-1) once done. Selection mode shows the delete button and a cancel
 * menu item; deleting asks for confirmation and then hands the work to the fragment. onDestroy
 * posts the folder's list position as an IntHolder so the folder list can recount it.
 */
package com.raltevia.privacy.locked.ui.vault;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltevia.privacy.locked.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.base.BaseToolbarActivity;
import app.base.DialogFactory;
import app.vault.model.VaultFileInfo;
import app.vault.model2.FinalIntHolder;
import app.vault.model2.IntHolder;
import app.vault.storage.VaultPaths;
import app.dialogs.EncryptProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * Manage encrypt files for specify category
 */
public class VaultListActivity extends BaseToolbarActivity {

    public static void start(Context context, VaultFileInfo item, int pos) {
        Intent intent = new Intent(context, VaultListActivity.class);
        intent.putExtra("name", item.name);
        intent.putExtra("position", pos);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Index of this folder in the caller's list, read from the "position" extra and posted back in
     * onDestroy.
     */
    public int position;

    public View deleteButton;
    public EncryptProgressDialog processor;
    public VaultListFragment listFragment;

    public String folderName;
    /**
     * Counts permission prompts. After 4, while the permissions are still missing,
     * checkPermissions returns false without asking, and the FAB shows the no-permission toast.
     */
    public int permissionRequests; // Request permissions counter

    @Override
    public int getLayoutId() {
        return R.layout.activity_vault_list;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_vault_list;
    }

    @Override
    public boolean onExtraMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_cancel) {
            exitSelectionMode();
            return true;
        }
        return super.onExtraMenuItem(menuItem);
    }

    @SafeVarargs
    public final <T> T[] asArray(T... objects) {
        return objects;
    }

    public final void exitSelectionMode() {
        setSelectionMode(false);
        listFragment.cancelEdit();
    }

    public final boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (permissionRequests >= 4) {
                return false;
            }
            permissionRequests++;
            String[] permissions = asArray(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // 4551 must equal the value onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, permissions, 4551);
            // The answer to the request comes to onRequestPermissionsResult, which calls this
            // method again, so repeated denials chain prompts until the counter stops them.
            // Example: a tap asks with the counter going from 0 to 1, each denial asks again at 2,
            // 3 and 4, and the next check returns false with no prompt.
            return false;
        }
        return true;
    }

    public final void openPicker() {
        // Allows up to 9 files of any type, with capture off; request code 23 must match the check
        // in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .theme(R.style.Matisse_Classic)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.raltevia.privacy.locked.fileprovider", "test"))
                .maxSelectable(9)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            List<String> paths = Matisse.obtainPathResult(data);
            List<String> durations = Matisse.obtainDurationResult(data);

            // Uris and paths are passed to encrypt as parallel lists, so a length mismatch drops
            // the whole import.
            if (uris.size() != paths.size()) { return; }

            processor = new EncryptProgressDialog(this);
            // In FinalIntHolder, -1 is the value that TrashFragment.handlerDecryptEvent handles as
            // a full reload.
            processor.encrypt(folderName, uris, paths, durations, path -> EventBus.getDefault().post(new FinalIntHolder(-1, true)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4551) {
            // Checking again rather than reading grantResults means a user who is still denied is
            // asked again, within the limit.
            if (checkPermissions()) {
                openPicker();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a second press closes the activity.
        if (listFragment.isSelectionMode()) {
            exitSelectionMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeOptionsMenu();

        setNavigationIcon(R.drawable.icon_back);
        setNavigationOnClickListener(view -> finish());

        deleteButton = findViewById(R.id.fab_delete);

        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(view1 -> {
            if (!checkPermissions()) {
                Toast.makeText(this, getResources().getString(R.string.no_premissions), Toast.LENGTH_SHORT).show();
                return;
            }
            // Create the folder before importing into it
            File folder = VaultPaths.getAndroidFile(getApplicationContext(), folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            openPicker();
        });
        // folderName must be set before the add button is used, since it names the directory to
        // create and import into.
        handleIntent(getIntent());

        deleteButton.setOnClickListener(v -> confirmDelete());

        // listFragment is assigned here; onBackPressed, exitSelectionMode and the delete dialog
        // rely on it.
        listFragment = new VaultListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, listFragment);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = super.onCreateOptionsMenu(menu);
        if (created) {
            // Runs after the menu exists, so the cancel item can be hidden together with the
            // delete button.
            setSelectionMode(false);
        }
        return created;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // VaultFragment.onBackHomeActivity receives this and recounts the folder at that position.
        EventBus.getDefault().post(new IntHolder(position));
    }

    public final void confirmDelete() {
        AlertDialog alertDialog = DialogFactory.createAlertDialog(this,
                getString(R.string.title_del_pics),
                getString(R.string.title_del_desc),
                getString(R.string.common_del),
                (dialogInterface, i) -> {
                    exitSelectionMode();
                    listFragment.deleteSelected();
                },
                getString(R.string.common_cancel),
                null);
        alertDialog.setCancelable(true);
    }

    public final void handleIntent(Intent intent) {
        folderName = intent.getStringExtra("name");
        position = intent.getIntExtra("position", 0);
        // An absent extra becomes an empty string, so the toolbar title and the folder path never
        // get null.
        if (folderName == null) { folderName = ""; }

        setToolbarTitle(folderName);
    }

    public void setSelectionMode(boolean showToolbar) {
        deleteButton.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        setMenuItemVisible(R.id.action_cancel, showToolbar);
    }

}
