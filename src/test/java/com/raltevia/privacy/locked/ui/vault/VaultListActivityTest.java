/*
 * Tests the folder view reached by tapping Photos at home. openPhotos keeps an ActivityController
 * so a test can destroy the list later and see home refresh. The import path runs from the add
 * button through the storage permission prompt, which answerPermissionPrompt answers from the real
 * grant state, to the GET_CONTENT pick. It then goes through the encrypt progress dialog to vault
 * files, temp copies and rows. stored puts an encrypted picture and its row in place before the
 * list opens, for the thumbnail and selection tests.
 */
package com.raltevia.privacy.locked.ui.vault;

import static com.raltevia.privacy.locked.ui.vault.VaultFragmentTest.db;
import static com.raltevia.privacy.locked.ui.vault.VaultFragmentTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.preview.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import app.cache.task.FileCrypto;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

public class VaultListActivityTest extends AppTest {

    HomeActivity home;
    ActivityController<VaultListActivity> controller;

    /** The "Photos" folder opened by a tap on its row at home; laid out. */
    VaultListActivity openPhotos() throws Exception {
        home = VaultFragmentTest.openHome(app);
        rows(home).getChildAt(0).performClick();
        // Built through a controller rather than launch so the test can later run pause, stop and
        // destroy itself; setup brings the activity to resumed.
        controller = Robolectric.buildActivity(VaultListActivity.class, nextStarted()).setup();
        idle();
        VaultListActivity list = controller.get();
        VaultFragmentTest.layout(list);
        // Started-for-result intents are kept in one queue across activities, so this loop drains
        // every pending one. Later checks see only starts made by the list.
        while (shadowOf(list).getNextStartedActivityForResult() != null) { } // forget home's starts
        return list;
    }

    File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // ImageIO writes a real 8 by 8 PNG on the JVM, giving the code a decodable picture without
        // Android's encoder.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A picture already in the Photos folder of the vault, with its row. */
    void stored(String name) throws Exception {
        File source = picture(app.getCacheDir(), name);
        File folder = VaultPaths.getAndroidFile(app, "Photos");
        folder.mkdirs();
        // The source stays in the cache, and the row points at it; the thumbnail test compares the
        // decrypted temp file with it.
        assertTrue(FileCrypto.encryptFile(source, new File(folder, name)));
        db().itemDao().insert(VaultItem.createUnchecked("Photos", source.getPath(), ""));
    }

