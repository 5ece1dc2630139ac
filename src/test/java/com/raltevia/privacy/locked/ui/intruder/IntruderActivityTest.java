/*
 * Covers the intruder feature end to end. Enabling the setting asks for the camera permission and,
 * once it is granted, checks for a front camera. A wrong pattern on PatternLockActivity then saves
 * a photo to the intruder folder, which IntruderActivity lists, previews through PreviewActivity
 * and deletes. home() stores a pattern user and shows HomeActivity, whose toolbar menu opens the
 * intruder screen; draw() feeds touch events to the pattern view, and answerPermissions() delivers
 * a permission result the way the platform does. Without a front camera the check fails and the
 * setting goes back off.
 */
package com.raltevia.privacy.locked.ui.intruder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.PatternLockActivity;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.preview.PreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

public class IntruderActivityTest extends AppTest {

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** A new user's pattern 0124 and recovery data are stored; home shows. */
    private HomeActivity home() throws Exception {
        PasswordRecord record = new PasswordRecord();
        record.status = "1";
        // Cells are numbered 0 to 8 row by row from the top left, so "0124" is the whole top row
        // and then the centre.
        record.pattern = "0124";
        record.email = "me@example.com";
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
        return launch(new Intent(app, HomeActivity.class));
    }

    private IntruderActivity openIntruder(HomeActivity home) throws Exception {
        // performIdentifierAction returns true only when the item was handled, so a missing menu
        // item fails here.
        assertTrue(home.toolbar.getMenu().performIdentifierAction(R.id.action_intruder, 0));
        return launch(nextStarted());
    }

    /** The framework's answer to a permission request, as the permission screen returns it. */
    private static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // The names and results arrays line up by index; a single result is given, which fits the
        // single camera request.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Dispatching through the activity-result path with the request's code reaches the
        // activity's permission callback just as a real answer would.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        idle();
    }

    private static void draw(PatternLockView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell to grid: the column is cell % 3 and the row is cell / 3, so cell 5 is column 2,
            // row 1.
            float x = view.centerX(cells[i] % 3);
            float y = view.centerY(cells[i] / 3);
            // The first point is ACTION_DOWN and the rest are ACTION_MOVE, each 1 ms later, so the
            // view sees one continuous drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP at the last cell ends the drag so the view can report the finished pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP,
                view.centerX(cells[cells.length - 1] % 3), view.centerY(cells[cells.length - 1] / 3), 0));
        idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void enableThenWrongPatternTakesPhotoListedPreviewedAndDeleted() throws Exception {
        // The back camera has id 0 and the front camera id 1, so a front camera exists but is not
        // the first one.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        HomeActivity home = home();
        IntruderActivity intruder = openIntruder(home);
        assertEquals(View.VISIBLE, intruder.findViewById(R.id.tv_no_body).getVisibility());

        intruder.findViewById(R.id.bt_enable_intruder).performClick();
        // The setting is on and the panels have swapped before the permission is answered; the
        // camera check dialog waits for that answer.
        assertTrue(PreferenceUtils.getBoolean("intrud_eb", false));
        assertEquals(View.VISIBLE, intruder.findViewById(R.id.lv_disable).getVisibility());
        assertEquals(View.GONE, intruder.findViewById(R.id.lv_enable).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(intruder).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        // The app holds the permission before the answer is delivered, so any permission check
        // made while handling the answer passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerPermissions(intruder, request, PackageManager.PERMISSION_GRANTED);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertEquals(app.getString(R.string.label_camera_ready), message(check));
        assertTrue(PreferenceUtils.getBoolean("intrud_eb", false));

        // A wrong pattern on the lock screen: Robolectric's camera keeps the auto-focus callback
        // until it is invoked; its takePicture then hands the JPEG callback empty data at once.
        HomeActivity.start(app);
        PatternLockActivity lock = launch(nextStarted());
        // 0,1,2,5 differs from the stored 0124 only in its last cell.
        draw(lock.patternLockView, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.password_error), lock.tipsView.getText().toString());
        shadowOf(lock.camera).invokeAutoFocusCallback(true, lock.camera);
        File[] photos = VaultPaths.getIntruderDir(app).listFiles();
        // One wrong attempt yields exactly one photo.
        assertEquals(1, photos.length);
        Camera camera = lock.camera;
        // The right pattern opens home; the camera was captured beforehand so its release can be
        // checked after destroy.
        draw(lock.patternLockView, 0, 1, 2, 4);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        launched.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());

        intruder = openIntruder(home);
        assertEquals(View.GONE, intruder.findViewById(R.id.tv_no_body).getVisibility());
        RecyclerView list = intruder.findViewById(R.id.rv_content);
        assertEquals(1, list.getChildCount());
        // Tapping a row opens PreviewActivity with all items in "data" and the tapped item's index
        // in "cur".
        list.getChildAt(0).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<VaultItem> shown = preview.getParcelableArrayListExtra("data");
        assertEquals(photos[0].getAbsolutePath(), shown.get(preview.getIntExtra("cur", -1)).oldPath);

        // With a second photo, a double tap on delete removes one row, and the row that takes its
        // place stays visible.
        assertTrue(new File(photos[0].getParentFile(), "second.jpg").createNewFile());
        intruder = openIntruder(home);
        list = intruder.findViewById(R.id.rv_content);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The second tap on the same row's delete button is what removes the photo.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // One of the two files is gone from the folder.
        assertEquals(1, VaultPaths.getIntruderDir(app).listFiles().length);
        assertEquals(1, list.getChildCount());
        assertEquals(1f, list.getChildAt(0).getAlpha(), 0f);

        // Disabling clears the setting and shows the enable panel again.
        intruder.findViewById(R.id.bt_disable_intruder).performClick();
        assertFalse(PreferenceUtils.getBoolean("intrud_eb", true));
        assertEquals(View.VISIBLE, intruder.findViewById(R.id.lv_enable).getVisibility());
    }

    @Test
    public void withoutFrontCameraTheCheckFailsAndTurnsTheSettingOff() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // The permission is already granted, so enabling runs the camera check at once without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IntruderActivity intruder = openIntruder(home());

        intruder.findViewById(R.id.bt_enable_intruder).performClick();
        // With only a back camera, the check fails with intruder_is_wrong and the setting is
        // turned off.
        assertEquals(app.getString(R.string.intruder_is_wrong), message(ShadowDialog.getLatestDialog()));
        assertFalse(PreferenceUtils.getBoolean("intrud_eb", true));
    }
}
