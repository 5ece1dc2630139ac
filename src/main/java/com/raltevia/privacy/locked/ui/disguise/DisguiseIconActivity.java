/*
 * Lets the user replace the launcher entry with one of several activity aliases, and asks for an
 * unlock code once a disguise is turned on. onCreate calls initIconView, which restores the index
 * saved under "icon_pf", wires the checkbox and the eight icon tiles, and loads any stored code.
 * Both the checkbox and the tiles funnel into iconIndex(int), which saves the choice, switches
 * from the current alias to the new one and updates the preview. Turning the checkbox on also runs
 * ensureUnlockCode, which opens a non-cancelable dialog while the record with id "1" holds no
 * code.
 */
package com.raltevia.privacy.locked.ui.disguise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltevia.privacy.locked.R;

import app.dialogs.UnlockCodeDialog;
import app.base.DialogWrapper;
import app.base.BaseToolbarActivity;
import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;
import app.locker.core.util.IconAliasUtils;

public class DisguiseIconActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Position of the active alias in iconAliases and iconResources; 0 is the plain app icon with
     * the checkbox off, and 1 to 8 are the disguises.
     */
    public int iconIndex;
    public ImageView iconView;
    public ViewGroup chooseIconLayout;
    public LinearLayout unlockCodeLayout;
    public EditText unlockCodeEdit;
    public DialogWrapper unlockDialog;
    // Launcher activity-alias names, one per selectable icon
    public static String ALIAS_APP_ICON = "com.raltevia.privacy.locked.app_icon";
    public static String ALIAS_ICON = "com.raltevia.privacy.locked.icon";
    public static String ALIAS_ICON_1 = "com.raltevia.privacy.locked.icon_1";
    public static String ALIAS_ICON1 = "com.raltevia.privacy.locked.icon1";
    public static String ALIAS_ICON1_1 = "com.raltevia.privacy.locked.icon1_1";
    public static String ALIAS_ICON2 = "com.raltevia.privacy.locked.icon2";
    public static String ALIAS_ICON2_1 = "com.raltevia.privacy.locked.icon2_1";
    public static String ALIAS_ICON3 = "com.raltevia.privacy.locked.icon3";
    public static String ALIAS_ICON3_1 = "com.raltevia.privacy.locked.icon3_1";


    /**
     * Indexes here line up with iconResources and with the tile ids mapped in onClick, so all
     * three must keep the same order.
     */
    public String[] iconAliases = {ALIAS_APP_ICON, ALIAS_ICON, ALIAS_ICON_1, ALIAS_ICON1, ALIAS_ICON1_1,
            ALIAS_ICON2, ALIAS_ICON2_1, ALIAS_ICON3, ALIAS_ICON3_1};
    /**
     * Entries 0 and 1 both use R.drawable.icon, so the preview looks the same for the app icon and
     * the first disguise.
     */
    public int[] iconResources = new int[]{
            R.drawable.icon, R.drawable.icon, R.drawable.icon_round,
            R.drawable.icon1, R.drawable.icon1_round,
            R.drawable.icon2, R.drawable.icon2_round,
            R.drawable.icon3, R.drawable.icon3_round
    };

    public final void iconIndex(int index) {
        // Only the upper end is capped; a request for 12 becomes 8.
        index = Math.min(iconAliases.length - 1, index);
        // Reselecting the current icon returns early, which skips both the preference write and
        // the alias switch.
        if (iconIndex == index) return;
        PreferenceUtils.putInt("icon_pf", index);
        // This call must come before iconIndex is reassigned, because the outgoing alias is read
        // through the old index.
        IconAliasUtils.switchAlias(this, iconAliases[iconIndex], iconAliases[index]);
        iconIndex = index;
        iconView.setImageResource(iconResources[index]);
    }

    public final void initIconView() {
        iconView = findViewById(R.id.iv_icon);
        findViewById(R.id.icon).setOnClickListener(this);
        findViewById(R.id.icon_1).setOnClickListener(this);
        findViewById(R.id.icon1).setOnClickListener(this);
        findViewById(R.id.icon1_1).setOnClickListener(this);
        findViewById(R.id.icon2).setOnClickListener(this);
        findViewById(R.id.icon2_1).setOnClickListener(this);
        findViewById(R.id.icon3).setOnClickListener(this);
        findViewById(R.id.icon3_1).setOnClickListener(this);
        unlockCodeLayout = findViewById(R.id.lv_unlock_code);
        unlockCodeEdit = findViewById(R.id.ed_unlock_code);
        chooseIconLayout = findViewById(R.id.lv_choose_icon);
        iconIndex = PreferenceUtils.getInt("icon_pf", 0);
        // A saved value past the table, for example 12, is pulled back to 8 so the array reads
        // below stay in range.
        iconIndex = Math.min(iconResources.length - 1, iconIndex);
        iconView.setImageResource(iconResources[iconIndex]);
        CheckBox cbox = findViewById(R.id.cbox_on);
        // The checked state is set before the listener is attached, so restoring it neither
        // switches an alias nor opens the unlock-code dialog.
        cbox.setChecked(iconIndex > 0);
        cbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            chooseIconLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Checking always starts at the first disguise (1), and unchecking goes back to the
            // app icon (0), whichever tile was picked before.
            iconIndex(isChecked ? 1 : 0);
            ensureUnlockCode(isChecked);
        });
        chooseIconLayout.setVisibility(iconIndex > 0 ? View.VISIBLE : View.GONE);
        iconView.setImageResource(iconResources[iconIndex]);
        // The return value is ignored here; the call only fills the edit field when a code already
        // exists.
        loadUnlockCode();
        unlockCodeLayout.setOnClickListener(v -> {
            showUnlockDialog();
        });
    }

    @Override
    public void onClick(View v) {
        // Tiles map to 1 through 8, and any other view leaves -1 and is ignored, so index 0 is
        // reached only by unchecking the box.
        int index = -1;
        switch (v.getId()) {
            case R.id.icon:
                index = 1;
                break;
            case R.id.icon_1:
                index = 2;
                break;
            case R.id.icon1:
                index = 3;
                break;
            case R.id.icon1_1:
                index = 4;
                break;
            case R.id.icon2:
                index = 5;
                break;
            case R.id.icon2_1:
                index = 6;
                break;
            case R.id.icon3:
                index = 7;
                break;
            case R.id.icon3_1:
                index = 8;
                break;
            default:
                break;
        }
        if (index < 0) return;
        iconIndex(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disguise;
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeOptionsMenu();
        setNavigationIcon(R.drawable.icon_back);
        setNavigationClick(v -> {
            closeActivity();
        });
        initIconView();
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

    public final void ensureUnlockCode(boolean checked) {
        // Only enabling a disguise demands a code; turning it off never prompts.
        if (!checked) return;
        PasswordRecord unlockCode = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
        if (unlockCode == null || TextUtils.isEmpty(unlockCode.unlockCode)) {
            showUnlockDialog();
        }
    }

    // Returns true when no unlock code has been stored yet
    public final boolean loadUnlockCode() {
        // Reads the same record id "1" that ensureUnlockCode checks, and on success also shows the
        // code in unlockCodeEdit.
        PasswordRecord unlockCode = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
        if (unlockCode == null || TextUtils.isEmpty(unlockCode.unlockCode)) {
            return true;
        }
        unlockCodeEdit.setText(unlockCode.unlockCode);
        return false;
    }

    public final void showUnlockDialog() {
        // Any earlier dialog is dismissed and released before a new one is built, so the field
        // refers only to the latest dialog.
        if (unlockDialog != null) {
            unlockDialog.dismiss();
            unlockDialog = null;
        }
        unlockDialog = new UnlockCodeDialog(this);
        // Because it is not cancelable, back presses and outside touches do not close it.
        unlockDialog.setCancelable(false);
        // Keep asking until an unlock code has been saved
        unlockDialog.setOnDismissListener(dialog -> {
            // When a code now exists, loadUnlockCode writes it into the edit field and returns
            // false, which ends the loop.
            if (loadUnlockCode()) {
                showUnlockDialog();
            }
        });
    }
}