    /** The storage permission prompt is answered as the system does, with the permissions' state. */
    static void answerPermissionPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4551, prompt.requestCode);
        int[] results = new int[prompt.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result is the current grant state, so if nothing was granted beforehand every
            // answer is a refusal, as when the user denies.
            results[i] = activity.checkSelfPermission(prompt.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
        idle();
    }

    static View cell(Activity activity, int i) {
        return rows(activity).getChildAt(i);
    }

    static boolean checked(Activity activity, int i) {
        return cell(activity, i).findViewById(R.id.lv_check_view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void importsPickedFilesIntoTheFolderAndRefreshesItsRowAtHome() throws Exception {
        VaultListActivity list = openPhotos();
        View add = list.findViewById(R.id.fab);
        // The grant is made after the tap but before the answer, so this single prompt succeeds
        // and the picker starts.
        add.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermissionPrompt(list);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(23, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File png = picture(dcim, "cat.png");
        byte[] pngBytes = Files.readAllBytes(png.toPath());
        File video = new File(dcim, "clip.mp4");
        // 30 repeats of the 8-character text give 240 bytes, compared byte for byte after the
        // round trip through encryption.
        byte[] videoBytes = "a frame ".repeat(30).getBytes();
        Files.write(video.toPath(), videoBytes);
        // 65000 ms is 65 s, which the stored duration must show as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(png));
        clip.addItem(new ClipData.Item(Uri.fromFile(video)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // receiveResult delivers the two picked uris to the list as the picker's RESULT_OK answer.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.dialog_encrypt_title), shadowOf((AlertDialog) progress).getTitle().toString());
        assertTrue(progress.isShowing());
        // The import is done when the progress dialog closes, so everything checked after this
        // waits on it.
        await(() -> !progress.isShowing());

        File plain = new File(app.getCacheDir(), "plain");
        // Only the video's vault copy is decrypted and compared; for cat.png only its presence is
        // checked.
        assertTrue(FileCrypto.decryptFile(new File(VaultPaths.getAndroidFile(app, "Photos"), "clip.mp4"), plain));
        assertArrayEquals(videoBytes, Files.readAllBytes(plain.toPath()));
        assertTrue(new File(VaultPaths.getAndroidFile(app, "Photos"), "cat.png").exists());
        File temp = VaultPaths.getTempFile(app, "Photos");
        // Temp copies keep the plain bytes under the name without its extension.
        assertArrayEquals(pngBytes, Files.readAllBytes(new File(temp, "cat").toPath()));
        assertArrayEquals(videoBytes, Files.readAllBytes(new File(temp, "clip").toPath()));
        // Both originals are removed from DCIM after import.
        assertFalse(png.exists() || video.exists());
        List<VaultItem> items = db().itemDao().findByFolder("Photos", 0);
        int v = items.get(0).name.equals("clip.mp4") ? 0 : 1; // the tasks finish in any order
        assertEquals("01:05", items.get(v).duration);
        assertEquals("cat.png", items.get(1 - v).name);
        assertEquals("", items.get(1 - v).duration);

        assertEquals(2, rows(list).getChildCount());
        // The video cell shows the duration text, and the picture cell hides that view.
        assertEquals("01:05", ((TextView) cell(list, v).findViewById(R.id.video_duration)).getText().toString());
        assertEquals(View.GONE, cell(list, 1 - v).findViewById(R.id.video_duration).getVisibility());

        list.onBackPressed();
        controller.pause().stop().destroy();
        idle();
        // Destroying the list and idling lets home's Photos row update its count to the two
        // imported items.
        assertEquals("2", ((TextView) cell(home, 0).findViewById(R.id.vault_cg_tv_count)).getText().toString());
    }

    @Test
    public void fourRefusedPermissionRequestsEndInANoticeUntilGranted() throws Exception {
        VaultListActivity list = openPhotos();
        // Each refusal asks again, until the fourth.
        list.findViewById(R.id.fab).performClick();
        for (int i = 0; i < 4; i++) {
            answerPermissionPrompt(list);
        }
        assertEquals(4, list.permissionRequests);
        ShadowToast.reset();
        list.findViewById(R.id.fab).performClick();
        // A fifth tap shows the no_premissions toast and makes no new request, so the count stays
        // at 4.
        assertEquals(list.getString(R.string.no_premissions), ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.permissionRequests);
        // Every start recorded so far is a permission request; none is the picker.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(list).getNextStartedActivityForResult()) != null; ) {
            assertEquals(4551, started.requestCode);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        list.findViewById(R.id.fab).performClick();
        // Once the permissions are granted, the same tap starts the picker directly.
        assertEquals(23, shadowOf(list).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aMissingThumbnailIsDecryptedBackAndShown() throws Exception {
        stored("cat.png");
        VaultListActivity list = openPhotos();
        // The Photos temp copy has not been made, so the cell has to decrypt the vault file to
        // show its cover.
        File thumb = new File(VaultPaths.getTempFile(app, "Photos"), "cat");
        ImageView cover = cell(list, 0).findViewById(R.id.vault_item_iv);
        await(() -> cover.getDrawable() != null);
        // The temp copy matches the picture that stored() encrypted.
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "cat.png").toPath()), Files.readAllBytes(thumb.toPath()));
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void selectionTogglesLeavesAndDeletesCheckedItemsToTrash() throws Exception {
        stored("a.png");
        stored("b.png");
        VaultListActivity list = openPhotos();
        View delete = list.findViewById(R.id.fab_delete);

        cell(list, 1).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Outside selection, a tap opens the preview at the tapped index, passed as "cur".
        assertEquals(1, preview.getIntExtra("cur", -1));

        cell(list, 0).performLongClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertTrue(list.toolbar.getMenu().findItem(R.id.action_cancel).isVisible());
        assertTrue(checked(list, 0));
        cell(list, 1).performClick();
        cell(list, 0).performClick();
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        // The preview intent was already taken above, so null means taps during selection start
        // nothing and only toggle checks.
        assertNull(nextStarted());

        list.toolbar.getMenu().performIdentifierAction(R.id.action_cancel, 0);
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(checked(list, 1));
        cell(list, 0).performLongClick();
        // Back during selection ends the selection, not the activity.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertEquals(View.GONE, delete.getVisibility());

        cell(list, 1).performLongClick();
        delete.performClick();
        assertEquals(list.getString(R.string.title_del_pics), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        VaultFragmentTest.confirm(null);
        assertEquals(1, rows(list).getChildCount());
        List<VaultItem> trashed = db().itemDao().getByStatus(1);
        assertEquals(1, trashed.size());
        assertEquals("b.png", trashed.get(0).name);
        assertTrue(VaultPaths.getTrashFile(app, "b.png").exists());
        // Only the checked b.png goes to trash: its vault file moves to the trash path, and a.png
        // stays in the folder.
        assertFalse(new File(VaultPaths.getAndroidFile(app, "Photos"), "b.png").exists());
        assertEquals("a.png", db().itemDao().findByFolder("Photos", 0).get(0).name);
    }
}
