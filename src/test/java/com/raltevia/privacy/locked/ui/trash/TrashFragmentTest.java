/*
 * Drives trash through the home screen. Four Photos items are seeded with a vault file, a temp
 * copy and a row each, then trashed by deleting the folder from its popup on the vault tab, and
 * then the trash tab is opened. The first test checks the three-column grid, picks two cells by
 * long-press and click, and deletes them for good; the second cancels the same pick and checks
 * that nothing changed. home is set by openHomeWithFourPhotos, which must run before any helper.
 */
package com.raltevia.privacy.locked.ui.trash;

import static com.raltevia.privacy.locked.ui.vault.VaultFragmentTest.db;
import static com.raltevia.privacy.locked.ui.vault.VaultFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupMenu;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.vault.VaultFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

public class TrashFragmentTest extends AppTest {

    HomeActivity home;

    /** Home with four items in its Photos folder (vault file, temp copy, row each). */
    void openHomeWithFourPhotos() throws Exception {
        home = VaultFragmentTest.openHome(app);
        for (String name : new String[]{"a.png", "b.png", "c.png", "d.png"}) {
            Files.write(new File(VaultPaths.getAndroidFile(app, "Photos"), name).toPath(), name.getBytes());
            File temp = temp(name);
            temp.getParentFile().mkdirs();
            Files.write(temp.toPath(), name.getBytes());
            db().itemDao().insert(VaultItem.createUnchecked("Photos", "/sdcard/DCIM/" + name, ""));
        }
    }

    File temp(String name) {
        // The temp copy is named by the first character only, so "a.png" gives "a", and the seeded
        // names must start with different letters.
        return new File(VaultPaths.getTempFile(app, "Photos"), name.substring(0, 1));
    }

    void menu(int item) {
        home.toolbar.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    boolean selecting() {
        boolean delete = home.toolbar.getMenu().findItem(R.id.action_delete).isVisible();
        // Delete and cancel must be shown together, only while selecting; the assert fails if
        // either one shows alone.
        assertEquals(delete, home.toolbar.getMenu().findItem(R.id.action_cancel).isVisible());
        return delete;
    }

    View cell(int i) {
        return rows(home).getChildAt(i);
    }

    /** Trashes the Photos folder's items as the user does: deletes the folder at home. */
    void deletePhotosFolder() {
        // The vault tab is opened first, so cell 0 is the Photos row, the only folder.
        menu(R.id.action_vault);
        cell(0).findViewById(R.id.vault_cg_iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        VaultFragmentTest.confirm(null);
    }

    @Test
    public void trashListsTrashedItemsAndDeletesTheCheckedOnesForGood() throws Exception {
        openHomeWithFourPhotos();
        menu(R.id.action_trash);
        assertEquals(0, rows(home).getChildCount());
        deletePhotosFolder();
        menu(R.id.action_trash);

        assertEquals(4, rows(home).getChildCount());
        // A third of the grid's width per cell, cells 0 and 2 at one top, and cell 3 back at the
        // left below mean three columns: the four cells fill a row of three and a row of one.
        assertEquals(rows(home).getWidth() / 3, cell(0).getWidth());
        assertEquals(cell(0).getTop(), cell(2).getTop());
        assertEquals(cell(0).getLeft(), cell(3).getLeft());
        assertTrue(cell(3).getTop() > cell(0).getTop());

        assertFalse(selecting());
        cell(0).performLongClick();
        assertTrue(selecting());
        cell(1).performClick();
        menu(R.id.action_delete);

        assertFalse(selecting());
        assertEquals(2, rows(home).getChildCount());
        // Status 1 lists trashed rows; the two left are c.png and d.png in that order, and their
        // files stay.
        List<VaultItem> left = db().itemDao().getByStatus(1);
        assertEquals("c.png d.png", left.get(0).name + " " + left.get(1).name);
        for (String name : new String[]{"a.png", "b.png"}) {
            assertFalse(VaultPaths.getTrashFile(app, name).exists());
            assertFalse(temp(name).exists());
        }
        assertTrue(VaultPaths.getTrashFile(app, "c.png").exists() && temp("c.png").exists());
    }

    @Test
    public void cancelLeavesSelectionWithoutDeleting() throws Exception {
        openHomeWithFourPhotos();
        deletePhotosFolder();
        menu(R.id.action_trash);
        cell(0).performLongClick();
        cell(1).performClick();
        menu(R.id.action_cancel);

        assertFalse(selecting());
        assertEquals(4, rows(home).getChildCount());
        assertEquals(4, db().itemDao().getByStatus(1).size());
        // Both cells' check marks are hidden after cancel, and a.png still sits in trash.
        assertEquals(View.GONE, cell(0).findViewById(R.id.lv_check_view).getVisibility());
        assertEquals(View.GONE, cell(1).findViewById(R.id.check_view).getVisibility());
        assertTrue(VaultPaths.getTrashFile(app, "a.png").exists());
    }
}
