/*
 * Launch screen that first sends anyone without the "setting_privacy" flag to ProtocolActivity and
 * finishes. Otherwise it asks for storage read and write permissions when needed and then opens
 * HomeActivity and finishes. launchOnce, guarded by hasStarted, lets one launch attempt run per
 * visible period. A handler message after 3.5 s retries only while the window has focus, and
 * onStop cancels that message and blocks launches until onRestart re-arms them.
 */
package com.raltevia.privacy.locked;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltevia.privacy.locked.agreement.ProtocolActivity;

import app.base.BaseActivity;
import app.prefs.PreferenceUtils;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set by each launch attempt and by onStop; only onRestart clears it.
     */
    public boolean hasStarted = false;
    /**
     * Message 1001 is the delayed retry; it launches only if the window has focus, and hasStarted
     * usually turns it into a no-op.
     */
    public Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (SplashActivity.this.hasWindowFocus()) {
                launchOnce();
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 权限
     */
    public int permissionRequests = 0;

    /**
     * On API 23 and above with either storage permission missing, it requests both under code 1111
     * and returns false, leaving the next step to onRequestPermissionsResult; otherwise it returns
     * true.
     */
    public final boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionRequests++;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            wrapArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, 1111);
            return false;
        }
        return true;
    }

    public final void proceedIfPermitted() {
        if (!checkPermissions()) {
            return;
        }
        openHome();
    }

    public final void launchOnce() {
        if (hasStarted) {
            return;
        }
        hasStarted = true;
        proceedIfPermitted();
    }

    /**
     * Returning from the background clears the guard set in onStop and tries again, so a
     * permission check or a home launch follows every return.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        hasStarted = false;
        launchOnce();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Home opens whatever the user chose in the prompt; grantResults are not consulted.
        if (requestCode == 1111) {
            openHome();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceUtils.getBoolean("setting_privacy", false)) {
            ProtocolActivity.start(this);
            finish();
            return;
        }
        // The delayed retry is armed before the immediate attempt; once launchOnce has run,
        // hasStarted makes the later message do nothing.
        scheduleSplash();
        launchOnce();
    }

    /**
     * Removing any pending 1001 first keeps at most one retry queued.
     */
    public final void scheduleSplash() {
        delayHandler.removeMessages(1001);
        delayHandler.sendEmptyMessageDelayed(1001, 3500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 进入主页
     */
    public final void openHome() {

        HomeActivity.start(this);
        finish();
    }

    /**
     * Cancels the pending retry and sets hasStarted, so nothing launches while the screen is
     * hidden.
     */
    @Override
    public void onStop() {
        delayHandler.removeMessages(1001);
        hasStarted = true;
        super.onStop();
    }

    /**
     * Returns the same varargs array it is given; checkPermissions ignores the result.
     */
    @SafeVarargs
    public final <T> T[] wrapArray(T... element) {
        return element;
    }

}
