/*
 * Screen for the intruder feature: it shows either an enable panel or a disable panel based on the
 * "intrud_eb" preference, and lists the files in the intruder directory in a three-column grid.
 * Enabling stores true, swaps the panels and calls requestCameraPermission. That method either
 * asks for the camera permission under request code 5534 or, once it is granted, opens a
 * non-cancelable CameraCheckDialog; onRequestPermissionsResult routes a grant back into the same
 * method. Disabling only stores false and swaps the panels back.
 */
package com.raltevia.privacy.locked.ui.intruder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.R;

import app.dialogs.CameraCheckDialog;
import app.base.DialogWrapper;
import app.base.BaseToolbarActivity;
import app.prefs.PreferenceUtils;
import app.vault.adapter.IntruderAdapter;
import app.vault.adapter.ItemAdapter;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;
import app.media.picker.ui.widget.decoration.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntruderActivity extends BaseToolbarActivity {
    public RecyclerView recyclerView;
    public DialogWrapper intruderDialog;

    @Override
    public void onSearch(String key) {
        super.onSearch(key);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_intruder;
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    public final void requestCameraPermission() {
        // When the permission is already granted the dialog opens at once; otherwise the system
        // prompt appears and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, asArray(Manifest.permission.CAMERA), 5534);
        } else {
            showIntruderDialog();
        }
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_content);
        // The directory is read once here, during onCreate.
        ItemAdapter<VaultItem> itemAdapter = new IntruderAdapter(loadIntruderItems());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        View emptyView = findViewById(R.id.tv_no_body);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // The span of 3 must match the GridLayoutManager's column count above, so a change to one
        // needs the same change to the other.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, padding, false));
        recyclerView.setAdapter(itemAdapter);
        // With zero files the empty-state view replaces the grid; with one or more, the grid is
        // shown and the empty view is gone.
        emptyView.setVisibility(itemAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(itemAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call rebinds the listener on the button of the panel it shows, so each toggle flips to
     * the other branch by calling this method again.
     */
    public final void updateIntruderState(boolean enable) {
        if (enable) {
            findViewById(R.id.lv_enable).setVisibility(View.GONE);
            findViewById(R.id.lv_disable).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_disable_intruder).setOnClickListener(v -> {
                PreferenceUtils.putBoolean("intrud_eb", false);
                updateIntruderState(false);
            });
        } else {
            findViewById(R.id.lv_enable).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_disable).setVisibility(View.GONE);
            findViewById(R.id.bt_enable_intruder).setOnClickListener(v -> {
                // The preference is written before the permission is asked for, whatever the
                // answer turns out to be.
                PreferenceUtils.putBoolean("intrud_eb", true);
                updateIntruderState(true);
                requestCameraPermission();
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera permission request (5534) is granted, the camera is checked.
        if (requestCode == 5534 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeOptionsMenu();
        setNavigationIcon(R.drawable.icon_back);
        setNavigationClick(v -> {
            closeActivity();
        });
        updateIntruderState(PreferenceUtils.getBoolean("intrud_eb", false));
        initRecyclerView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void closeActivity() {
        finish();
    }

    @SafeVarargs
    public final <T> T[] asArray(T... values) {
        return values;
    }

    /**
     * Returns an empty list when the path is missing, is a plain file, cannot be listed (listFiles
     * gives null) or is empty.
     */
    public final List<VaultItem> loadIntruderItems() {
        File parent = VaultPaths.getIntruderDir(this);
        if (!parent.exists()) {
            return new ArrayList<>();
        }
        if (parent.isFile()) {
            return new ArrayList<>();
        }
        File[] tmpFiles = parent.listFiles();
        if (tmpFiles == null || tmpFiles.length == 0) {
            return new ArrayList<>();
        }
        List<VaultItem> items = new ArrayList<>();
        // Every entry, subdirectories included, becomes an item in the order listFiles returns;
        // only the absolute path is set and the name stays empty.
        for (File file : tmpFiles) {
            VaultItem item = new VaultItem();
            item.oldPath = file.getAbsolutePath();
            item.name = "";
            items.add(item);
        }
        return items;
    }

    public final void showIntruderDialog() {
        // A previous dialog is dismissed and released first, so the field holds only the newest
        // one.
        if (intruderDialog != null) {
            intruderDialog.dismiss();
            intruderDialog = null;
        }
        intruderDialog = new CameraCheckDialog(this);
        // Because it is not cancelable, a back press or an outside touch does not close it.
        intruderDialog.setCancelable(false);
    }
}
