/*
 * An end-to-end run of the app's first and second start under Robolectric. The launcher screen
 * leads to the agreement dialog, then the splash screen's storage request, pattern set-up, and
 * home with its recovery dialog. On the second start the pattern lock leads straight to home. The
 * static helpers are shared with PatternLockActivityTest: record reloads the password record, draw
 * feeds touches to the pattern view, find searches a view tree, and setText submits the recovery
 * dialog.
 */
package com.raltevia.privacy.locked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.raltevia.privacy.locked.agreement.ProtocolActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import app.dialogs.RecoveryEmailDialog;
import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class FirstStartTest extends AppTest {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void firstStartAgreesSetsPatternAndRecoveryThenSecondStartUnlocks() throws Exception {
        launch(launcher());
        ProtocolActivity protocol = launch(nextStarted());
        Dialog agreement = protocol.dialog;
        TextView content = agreement.findViewById(R.id.center_content);
        assertEquals(app.getString(R.string.protocol_content), content.getText().toString());
        Spanned text = (Spanned) content.getText();
        String[][] links = {{"Terms of Service", "terms.html"}, {"Privacy Policy", "privacy.html"}};
        for (String[] link : links) {
            int at = text.toString().indexOf(link[0]);
            // Taps the clickable span under the first character of each link title, and expects a
            // web screen whose url extra ends with that page.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Intent web = nextStarted();
            assertEquals("com.raltevia.privacy.locked.ui.web.WebActivity", web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").endsWith(link[1]));
        }
        // The confirm control is found by its label, searching the dialog's whole window.
        View confirm = find(agreement.getWindow().getDecorView(), v -> v instanceof TextView && app.getString(R.string.common_sure).equals(((TextView) v).getText().toString()));
        confirm.performClick();
        idle();
        // Confirming before the box is ticked keeps the dialog open, stores no agreement and
        // starts nothing.
        assertTrue(agreement.isShowing());
        assertFalse(PreferenceUtils.getBoolean("setting_privacy", false));
        assertNull(nextStarted());

        agreement.findViewById(R.id.prompt_check_box).performClick();
        confirm.performClick();
        idle();
        assertTrue(PreferenceUtils.getBoolean("setting_privacy", false));
        assertTrue(protocol.isFinishing());

        SplashActivity splash = launch(nextStarted());
        // The splash asks for both storage permissions, with the read permission second.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(STORAGE);
        // The shadow grants the permissions first, then the result is delivered by hand with
        // request code 1111.
        splash.onRequestPermissionsResult(1111, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PatternLockActivity lock = launch(nextStarted());
        // The pattern is drawn twice. The first draw asks for it again; the second stores cells 0,
        // 1, 2, 5 as "0125".
        draw(lock, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.pattern_tips_again), lock.tipsView.getText().toString());
        draw(lock, 0, 1, 2, 5);
        assertEquals("0125", record().pattern);

        HomeActivity home = launch(nextStarted());
        assertNotNull(find(home.findViewById(R.id.content), v -> v.getId() == R.id.vault_cg_tv_name && "Photos".equals(((TextView) v).getText().toString())));
        Dialog recovery = ((RecoveryEmailDialog) home.dialogHelper).dialog;
        // An email without a dotted domain gives dialog_forgot_pwd_error. A five-digit phone keeps
        // the dialog open and stores nothing. A valid pair closes the dialog and stores both
        // values.
        setText(recovery, "me@example", "1234567");
        assertEquals(app.getString(R.string.dialog_forgot_pwd_error), ShadowToast.getTextOfLatestToast());
        setText(recovery, "me@example.com", "12345");
        assertTrue(recovery.isShowing());
        assertNull(record().email);
        setText(recovery, "me@example.com", "1234567");
        assertFalse(recovery.isShowing());
        assertEquals("me@example.com", record().email);
        assertEquals("1234567", record().phone);

        // Second start: the agreement and the permissions are kept, the stored pattern unlocks.
        launch(launcher());
        lock = launch(nextStarted());
        draw(lock, 0, 1, 2, 5);
        home = launch(nextStarted());
        // On this home no dialog helper exists; the recovery data is already stored at this point.
        assertNull(home.dialogHelper);
    }

    Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks the package manager which activity answers the launcher intent. For an
        // activity-alias, targetActivity gives the real class that launch must load.
        android.content.pm.ActivityInfo alias = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        return new Intent(main).setClassName(app, alias.targetActivity != null ? alias.targetActivity : alias.name);
    }

    static PasswordRecord record() {
        return VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
    }

    static void setText(Dialog dialog, String email, String phone) {
        ((TextView) dialog.findViewById(R.id.ed_email)).setText(email);
        ((TextView) dialog.findViewById(R.id.ed_phone)).setText(phone);
        // button1 is the dialog's positive button; the idle lets validation and saving run.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Draws a pattern through the dots' cell indexes (row * 3 + column), as a finger does. */
    static void draw(PatternLockActivity activity, int... cells) {
        PatternLockView view = activity.findViewById(R.id.pattern_lock_view);
        // A view that has no size yet is given a 300 x 300 box. Otherwise every touch would land
        // on the same point.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        // Sends cells.length + 1 events 50 ms apart: DOWN on the first cell, MOVE on each later
        // cell, and UP on the last cell again.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // A cell's centre is at (2 * column + 1) / 6 and (2 * row + 1) / 6 of the size. For
            // example, cell 5 (row 1, column 2) in 300 px is at x 250, y 150.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, action, view.getWidth() * (cell % 3 * 2 + 1) / 6f, view.getHeight() * (cell / 3 * 2 + 1) / 6f, 0));
        }
        idle();
    }

    /**
     * Depth-first, testing a parent before its children; returns the first match, or null.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
