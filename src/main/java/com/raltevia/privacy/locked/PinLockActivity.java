/*
 * Takes a four-digit PIN from an on-screen keypad and either enrolls it, by having it entered
 * twice and saving it into password record "1", or checks it against the expected PIN. Key presses
 * append to the input buffer, and updateDots ticks one of four indicators per digit and calls
 * checkPin on the fourth. With lockType 2 the expected PIN is not the stored one but the current
 * time as HHmm, shifted by the record's passwordOffset minutes. Five misses persist a three-minute
 * deadline under "unlock_time", and each miss can photograph the user with the front camera into
 * the intruder directory.
 */
package com.raltevia.privacy.locked;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.DialogWrapper;
import app.camera.CameraPreview;
import app.dialogs.FeedbackDialog;
import app.dialogs.ForgotPasswordDialog;
import app.dialogs.TipDialog;
import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;
import app.vault.storage.VaultPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class PinLockActivity extends BaseActivity implements View.OnClickListener {

    public TextView tipsView;//提示
    /**
     * Holds the digits typed so far, at most four. Its length indexes dots, so dots[length - 1] is
     * the newest filled indicator.
     */
    public StringBuffer input = new StringBuffer();
    /**
     * Four indicators, one per PIN position, filled by bindViews in layout order.
     */
    public RadioButton[] dots;

    /**
     * Taken from the "lockType" extra, defaulting to 1; the value 2 makes checkPin use the
     * time-derived PIN. It is replaced from the record after a forgot-password reset.
     */
    public int lockType;

    /**
     * The first entry during enrollment, kept until a second entry confirms or misses it.
     */
    public String pendingPin;

    public int failCount = 0;
    public long lockUntil;
    public DialogWrapper lockDialog;
    public ForgotPasswordDialog forgotDialog;
    /**
     * An empty value means no PIN is enrolled. With lockType 2, checkPin overwrites this with the
     * time code, so it need not match the database value.
     */
    public String savedPin;

    public Camera camera;
    public FrameLayout cameraFrame;
    public boolean goHome;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pin;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    /**
     * NEW_TASK is required when the caller is not an Activity; lockType and goHome travel as
     * extras and are read back in onCreate.
     */
    public static void start(Context context, int lockType, boolean goHome) {
        Intent intent = new Intent(context, PinLockActivity.class);
        intent.putExtra("lockType", lockType);
        intent.putExtra("goHome", goHome);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fires only from the fifth failure on: the deadline becomes 180,000 ms from now, is
     * persisted, and the dialog shows the full 180 seconds.
     */
    public final void startLockTimer() {
        if (failCount < 5) return;
        lockUntil = System.currentTimeMillis() + 3 * 60 * 1000L;
        PreferenceUtils.putLong("unlock_time", lockUntil);
        showLockedDialog(180);
    }


    /**
     * Runs after every key press. Only the newest indicator is set, because earlier ones were set
     * on earlier presses; after a back press, the shortened length points at an already-checked
     * slot, so this is a no-op. Example: pressing 7, 3, 9, 1 checks dots 0 to 3, and the fourth
     * press calls checkPin("7391").
     */
    public final void updateDots() {
        int len = input.length();
        if (len > 4) {
            return;
        }
        if (len <= 0) {
            return;
        }
        dots[len - 1].setChecked(true);
        if (len == 4) {
            checkPin(input.toString());
        }
    }

    /**
     * Empties the buffer and unchecks all four indicators; it runs through showTip after any
     * rejected entry and directly after the first enrollment entry.
     */
    public final void clearInput() {
        input.setLength(0);
        for (RadioButton dot : dots) {
            dot.setChecked(false);
        }
    }

    /**
     * After the removal, the new length is the index of the freed slot; going from three digits to
     * two unchecks dots[2].
     */
    public final void deleteLastDigit() {
        if (input.length() <= 0) {
            return;
        }
        input.deleteCharAt(input.length() - 1);
        dots[input.length()].setChecked(false);
    }


    /**
     * A tip always discards the typed digits first, so a wrong or locked-out entry leaves an empty
     * keypad for the next try.
     */
    public final void showTip(int resId) {
        clearInput();
        tipsView.setText(resId);
        tipsView.setAnimation(createShakeAnimation(2));
    }

    /**
     * Must run before restoreLockState and before any key press, since every digit path indexes
     * dots.
     */
    public final void bindViews() {
        tipsView = findViewById(R.id.tv_tips);
        dots = new RadioButton[4];
        dots[0] = findViewById(R.id.radio_1);
        dots[1] = findViewById(R.id.radio_2);
        dots[2] = findViewById(R.id.radio_3);
        dots[3] = findViewById(R.id.radio_4);
        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_3).setOnClickListener(this);
        findViewById(R.id.btn_4).setOnClickListener(this);
        findViewById(R.id.btn_5).setOnClickListener(this);
        findViewById(R.id.btn_6).setOnClickListener(this);
        findViewById(R.id.btn_7).setOnClickListener(this);
        findViewById(R.id.btn_8).setOnClickListener(this);
        findViewById(R.id.btn_9).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to lockType 1, the ordinary stored-PIN mode.
        lockType = getIntent().getIntExtra("lockType", 1);
        goHome = getIntent().getBooleanExtra("goHome", false);
        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
        if (record == null || TextUtils.isEmpty(record.pin)) {
            savedPin = "";
        } else {
            savedPin = record.pin;
        }
        // Loaded before restoreLockState, which derives failCount solely from this deadline.
        lockUntil = PreferenceUtils.getLong("unlock_time", 0);
        bindViews();
        restoreLockState();
        // On dismiss, the lock type and PIN are re-read from record "1" and pendingPin is cleared,
        // so a half-finished enrollment starts over.
        findViewById(R.id.tv_forgot_pwd).setOnClickListener(v -> {
            forgotDialog = new ForgotPasswordDialog(PinLockActivity.this);
            forgotDialog.setCancelable(false);
            forgotDialog.setOnDismissListener(dialog -> {
                PasswordRecord currentRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
                lockType = currentRecord.lockType;
                savedPin = TextUtils.isEmpty(currentRecord.pin) ? "" : currentRecord.pin;
                pendingPin = "";
                tipsView.setText(R.string.pin_title);
            });
        });
        findViewById(R.id.iv_feedback).setOnClickListener(v -> {
            FeedbackDialog feedbackDialog = new FeedbackDialog(this);
            feedbackDialog.setCancelable(false);
        });
        cameraFrame = findViewById(R.id.camera_frame);
        // The camera opens here only when the intruder preference is on; captureIntruder calls
        // initCamera again later if no camera is open.
        initCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the camera opened in onCreate is given back for other apps
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * A future deadline forces failCount to five so the lock is reported on the first entry; a
     * past or zero deadline resets it, and partial miss counts never survive a restart.
     */
    public final void restoreLockState() {
        long now = System.currentTimeMillis();
        long remain = lockUntil - now;
        if (remain <= 0) {
            failCount = 0;
        } else {
            failCount = 5;
        }
    }

    /**
     * Caps the buffer at four digits; onClick already ignores presses once the buffer is full, so
     * this is a second guard.
     */
    public final void appendDigit(char d) {
        if (input.length() >= 4) return;
        input.append(d);
    }

    /**
     * Increments the counter before startLockTimer, so the fifth miss itself starts the lock; a
     * photo attempt follows every miss.
     */
    public final void onWrongPin() {
        showTip(R.string.password_error);
        failCount++;
        startLockTimer();
        captureIntruder();
    }

    /**
     * Returns the whole seconds left, truncated, or -1 when not locked. An elapsed deadline resets
     * failCount to 0 here. Example: 61,900 ms left gives 61, and under 1,000 ms gives 0, which
     * checkPin treats as unlocked.
     */
    public final long computeRemainingLock() {
        if (failCount < 5) return -1L;
        long now = System.currentTimeMillis();
        long remain = lockUntil - now;
        if (remain <= 0L) {
            failCount = 0;
            return -1L;
        } else {
            return remain / 1000L;
        }
    }

    /**
     * Once four digits are typed, every key including back is ignored; checkPin always either
     * clears the buffer through showTip or clearInput, or finishes the activity.
     */
    @Override
    public void onClick(View v) {
        if (input.length() >= 4) return;
        switch (v.getId()) {
            case R.id.btn_0:
                appendDigit('0');
                break;
            case R.id.btn_1:
                appendDigit('1');
                break;
            case R.id.btn_2:
                appendDigit('2');
                break;
            case R.id.btn_3:
                appendDigit('3');
                break;
            case R.id.btn_4:
                appendDigit('4');
                break;
            case R.id.btn_5:
                appendDigit('5');
                break;
            case R.id.btn_6:
                appendDigit('6');
                break;
            case R.id.btn_7:
                appendDigit('7');
                break;
            case R.id.btn_8:
                appendDigit('8');
                break;
            case R.id.btn_9:
                appendDigit('9');
                break;
            case R.id.btn_back:
                deleteLastDigit();
                break;
            default:
                break;
        }
        updateDots();
    }

    /**
     * For lockType 2 the expected code is rebuilt from the clock on each attempt: at 23:50 with
     * passwordOffset 20 the calendar moves to 00:10 and savedPin becomes "0010". Offsets of zero
     * or less are ignored. Because savedPin is never empty in this mode, enrollment is skipped.
     * The lockout check runs after this but before any comparison.
     */
    public final void checkPin(String pin) {
        if (lockType == 2) {
            // 时间密码：当前时间（加偏移分钟）的 HHmm
            Calendar cal = Calendar.getInstance();
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
            int offsetMinutes = record == null ? 0 : record.passwordOffset;
            if (offsetMinutes > 0) {
                cal.add(Calendar.MINUTE, offsetMinutes);
            }
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);
            savedPin = String.format(Locale.getDefault(), "%02d", hours) + String.format(Locale.getDefault(), "%02d", minutes);

        }

        long remain = computeRemainingLock();
        if (remain > 0) {
            showTip(R.string.account_error_lock);
            showLockedDialog(remain);
            return;
        }
        // The first entry is stashed and the keypad reset. A matching second entry is saved into
        // record "1" and unlocks. A mismatch counts as a failure but keeps pendingPin, so the next
        // entry is still compared against it.
        if (TextUtils.isEmpty(savedPin)) {
            if (TextUtils.isEmpty(pendingPin)) {
                pendingPin = pin;
                clearInput();
                tipsView.setText(R.string.pin_tips_again);
            } else if (pendingPin.equalsIgnoreCase(pin)) {
                savedPin = pendingPin;
                PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
                // A new record gets status "1" with the PIN; for an existing record only the pin
                // field is replaced on the loaded object before the update.
                if (record == null) {
                    record = new PasswordRecord();
                    record.status = "1";
                    record.pin = savedPin;
                    VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
                } else {
                    record.pin = savedPin;
                    VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
                }
                exitAfterUnlock();
            } else {
                onWrongPin();
            }
        } else {
            if (savedPin.equalsIgnoreCase(pin)) {
                exitAfterUnlock();
            } else {
                onWrongPin();
            }
        }
    }


    /**
     * A 15-pixel horizontal jitter, repeated for the given number of cycles within 200 ms.
     */
    public Animation createShakeAnimation(int cycles) {
        TranslateAnimation shake = new TranslateAnimation(0, 15, 0, 0);
        shake.setInterpolator(new CycleInterpolator(cycles));
        shake.setDuration(200);
        return shake;
    }


    /**
     * The previous dialog is dismissed first, and the new non-cancelable TipDialog, showing
     * remainSeconds, is kept for the next replacement.
     */
    public final void showLockedDialog(long remainSeconds) {
        if (lockDialog != null) lockDialog.dismiss();
        TipDialog d = new TipDialog(PinLockActivity.this, getString(R.string.dialog_tips_locked_app, remainSeconds));
        lockDialog = d;
        d.setCancelable(false);
    }


    /**
     * HomeActivity is started only when goHome was requested; either way this screen finishes.
     */
    public final void exitAfterUnlock() {

        if (goHome) {
            HomeActivity.startAfterUnlock(this);
        }
        finish();
    }


    /**
     * Runs only when "intrud_eb" is true. It opens the front-facing camera, attaches a
     * CameraPreview to cameraFrame, and sets JPEG format, an 800x400 preview size and auto focus
     * on the Parameters object it reads.
     */
    public final void initCamera() {
        if (!PreferenceUtils.getBoolean("intrud_eb", false)) {
            return;
        }
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(camIdx); // 打开当前选中的摄像头
            }
        }
        // 没有前置摄像头
        if (camera == null) {
            return;
        }

        // 显示预览
        CameraPreview cameraPreview = new CameraPreview(this, camera);
        cameraFrame.addView(cameraPreview);
        Camera.Parameters parameters = camera.getParameters(); // 获取各项参数
        parameters.setPictureFormat(ImageFormat.JPEG); // 设置图片格式
        parameters.setPreviewSize(800, 400); // 设置预览大小
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Calls initCamera again when no camera is open and returns quietly if that still fails; the
     * picture is taken only after autofocus reports success.
     */
    public final void captureIntruder() {
        if (camera == null) {
            initCamera();
        }
        if (camera == null) {
            return;
        }
        Camera.AutoFocusCallback autoFocusCallback = (success, focusedCamera) -> {
            if (success) {
                camera.takePicture(null, null, pictureCallback);
            }
        };
        camera.autoFocus(autoFocusCallback);

    }

    // 得到照相后的数据
    public Camera.PictureCallback pictureCallback = (data, camera) -> {
        // Each image goes into the intruder directory, which is created on demand, and is named by
        // the capture time in milliseconds; write failures are only logged.
        File pictureFile = VaultPaths.getIntruderDir(this);
        if (!pictureFile.exists()) {
            pictureFile.mkdirs();
        }
        File datafile = new File(pictureFile, System.currentTimeMillis() + "");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(datafile);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // taking the picture stopped the preview, which the next picture needs
        camera.startPreview();
    };

}
