/*
 * Drives PinLockActivity from the lock record it reads out of the vault database. open() inserts a
 * PasswordRecord and starts the app through HomeActivity, so the lock screen is the next started
 * activity; type() presses digit keys and then idles once. The tests cover setting a PIN twice, a
 * lockout after repeated wrong PINs that outlasts a new lock screen, a clock PIN equal to the time
 * plus an offset, giving back the intruder camera, and the forgotten-password reset. Each test
 * checks the tip text, the PIN read back by storedPin(), and whether HomeActivity started while
 * the lock screen finished.
 */
package com.raltevia.privacy.locked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class PinLockActivityTest extends AppTest {

    /**
     * Indexed by digit value, so type() maps '7' to btn_7 through c - '0'; any character other
     * than 0 to 9 falls outside the array.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    /** Stores the lock settings and opens the lock screen as the app's start does. */
    private PinLockActivity open(int lockType, String pin, int offset) throws Exception {
        PasswordRecord record = new PasswordRecord();
        record.status = "1";
        record.lockType = lockType;
        record.pin = pin;
        record.passwordOffset = offset;
        record.email = "me@mail.com";
        record.phone = "5551234";
        // The record is stored before reopen() so that the lock screen launched afterwards reads
        // these settings; a null pin gives set-up mode, as setUpPinTwiceThenHomeOpens shows.
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
        return reopen();
    }

    private PinLockActivity reopen() throws Exception {
        // Starting HomeActivity is what leads to the lock screen, so the intent taken next is the
        // lock activity that launch() then builds.
        HomeActivity.start(app);
        return launch(nextStarted());
    }

    private static void type(PinLockActivity screen, String digits) {
        for (char c : digits.toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        // A single idle after all the clicks lets work posted by the last key run before the test
        // reads tips or dots.
        idle();
    }

    private static String tips(PinLockActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString();
    }

    private static boolean dot(PinLockActivity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    private String storedPin() {
        return VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1").pin;
    }

    private void assertHomeOpened(PinLockActivity screen) {
        // This consumes the next started intent, so a later nextStarted() call sees only what
        // follows it.
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setUpPinTwiceThenHomeOpens() throws Exception {
        PinLockActivity screen = open(1, null, 0);

        type(screen, "12");
        assertTrue(dot(screen, R.id.radio_1) && dot(screen, R.id.radio_2));
        assertFalse(dot(screen, R.id.radio_3));
        // Back removes the last digit, leaving "1", so the "234" typed next completes the first
        // entry as "1234".
        screen.findViewById(R.id.btn_back).performClick();
        assertFalse(dot(screen, R.id.radio_2));
        type(screen, "234");
        assertEquals(app.getString(R.string.pin_tips_again), tips(screen));
        assertFalse(dot(screen, R.id.radio_1));

        // A second entry that does not match shows the error and stores nothing, but the first
        // entry is kept: the "1234" typed next still matches it and is saved.
        type(screen, "5678");
        assertEquals(app.getString(R.string.password_error), tips(screen));
        assertNull(storedPin());

        type(screen, "1234");
        assertEquals("1234", storedPin());
        assertHomeOpened(screen);
    }

    @Test
    public void wrongPinsLockOutAfterFiveEvenAfterReopening() throws Exception {
        PinLockActivity screen = open(1, "1234", 0);
        type(screen, "0000");
        assertEquals(app.getString(R.string.password_error), tips(screen));
        // Together with the first wrong entry this makes five, and the fifth raises the lock
        // dialog, whose message is formatted with 180.
        for (int i = 0; i < 4; i++) {
            type(screen, "0000");
        }
        assertEquals(app.getString(R.string.password_error), tips(screen));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.dialog_tips_locked_app, 180), message.getText().toString());

        // While the lock holds, even the right PIN only shows account_error_lock and starts
        // nothing.
        type(screen, "1234");
        assertEquals(app.getString(R.string.account_error_lock), tips(screen));
        assertNull(nextStarted());

        // A brand-new lock screen is still locked, so the lockout state lives outside the activity
        // instance.
        screen = reopen();
        type(screen, "1234");
        assertEquals(app.getString(R.string.account_error_lock), tips(screen));
        assertNull(nextStarted());
    }

    @Test
    public void clockPinIsTheTimeAfterTheOffset() throws Exception {
        // Clock mode (lock type 2) with no PIN and an offset of 90 minutes.
        PinLockActivity screen = open(2, null, 90);
        // keeps the minute from turning between the expected value and the typing
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(500);
        }
        Calendar now = Calendar.getInstance();
        // The current time as HHmm, for example "1015" at 10:15, is rejected.
        type(screen, String.format(Locale.US, "%1$tH%1$tM", now));
        assertEquals(app.getString(R.string.password_error), tips(screen));

        // Calendar.add wraps past midnight: at 10:15 the PIN is "1145", and at 23:00 it is "0030".
        now.add(Calendar.MINUTE, 90);
        type(screen, String.format(Locale.US, "%1$tH%1$tM", now));
        assertHomeOpened(screen);
    }

    @Test
    public void intruderCameraIsGivenBackWhenTheLockCloses() throws Exception {
        // With the intruder setting on and a front camera registered, the lock screen opens
        // screen.camera.
        PreferenceUtils.putBoolean("intrud_eb", true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        PinLockActivity screen = open(1, "1234", 0);
        Camera camera = screen.camera;
        type(screen, "1234");
        assertHomeOpened(screen);
        // Destroying the lock activity must release the camera that the test captured before
        // unlocking.
        launched.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void forgotPasswordResetReloadsLockTypeAndPin() throws Exception {
        PinLockActivity screen = open(2, null, 0);
        // The dialog is filled with the email and phone that open() stored; when they match, the
        // lock is reset.
        screen.findViewById(R.id.tv_forgot_pwd).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_email)).setText("me@mail.com");
        ((EditText) dialog.findViewById(R.id.ed_phone)).setText("5551234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // After the reset the screen is in PIN set-up mode: the first entry asks again, the second
        // saves it, and lockType changes from 2 to 1.
        type(screen, "4321");
        assertEquals(app.getString(R.string.pin_tips_again), tips(screen));
        type(screen, "4321");
        assertEquals("4321", storedPin());
        assertEquals(1, VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1").lockType);
        assertHomeOpened(screen);
    }
}
