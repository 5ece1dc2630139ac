/*
 * Tests the folder list on the home screen and provides static helpers that the trash and
 * folder-view tests reuse. openHome stores a password record so home opens without a lock, starts
 * HomeActivity, launches its intent and lays it out. rows lays out again on each call, so counts
 * and names read after an action reflect it. createFolder, rowMenu and confirm drive the toolbar,
 * a row's popup and the latest dialog, and each call ends with idle so posted work is done before
 * the asserts. The tests cover the default Photos folder, new folders at the top, refused names,
 * rename and delete to trash.
 */
package com.raltevia.privacy.locked.ui.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;
import com.raltevia.privacy.locked.db.AVaultDataBase;

public class VaultFragmentTest extends AppTest {

    public static AVaultDataBase db() {
        return VaultDatabaseHolder.getInstance().getDatabase();
    }

    HomeActivity openHome() throws Exception {
        return openHome(app);
    }

    /** Home as the app opens it with no lock and the recovery e-mail stored; laid out. */
    public static HomeActivity openHome(Application app) throws Exception {
        // The record is inserted only when none is found for "1". A second openHome in the same
        // test, as after the restart below, therefore reuses it rather than inserting again.
        if (db().passwordDao().findById("1") == null) {
            PasswordRecord record = new PasswordRecord();
            record.status = "1";
            record.lockType = -1;
            record.email = "me@example.com";
            db().passwordDao().insert(record);
        }
        HomeActivity.start(app);
        HomeActivity home = launch(shadowOf(app).getNextStartedActivity());
        layout(home);
        return home;
    }

    /** Lays the screen out at the display's size (rows are made once the width is known). */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    public static ViewGroup rows(Activity activity) {
        layout(activity);
        return activity.findViewById(R.id.rv_content);
    }

    /**
     * Reads each row's name text in child order, which the tests compare against the expected
     * top-to-bottom order.
     */
    static List<String> names(Activity activity) {
        ViewGroup rows = rows(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.vault_cg_tv_name)).getText().toString());
        }
        return names;
    }

    /** Types the name into the open dialog's field and presses its first button. */
    public static void confirm(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passing null presses the button without typing, for dialogs such as the delete prompt
        // that have no ed_name field.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.ed_name)).setText(name);
        }
        // The positive button is taken as the "first button"; idle lets the posted work it starts
        // finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void createFolder(HomeActivity home, String name) {
        home.toolbar.getMenu().performIdentifierAction(R.id.action_create_folder, 0);
        idle();
        confirm(name);
    }

    static void rowMenu(Activity activity, int row, int item) {
        rows(activity).getChildAt(row).findViewById(R.id.vault_cg_iv_more).performClick();
        // Clicking the row's more icon opens a popup, and the item is fired on the latest popup
        // the shadow recorded.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void homeListsPhotosCreatesFoldersAtTopAndOpensThem() throws Exception {
        HomeActivity home = openHome();
        assertEquals(List.of("Photos"), names(home));
        View row = rows(home).getChildAt(0);
        assertEquals("0", ((TextView) row.findViewById(R.id.vault_cg_tv_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tp_layout).getVisibility());
        assertTrue(VaultPaths.getAndroidFile(app, "Photos").isDirectory());
        assertNotNull(db().categoryDao().findByName("Photos"));

        createFolder(home, "Trips");
        // A new folder is listed above Photos, and both its directory and its category row are
        // made.
        assertEquals(List.of("Trips", "Photos"), names(home));
        assertTrue(VaultPaths.getAndroidFile(app, "Trips").isDirectory());
        assertNotNull(db().categoryDao().findByName("Trips"));

        rows(home).getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(VaultListActivity.class.getName(), intent.getComponent().getClassName());
        VaultListActivity list = launch(intent);
        assertEquals("Trips", list.getActionBar().getTitle().toString());
    }

    @Test
    public void emptyAndTakenNamesAreRefused() throws Exception {
        HomeActivity home = openHome();
        // An empty name adds nothing; a name already in use shows the folder_exist toast.
        createFolder(home, "");
        assertEquals(List.of("Photos"), names(home));
        createFolder(home, "Photos");
        assertEquals(home.getString(R.string.folder_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Photos"), names(home));

        createFolder(home, "Trips");
        // The toast is reset so the check after the rename sees only the rename's toast.
        ShadowToast.reset();
        // Row 0 is Trips here, and renaming it to Photos is refused, so the order stays.
        rowMenu(home, 0, R.id.action_rename);
        confirm("Photos");
        assertEquals(home.getString(R.string.folder_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Trips", "Photos"), names(home));
    }

    @Test
    public void renameMovesTheFoldersAndKeepsTheNewNameAfterARestart() throws Exception {
        HomeActivity home = openHome();
        createFolder(home, "Trips");
        File secret = new File(VaultPaths.getAndroidFile(app, "Trips"), "cat.png");
        File thumb = new File(VaultPaths.getTempFile(app, "Trips"), "cat");
        thumb.getParentFile().mkdirs();
        assertTrue(secret.createNewFile() && thumb.createNewFile());
        // Trips gets one live item with a vault file and a temp file, plus a row with trash set to
        // 1 that has no files.
        db().itemDao().insert(VaultItem.createUnchecked("Trips", "/sdcard/DCIM/cat.png", ""));
        VaultItem trashed = VaultItem.createUnchecked("Trips", "/sdcard/DCIM/dog.png", "");
        trashed.trash = 1;
        db().itemDao().insert(trashed);

        rowMenu(home, 0, R.id.action_rename);
        confirm("Pets");
        assertEquals(List.of("Pets", "Photos"), names(home));
        // The trashed row is moved to Pets too, under the same trash value of 1.
        assertEquals("dog.png", db().itemDao().findByFolder("Pets", 1).get(0).name);
        rows(home).getChildAt(0).performClick();
        // The opened folder lists one row, the live cat.png, and not the trashed one.
        assertEquals(1, rows(launch(nextStarted())).getChildCount());
        assertTrue(new File(VaultPaths.getAndroidFile(app, "Pets"), "cat.png").exists());
        assertTrue(new File(VaultPaths.getTempFile(app, "Pets"), "cat").exists());
        // The old files are gone, so rename moves the vault and temp files rather than copying
        // them.
        assertFalse(secret.exists() || thumb.exists());

        home.finish();
        // After home is finished and opened again the test expects Photos before Pets. The top
        // placement seen above lasts only while home is open, while the new name is kept.
        assertEquals(List.of("Photos", "Pets"), names(openHome()));
    }

    @Test
    public void deleteAsksThenMovesTheItemsToTrash() throws Exception {
        HomeActivity home = openHome();
        VaultItem item = VaultItem.createUnique("Photos", "/sdcard/DCIM/cat.png", "");
        db().itemDao().insert(item);
        File secret = new File(VaultPaths.getAndroidFile(app, "Photos"), "cat.png");
        assertTrue(secret.createNewFile());

        rowMenu(home, 0, R.id.action_delete);
        assertEquals(home.getString(R.string.title_del_folder),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The dialog only asks; the vault file is still in place until the button is pressed.
        assertTrue(secret.exists());
        confirm(null);

        // After confirming, no rows remain, the category is removed, the item has status 1 and its
        // file has moved to the trash path.
        assertEquals(0, rows(home).getChildCount());
        assertNull(db().categoryDao().findByName("Photos"));
        assertEquals(1, db().itemDao().getByStatus(1).size());
        assertTrue(VaultPaths.getTrashFile(app, "cat.png").exists());
        assertFalse(secret.exists());
    }
}
