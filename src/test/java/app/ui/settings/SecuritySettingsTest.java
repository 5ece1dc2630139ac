/*
 * Robolectric tests of SecurityActivity, reached from home's menu with a pattern-locked record
 * stored in the vault database. Helpers find a settings row by its title, read its extra-info
 * text, and run an edit dialog through to confirmation. record() reloads the stored record from
 * the DAO, so each check sees what was actually written. Tests cover switching the lock type to
 * PIN, validation of offset, email and phone edits, and the screen-off and shake switches that
 * close the screen.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.PinLockActivity;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.security.SecurityActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class SecuritySettingsTest extends AppTest {

    /** A user with a pattern lock opens the security settings from home's menu. */
    private SecurityActivity openFromHome() throws Exception {
        PasswordRecord record = new PasswordRecord();
        // record() later looks this row up by "1", the value set here in status.
        record.status = "1";
        record.pattern = "0124";
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        home.toolbar.getMenu().performIdentifierAction(R.id.action_security, 0);
        SecurityActivity screen = launch(nextStarted());
        // The menu action starts exactly one screen; the null check proves nothing else was
        // queued.
        assertNull(nextStarted());
        return screen;
    }

    /** The row of the settings list with this title. */
    private View row(SecurityActivity screen, int titleRes) {
        ViewGroup settings = screen.findViewById(R.id.settings);
        // Relies on the settings container's first child holding the list as its own first child.
        // Any change to that nesting breaks the lookup.
        ViewGroup list = (ViewGroup) ((ViewGroup) settings.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must have an android.R.id.title view, or getText is called on null.
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title.getText().toString().equals(app.getString(titleRes))) {
                return list.getChildAt(i);
            }
        }
        // Fails with the resolved title, so the report names the missing row.
        throw new AssertionError("no row " + app.getString(titleRes));
    }

    private static String moreInfo(View row) {
        return ((TextView) row.findViewById(R.id.tv_more_info)).getText().toString();
    }

    /** Taps an edit row, checks the text it shows first, enters text and confirms. */
    private void edit(View row, String shown, String entered) {
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(android.R.id.edit);
        // The field must already show the stored value before the new text replaces it.
        assertEquals(shown, text.getText().toString());
        text.setText(entered);
        // The positive button submits whatever was typed, valid or not. The idle lets the save and
        // any toast run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private PasswordRecord record() {
        return VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
    }

    @Test
    public void choosingPinStoresItAndOpensPinSetUp() throws Exception {
        SecurityActivity screen = openFromHome();
        View lockRow = row(screen, R.string.setting_lock_type);
        assertEquals(app.getString(R.string.setting_lock_type_pattern), moreInfo(lockRow));

        lockRow.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_pin).performClick();
        // Choosing the PIN radio button stores lockType 1 at once, before the dialog is confirmed.
        assertEquals(1, record().lockType);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.setting_lock_type_pin), moreInfo(lockRow));

        PinLockActivity pin = launch(nextStarted());
        // Eight taps on 7: the first four enter the PIN and the next four confirm it. After that,
        // "7777" is stored and the PIN screen finishes without starting another.
        for (int i = 0; i < 8; i++) {
            pin.findViewById(R.id.btn_7).performClick();
        }
        assertEquals("7777", record().pin);
        assertTrue(pin.isFinishing());
        assertNull(nextStarted());

        // The toolbar's home item finishes the settings screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void offsetAndRecoveryRowsStoreOnlyValidValues() throws Exception {
        SecurityActivity screen = openFromHome();
        PasswordRecord stored = record();
        // These values are written straight to the database after the screen opened. The
        // shown-text checks below prove each dialog reads the stored value when it opens.
        stored.passwordOffset = 30;
        stored.email = "old@mail.com";
        stored.phone = "5551234";
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(stored);

        View offset = row(screen, R.string.label_offset);
        // A decimal offset is refused, and the stored 30 stays.
        edit(offset, "30", "1.5");
        assertEquals(30, record().passwordOffset);
        edit(offset, "30", "45");
        assertEquals(45, record().passwordOffset);
        // A whole number is saved and also becomes the row's summary.
        assertEquals("45", ((TextView) offset.findViewById(android.R.id.summary)).getText().toString());

        View email = row(screen, R.string.setting_recovery_email);
        // Text that is not an address is refused with email_error, and the stored email is left as
        // it was.
        edit(email, "old@mail.com", "not-an-address");
        assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        assertEquals("old@mail.com", record().email);
        edit(email, "old@mail.com", "me@mail.com");
        assertEquals("me@mail.com", record().email);

        View phone = row(screen, R.string.setting_recovery_phone);
        // A four-digit number is refused with phone_error; the ten-digit one below is stored.
        edit(phone, "5551234", "1234");
        assertEquals(app.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals("5551234", record().phone);
        edit(phone, "5551234", "2015550123");
        assertEquals("2015550123", record().phone);
    }

    @Test
    public void screenOffAndShakeCloseTheScreensOnceOn() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the screen opens, so the screen can find it when
        // it starts listening.
        shadowOf(sensors).addSensor(accelerometer);

        SecurityActivity screen = openFromHome();
        View screenOff = row(screen, R.string.setting_screen_close);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // With the switch off, a screen-off broadcast leaves the screen open.
        assertFalse(screen.isFinishing());
        // Checking the row stores setting_screen_close as true, and after that the same broadcast
        // finishes the screen.
        screenOff.performClick();
        assertTrue(((Checkable) screenOff.findViewById(android.R.id.checkbox)).isChecked());
        assertTrue(PreferenceUtils.getBoolean("setting_screen_close", false));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(screen.isFinishing());

        // A fresh instance is needed because the first one is finishing.
        screen = launch(new Intent(app, SecurityActivity.class));
        row(screen, R.string.setting_shake_close).performClick();
        assertTrue(PreferenceUtils.getBoolean("setting_shake_close", false));
        // A single reading of (0, 0, -9.8) is enough to finish the screen once setting_shake_close
        // is on.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, -9.8f}).build());
        assertTrue(screen.isFinishing());
    }
}
