/*
 * Sends each launch through the stored lock type before home appears, then swaps fragments in
 * R.id.content as the toolbar menu is used. The page field remembers the fragment on show, so the
 * create-folder item is visible only with VaultFragment, and setSelectionMode toggles the delete
 * and cancel items. Folder creation and trash selection go out as EventBus events rather than as
 * direct calls.
 */
package com.raltevia.privacy.locked;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raltevia.privacy.locked.ui.browser.SearchActivity;
import com.raltevia.privacy.locked.ui.disguise.DisguiseIconActivity;
import com.raltevia.privacy.locked.ui.intruder.IntruderActivity;
import com.raltevia.privacy.locked.ui.note.NoteFragment;
import com.raltevia.privacy.locked.ui.security.SecurityActivity;
import com.raltevia.privacy.locked.ui.trash.TrashFragment;
import com.raltevia.privacy.locked.ui.vault.VaultFragment;

import app.base.BaseToolbarActivity;
import app.dialogs.RecoveryEmailDialog;
import app.settings.AboutPreferenceFragment;
import app.settings2.SettingsFragment;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;
import app.vault.model2.BoolHolder;
import app.vault.model2.FinalStringHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen: shows the vault folders, the trash, the note and the settings pages in its
 * content frame, and opens every other screen from its toolbar menu.
 */
public class HomeActivity extends BaseToolbarActivity {

    /**
     * Opens the lock screen of the stored lock type, which opens home after an unlock. No password
     * record means pattern; 0 is pattern, 1 PIN, 2 PIN from the clock, any other value (-1) no lock.
     */
    public static void start(Context context) {
        // The single password record is kept under id "1", the same row that onCreate reads.
        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
        int lockType = record == null ? 0 : record.lockType;
        if (lockType == 0) {
            PatternLockActivity.start(context, true);
        } else if (lockType == 1 || lockType == 2) {
            PinLockActivity.start(context, lockType, true);
        } else {
            Intent intent = new Intent(context, HomeActivity.class);
            // A context that is not an activity, such as the application, can start an activity
            // only in a new task.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens home directly, without reading the lock type.
     */
    public static void startAfterUnlock(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * The page shown in the content frame.
     */
    public Fragment page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can run before the options menu exists. showPage tolerates a missing item, and
        // onCreateOptionsMenu then sets the item's visibility again from page.
        showPage(new VaultFragment());

        // Asks for the recovery e-mail and phone until they are stored.
        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
        if (record == null || TextUtils.isEmpty(record.email)) {
            // The dialog is kept in the inherited dialogHelper field; once an e-mail is stored,
            // later starts skip it.
            dialogHelper = new RecoveryEmailDialog(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = super.onCreateOptionsMenu(menu);
        // The menu starts outside selection mode, with create-folder only while the vault shows.
        if (created) {
            setSelectionMode(false);
            // Reads page, which showPage set in onCreate, so the item matches the fragment on show
            // even when the menu is built later.
            menu.findItem(R.id.action_create_folder).setVisible(page instanceof VaultFragment);
        }
        return created;
    }

    @Override
    public boolean onExtraMenuItem(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_create_folder) {
            EventBus.getDefault().post(new FinalStringHolder("create_folder"));
        } else if (id == R.id.action_delete) {
            // Deletes the checked trash items, then leaves selection mode.
            EventBus.getDefault().post(new BoolHolder(true));
            EventBus.getDefault().post(new BoolHolder(false));
            setSelectionMode(false);
        } else if (id == R.id.action_cancel) {
            // Cancel sends only the false event, without the true event that delete sends first.
            EventBus.getDefault().post(new BoolHolder(false));
            setSelectionMode(false);
        } else if (id == R.id.action_vault) {
            // Each choice of page builds a new fragment, so the old one and its state are
            // replaced.
            showPage(new VaultFragment());
        } else if (id == R.id.action_trash) {
            showPage(new TrashFragment());
        } else if (id == R.id.action_note) {
            showPage(new NoteFragment());
        } else if (id == R.id.action_settings) {
            showPage(new SettingsFragment());
        } else if (id == R.id.action_about) {
            showPage(new AboutPreferenceFragment());
        } else if (id == R.id.action_security) {
            startActivity(new Intent(this, SecurityActivity.class));
        } else if (id == R.id.action_intruder) {
            startActivity(new Intent(this, IntruderActivity.class));
        } else if (id == R.id.action_disguise) {
            startActivity(new Intent(this, DisguiseIconActivity.class));
        } else if (id == R.id.action_search) {
            // An empty keyword opens the search box without searching, because SearchActivity
            // searches only non-empty text.
            SearchActivity.start(this, "", 1);
        } else {
            // Unknown ids go to the base class; every handled id returns true to mark the click as
            // consumed.
            return super.onExtraMenuItem(item);
        }
        return true;
    }

    public final void showPage(Fragment fragment) {
        page = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes the fragment that was in R.id.content; commit applies the change
        // asynchronously, after this method returns.
        ft.replace(R.id.content, fragment);
        ft.commit();

        // Any trash selection items are hidden whenever the page changes.
        setSelectionMode(false);
        // findItem returns null while the menu lacks this item, for example before the menu has
        // been inflated.
        MenuItem createItem = toolbar.getMenu().findItem(R.id.action_create_folder);
        if (createItem != null) {
            createItem.setVisible(fragment instanceof VaultFragment);
        }
    }

    /**
     * Shows or hides the delete and cancel items of the trash selection.
     */
    public void setSelectionMode(boolean showToolbar) {
        setMenuItemVisible(R.id.action_delete, showToolbar);
        setMenuItemVisible(R.id.action_cancel, showToolbar);
    }
}
