/*
 * Tests the disguise screen and the calculator it places behind the launcher icon. Ticking cbox_on
 * moves the enabled launcher alias from app_icon to an icon alias and asks for an unlock code,
 * which is saved in the password record in the same text form the calculator shows for a result.
 * launcherCalculator() follows the first launcher entry to CalculatorActivity. There, a long press
 * on equals opens HomeActivity when the result matches the code or no code is stored. With the
 * intruder setting on and a wrong result, it instead takes a photo into the intruder folder.
 */
package com.raltevia.privacy.locked.ui.disguise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.calculator.CalculatorActivity;
import com.raltevia.privacy.locked.ui.calculator.CalculatorFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import app.locker.core.util.IconAliasUtils;
import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.storage.VaultPaths;

public class DisguiseIconActivityTest extends AppTest {

    private DisguiseIconActivity disguise() throws Exception {
        openHome(null).toolbar.getMenu().performIdentifierAction(R.id.action_disguise, 0);
        return launch(nextStarted());
    }

    /**
     * An alias is a manifest component named by the package plus the alias; only an explicit
     * enabled state counts, so the default state reads as off.
     */
    private boolean on(String alias) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, "com.raltevia.privacy.locked." + alias))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** What the enabled launcher entry opens. */
    private CalculatorFragment launcherCalculator() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo alias = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        // The first launcher entry must target CalculatorActivity, which confirms that a disguise
        // alias is the enabled one.
        assertEquals(CalculatorActivity.class.getName(), alias.targetActivity);
        CalculatorActivity calculator = launch(new Intent(main).setClassName(app, alias.targetActivity));
        // The calculator's views live in a fragment inside R.id.content, found through the
        // framework fragment manager.
        return (CalculatorFragment) calculator.getFragmentManager().findFragmentById(R.id.content);
    }

    private CalculatorFragment disguisedCalculator() throws Exception {
        // Switches the aliases directly, skipping the disguise screen, so no code dialog runs and
        // the stored code is whatever openHome set.
        IconAliasUtils.switchAlias(app, DisguiseIconActivity.ALIAS_APP_ICON, DisguiseIconActivity.ALIAS_ICON);
        return launcherCalculator();
    }

    private static void press(CalculatorFragment calc, int... ids) {
        for (int id : ids) {
            calc.getView().findViewById(id).performClick();
        }
    }

    private static String shown(CalculatorFragment calc, int id) {
        return ((TextView) calc.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void disguiseAsksForCodeAndCalculatorUnlocksWithIt() throws Exception {
        DisguiseIconActivity screen = disguise();
        // Ticking shows the icon chooser and swaps app_icon for icon.
        screen.findViewById(R.id.cbox_on).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_choose_icon).getVisibility());
        assertFalse(on("app_icon"));
        assertTrue(on("icon"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_message)).setText("12");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The typed code "12" is stored as "12.0", the same text the calculator shows after 1 and
        // then 2.
        assertEquals("12.0", VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1").unlockCode);
        // A valid code raises no new dialog; the same one is only dismissed.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        assertEquals("12.0", ((EditText) screen.findViewById(R.id.ed_unlock_code)).getText().toString());

        CalculatorFragment calc = launcherCalculator();
        press(calc, R.id.btn_1, R.id.btn_2);
        assertEquals("12.0", shown(calc, R.id.tv_result));
        // A long press on equals with a matching result opens home and finishes the calculator.
        calc.getView().findViewById(R.id.btn_equal).performLongClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(calc.getActivity().isFinishing());
    }

    @Test
    public void dialogAsksUntilCodeIconsSwitchAliasUntickRestores() throws Exception {
        DisguiseIconActivity screen = disguise();
        screen.findViewById(R.id.cbox_on).performClick();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        // Dismissing the dialog without a code brings up a new one, so the screen keeps asking
        // until a code is given.
        first.dismiss();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        ((EditText) again.findViewById(R.id.ed_message)).setText("7");
        again.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();

        // Picking icon2 stores 5 under "icon_pf" and moves the enabled alias from icon to icon2.
        screen.findViewById(R.id.icon2).performClick();
        assertEquals(5, PreferenceUtils.getInt("icon_pf", 0));
        assertFalse(on("icon"));
        assertTrue(on("icon2"));

        // Unticking hides the chooser, turns app_icon back on and resets "icon_pf" to 0.
        screen.findViewById(R.id.cbox_on).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.lv_choose_icon).getVisibility());
        assertFalse(on("icon2"));
        assertTrue(on("app_icon"));
        assertEquals(0, PreferenceUtils.getInt("icon_pf", -1));

        // Ticking again while a code is already stored shows no new dialog.
        screen.findViewById(R.id.cbox_on).performClick();
        idle();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void calculatorKeysAndUnlockWithoutCode() throws Exception {
        // openHome(null) stores no unlock code, so the later long press on equals opens home
        // whatever the result is.
        openHome(null);
        CalculatorFragment calc = disguisedCalculator();
        assertEquals("0", shown(calc, R.id.tv_content));

        // left to right: 7 + 3 x 2 - 1.5 / 2
        press(calc, R.id.btn_7, R.id.btn_add, R.id.btn_3, R.id.btn_multi, R.id.btn_2, R.id.btn_sub,
                R.id.btn_1, R.id.btn_dot, R.id.btn_dot, R.id.btn_5, R.id.btn_div, R.id.btn_2);
        // The second dot in a number is ignored, and operators apply left to right rather than by
        // precedence: 7+3=10, x2=20, -1.5=18.5, /2=9.25.
        assertEquals("7+3x2-1.5/2", shown(calc, R.id.tv_content));
        assertEquals("9.25", shown(calc, R.id.tv_result));
        // Two deletes drop "2" and "/", so the result falls back to the 18.5 reached before the
        // division.
        press(calc, R.id.btn_del, R.id.btn_del);
        assertEquals("7+3x2-1.5", shown(calc, R.id.tv_content));
        assertEquals("18.5", shown(calc, R.id.tv_result));

        // m+ stores the current result in memory, shown as "m = 18.5"; mc then clears it and hides
        // the line.
        press(calc, R.id.btn_m_add);
        assertEquals(View.VISIBLE, calc.getView().findViewById(R.id.tv_m).getVisibility());
        assertEquals("m = 18.5", shown(calc, R.id.tv_m));
        press(calc, R.id.btn_mc);
        assertEquals(View.GONE, calc.getView().findViewById(R.id.tv_m).getVisibility());

        calc.getView().findViewById(R.id.btn_equal).performLongClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void intruderOnWithoutCameraStillOpens() throws Exception {
        // A code is stored and the intruder setting is on, but no camera is registered; the right
        // result must still open home.
        openHome("12.0");
        PreferenceUtils.putBoolean("intrud_eb", true);
        CalculatorFragment calc = disguisedCalculator();
        press(calc, R.id.btn_1, R.id.btn_2);
        calc.getView().findViewById(R.id.btn_equal).performLongClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongResultWithIntruderOnTakesPhoto() throws Exception {
        openHome("12.0");
        PreferenceUtils.putBoolean("intrud_eb", true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        CalculatorFragment calc = disguisedCalculator();
        press(calc, R.id.btn_5);
        // The result 5 does not match "12.0", so nothing starts.
        calc.getView().findViewById(R.id.btn_equal).performLongClick();
        assertNull(nextStarted());
        Camera camera = calc.mCamera;
        // The photo is taken only once the auto-focus callback runs, after which exactly one file
        // is in the intruder folder.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(1, VaultPaths.getIntruderDir(app).listFiles().length);
        // Destroying the calculator activity must release its camera.
        launched.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
