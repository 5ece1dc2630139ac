/*
 * Shows the PrivacyDialog over an otherwise plain screen as soon as the activity is created. The
 * stored setting_privacy value then decides whether to go on to SplashActivity or to show the
 * dialog again.
 */
package com.raltevia.privacy.locked.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.SplashActivity;

import app.base.BaseActivity;
import app.dialog.PrivacyDialog;
import app.prefs.PreferenceUtils;

/**
 * The privacy agreement shown on a first start: agreeing goes on into the app, cancelling leaves
 * it.
 */
public class ProtocolActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProtocolActivity.class));
    }

    public PrivacyDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_privacy_content, null);
        dialog = new PrivacyDialog(this, getString(R.string.privacy_dialog_title), contentView);
        // Only the two buttons answer the agreement.
        dialog.setCancelable(false);
        dialog.setListener(new PrivacyDialog.Listener() {
            @Override
            public void onCancel() {
                // Cancelling finishes this screen without starting SplashActivity.
                finish();
            }

            @Override
            public void onResult(boolean checked) {
                // The dialog has stored the box as setting_privacy. With the box unticked it opens
                // again once it has closed, so the agreement stays.
                if (PreferenceUtils.getBoolean("setting_privacy", false)) {
                    SplashActivity.start(ProtocolActivity.this);
                    // finish follows the start, so the agreement screen is not left behind
                    // SplashActivity.
                    finish();
                } else {
                    // The same dialog instance and its listener are reused, so the same content
                    // view comes back.
                    getWindow().getDecorView().post(dialog::show);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from leaking when the activity goes away.
        // dialog is always set by this point, because onCreate assigns it.
        dialog.dismiss();
    }
}
