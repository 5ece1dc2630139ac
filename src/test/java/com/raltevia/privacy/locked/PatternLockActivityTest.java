/*
 * Tests of the pattern lock screen. They cover unlocking to home or just closing, refusing short
 * patterns, and a lockout after five wrong patterns that survives reopening. They also cover
 * resetting through the stored recovery email and phone, and the feedback mail carrying an encoded
 * record. store writes the record before open starts the lock screen through HomeActivity.start.
 */
package com.raltevia.privacy.locked;

import static com.raltevia.privacy.locked.FirstStartTest.draw;
import static com.raltevia.privacy.locked.FirstStartTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class PatternLockActivityTest extends AppTest {

    void store(String pattern, String email, String phone) {
        PasswordRecord record = new PasswordRecord();
        record.status = "1";
        record.pattern = pattern;
        record.email = email;
        record.phone = phone;
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
    }

    /** Opens the lock screen as the app's start does. */
    PatternLockActivity open() throws Exception {
        HomeActivity.start(app);
        return launch(nextStarted());
    }

    String tips(PatternLockActivity lock) {
        return lock.tipsView.getText().toString();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void rightPatternOpensHomeOrJustClosesFromSettings() throws Exception {
        store("0125", null, null);
        PatternLockActivity lock = open();
        draw(lock, 0, 1, 2, 5);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        // Started with false, a right pattern closes the lock without starting home.
        PatternLockActivity.start(app, false);
        lock = launch(nextStarted());
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void shortAndWrongPatternsLockOutAcrossReopening() throws Exception {
        store("0125", null, null);
        PatternLockActivity lock = open();
        // Three dots are too few: a toast shows and the drawn pattern is cleared.
        draw(lock, 0, 1, 2);
        assertEquals(app.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
        assertTrue(lock.patternLockView.pattern.isEmpty());
        // Each of five wrong patterns shows password_error with view mode 2. No dialog appears
        // before the fifth.
        for (int i = 1; i <= 5; i++) {
            assertNull(ShadowDialog.getLatestDialog());
            draw(lock, 3, 4, 5, 8);
            assertEquals(app.getString(R.string.password_error), tips(lock));
            assertEquals(2, lock.patternLockView.viewMode);
        }
        // The fifth failure opens the lockout dialog, formatted with 180.
        assertEquals(app.getString(R.string.dialog_tips_locked_app, 180), message(ShadowDialog.getLatestDialog()));

        draw(lock, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.account_error_lock), tips(lock));
        // During lockout even the right pattern is refused. The dialog's number counts down, so
        // the check accepts 170 to 189 between non-digits instead of an exact value.
        assertTrue(message(ShadowDialog.getLatestDialog()).matches("\\D+1[78]\\d\\D+"));
        assertFalse(lock.isFinishing());

        // The lockout outlives the activity: a new lock screen still refuses and starts nothing.
        lock = open();
        draw(lock, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.account_error_lock), tips(lock));
        assertNull(nextStarted());
    }

    AlertDialog forgot(PatternLockActivity lock, String email, String phone) {
        lock.findViewById(R.id.tv_forgot_pwd).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ed_email)).setText(email);
        ((TextView) dialog.findViewById(R.id.ed_phone)).setText(phone);
        // The positive button submits both fields; the idle lets the check and its toast run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void forgotPasswordResetsOnlyWithTheStoredRecoveryData() throws Exception {
        store("0125", "me@example.com", "1234567");
        PatternLockActivity lock = open();
        String error = app.getString(R.string.dialog_forgot_pwd_error);
        // An empty email, an empty phone and a wrong phone each give the error and leave the
        // pattern unchanged.
        forgot(lock, "", "1234567");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        forgot(lock, "me@example.com", "");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        forgot(lock, "me@example.com", "7654321");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals("0125", record().pattern);

        forgot(lock, "me@example.com", "1234567");
        assertEquals(app.getString(R.string.dialog_forgot_pwd_reset), ShadowToast.getTextOfLatestToast());
        // The right pair resets the pattern to an empty string. Drawing a new pattern twice then
        // stores it and opens home.
        assertEquals("", record().pattern);
        draw(lock, 3, 4, 5, 8);
        draw(lock, 3, 4, 5, 8);
        assertEquals("3458", record().pattern);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // No recovery data stored: no answer resets.
        PasswordRecord record = record();
        record.email = null;
        record.phone = null;
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
        // With both recovery fields null, any answer is refused and the pattern stays.
        forgot(open(), "x@y.z", "111111");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals("3458", record().pattern);
    }

    @Test
    public void feedbackSendsMessageWithEncodedRecord() throws Exception {
        store("0125", null, null);
        PatternLockActivity lock = open();
        lock.findViewById(R.id.iv_feedback).performClick();
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Submitting an empty message leaves the same feedback dialog as the latest one, so
        // nothing is sent.
        assertSame(feedback, ShadowDialog.getLatestDialog());

        lock.findViewById(R.id.iv_feedback).performClick();
        feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) feedback.findViewById(R.id.ed_message)).setText("It hangs");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String[] lines = mail.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("It hangs", lines[0]);
        byte[] data = Base64.decode(lines[2], Base64.DEFAULT);
        byte[] key = ("1.0.2_9 " + Build.DEVICE).getBytes();
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        assertEquals(record().toString(), new String(data));
        // The message dialog is closed once the mail has been started.
        assertFalse(message.isShowing());
    }
}
