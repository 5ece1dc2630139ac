/*
 * Robolectric tests that drive the settings, about, alarm and note pages from HomeActivity's
 * toolbar menu. The helpers pick a menu item, find the single view showing a string resource in
 * the current page, and tap the clickable row around it. Each helper then runs pending main-thread
 * work, so the next assertion sees the result. The second test checks that the screenshot
 * preference toggles and that later screens follow it.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.prefs.PreferenceUtils;
import app.settings.AboutPreferenceFragment;

public class AppSettingsTest extends AppTest {

    private static void menu(HomeActivity home, int id) {
        // performIdentifierAction runs the item's handler as a tap would. The idle that follows
        // lets the posted page change finish before home.page is read.
        home.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The view showing this text (as the user reads it) in the page home shows. */
    private static View shown(HomeActivity home, int text) {
        ArrayList<View> found = new ArrayList<>();
        home.page.getView().findViewsWithText(found, home.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Matching is on visible text. This fails the test if the string is on the page zero times
        // or more than once.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Taps the preference row titled with this text. */
    private static void tap(HomeActivity home, int title) {
        View row = shown(home, title);
        // Climbs from the text to the nearest ancestor with a click listener, which is the
        // preference row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static boolean secure(Activity screen) {
        // A set FLAG_SECURE bit means the window blocks screenshots.
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void settingsAboutAlarmAndNoteFromHome() throws Exception {
        HomeActivity home = openHome(null);
        menu(home, R.id.action_settings);
        assertTrue(home.page instanceof SettingsFragment);
        tap(home, R.string.rate_title);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_alarm_dialog), ((TextView) message.findViewById(R.id.tv_message)).getText().toString());
        message.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        tap(home, R.string.label_follow);
        Intent follow = nextStarted();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertTrue(follow.getDataString().startsWith("http"));

        menu(home, R.id.action_about);
        assertTrue(home.page instanceof AboutPreferenceFragment);
        shown(home, R.string.label_version);
        shown(home, R.string.label_about_summary);

        menu(home, R.id.action_alarm);
        TextView alarm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // The alarm dialog's text is the four strings in order, joined by blank lines.
        assertEquals(home.getString(R.string.alarm_content_1) + "\n\n" + home.getString(R.string.alarm_content_2) + "\n\n"
                + home.getString(R.string.alarm_content_3) + "\n\n" + home.getString(R.string.alarm_content_4),
                alarm.getText().toString());

        menu(home, R.id.action_note);
        assertEquals("This is note fragment", ((TextView) home.page.getView().findViewById(R.id.text_note)).getText().toString());
    }

    @Test
    public void screenshotSwitchIsStoredAndScreensHonourIt() throws Exception {
        HomeActivity home = openHome(null);
        // With no stored preference, home opens secure.
        assertTrue(secure(home));
        menu(home, R.id.action_settings);
        // Each tap toggles screenshot_pf. The first tap stores false with no toast, the second
        // stores true and shows screenshot_msg, and the third stores false again.
        tap(home, R.string.label_screenshot);
        assertFalse(PreferenceUtils.getBoolean("screenshot_pf", true));
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(home, R.string.label_screenshot);
        assertTrue(PreferenceUtils.getBoolean("screenshot_pf", false));
        assertEquals(home.getString(R.string.screenshot_msg), ShadowToast.getTextOfLatestToast());
        tap(home, R.string.label_screenshot);

        menu(home, R.id.action_search);
        // After the third tap the value is false, so a newly launched search screen opens without
        // FLAG_SECURE.
        assertFalse(secure(launch(nextStarted())));
    }
}
