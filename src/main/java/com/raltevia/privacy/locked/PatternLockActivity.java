/*
 * Shows a pattern-drawing gate that either enrolls a new pattern or checks a drawn one against the
 * stored pattern. Enrolling means drawing the same pattern twice, after which it is saved into
 * password record "1". The listener's onComplete drives every attempt: it consults the lockout
 * first, then routes to onUnlockSuccess or onUnlockFailure. Each failure raises failCount, and the
 * fifth one persists a three-minute deadline under "unlock_time" so restoreLockState can rebuild
 * the lockout on the next launch. When the "intrud_eb" preference is on, a front camera preview is
 * opened and each failure autofocuses and saves a still into the intruder directory.
 */
package com.raltevia.privacy.locked;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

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
import java.util.List;

/**
 * 图案
 */
public class PatternLockActivity extends BaseActivity {

    public PatternLockView patternLockView;
    public TextView tipsView;
    //登录验证失败次数记录
    public int failCount = 0;
    /**
     * Absolute wall-clock milliseconds until which attempts are refused; loaded from "unlock_time"
     * in onCreate and only consulted while failCount is five or more.
     */
    public long lockUntil;
    /**
     * At most one lock dialog is tracked; showLockedDialog dismisses the previous one before
     * replacing it, so repeated locked attempts do not stack dialogs.
     */
    public DialogWrapper lockDialog;
    public ForgotPasswordDialog forgotDialog;
    /**
     * An empty string means nothing is enrolled, which switches onComplete into enrollment mode.
     * It is re-read from the database whenever the forgot-password dialog is dismissed.
     */
    public String savedPattern;

    /**
     * The first drawing during enrollment, held until a second drawing confirms it; empty or null
     * means no first drawing has been made yet.
     */
    public String pendingPattern;
    /**
     * Front camera, non-null only after initCamera has opened one; released in onDestroy.
     */
    public Camera camera;
    public FrameLayout cameraFrame;
    /**
     * Read from the "goHome" extra; when true, a successful unlock also launches HomeActivity
     * before finishing.
     */
    public boolean goHome;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pattern;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    /**
     * NEW_TASK is added for non-Activity contexts, because starting an activity from them requires
     * a task to put it in.
     */
    public static void start(Context context, boolean goHome) {
        Intent intent = new Intent(context, PatternLockActivity.class);
        intent.putExtra("goHome", goHome);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }

        @Override
        public void onStarted() {
            getTipsView().setText(R.string.pattern_tips);
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {

        }

        // The lockout check runs before the drawing is even converted, so during a lockout every
        // drawing is rejected without touching failCount. Example: failCount 5 and lockUntil 90 s
        // ahead gives remain 90, a shake, and a dialog showing 90 seconds.
        @Override
        public void onComplete(List<PatternLockView.Dot> listPattern) {
            long remain = computeRemainingLock();
            if (remain > 0) {
                showTip(R.string.account_error_lock);
                applyLock(remain);
                return;
            }

            // An encoded string of three characters or fewer is cleared and rejected with a toast
            // in the else branch, and it does not count toward the five-failure lockout.
            String pattern = PatternLockUtils.patternToString(getPatternView(), listPattern);
            // 检查当前图案是否满足字符串数组的条件
            if (pattern.length() > 3) {
                // The first drawing is stashed and the view cleared for a repeat. A matching
                // second drawing becomes savedPattern and unlocks. A mismatch counts as a failure
                // but leaves pendingPattern set, so the next drawing is still compared against
                // that first one.
                if (TextUtils.isEmpty(savedPattern)) {
                    if (TextUtils.isEmpty(pendingPattern)) {
                        pendingPattern = pattern;
                        getPatternView().clearPattern();
                        getTipsView().setText(R.string.pattern_tips_again);
                    } else if (pendingPattern.equalsIgnoreCase(pattern)) {
                        savedPattern = pendingPattern;
                        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
                        // A new record gets status "1" along with the pattern; for an existing
                        // record only the pattern field is replaced on the loaded object before
                        // the update.
                        if (record == null) {
                            record = new PasswordRecord();
                            record.status = "1";
                            record.pattern = savedPattern;
                            VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
                        } else {
                            record.pattern = savedPattern;
                            VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
                        }
                        onUnlockSuccess();
                    } else {
                        onUnlockFailure();
                    }
                } else {
                    // The comparison ignores case, the same rule as the enrollment match.
                    if (savedPattern.equalsIgnoreCase(pattern)) {
                        onUnlockSuccess();
                    } else {
                        onUnlockFailure();
                    }
                }
            } else {
                getPatternView().clearPattern();
                Toast.makeText(PatternLockActivity.this, R.string.password_length_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Does nothing until the fifth failure. At that point the deadline is set to 180,000 ms from
     * now and persisted, so reopening the activity still honours the lock.
     */
    public final void startLockTimer() {
        if (failCount < 5) return;
        lockUntil = System.currentTimeMillis() + 3 * 60 * 1000L;
        PreferenceUtils.putLong("unlock_time", lockUntil);
        showLockedDialog(3*60);
    }

    private  void showTip(int resId) {
        showTipAndShake(resId);
    }

    /**
     * remainSeconds is in whole seconds, as computeRemainingLock returns, not milliseconds.
     */
    private  void applyLock(long remainSeconds) {
        showLockedDialog(remainSeconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goHome = getIntent().getBooleanExtra("goHome", false);
        patternLockView = findViewById(R.id.pattern_lock_view);
        patternLockView.addPatternLockListener(patternListener);
        tipsView = findViewById(R.id.tv_tips);
        // A missing record or empty pattern becomes an empty string rather than null, which the
        // isEmpty checks in onComplete rely on.
        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
        if (record == null || TextUtils.isEmpty(record.pattern)) {
            savedPattern = "";
        } else {
            savedPattern = record.pattern;
        }
        // This must come before restoreLockState, which derives failCount solely from this
        // deadline.
        lockUntil = PreferenceUtils.getLong("unlock_time", 0);
        restoreLockState();
        // The dialog may change the stored pattern, so on dismiss savedPattern is reloaded from
        // record "1"; pendingPattern is left as it was.
        findViewById(R.id.tv_forgot_pwd).setOnClickListener(v -> {
            forgotDialog = new ForgotPasswordDialog(PatternLockActivity.this);
            forgotDialog.setCancelable(false);
            forgotDialog.setOnDismissListener(dialog -> {
                PasswordRecord currentRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
                savedPattern = currentRecord == null || TextUtils.isEmpty(currentRecord.pattern) ? "" : currentRecord.pattern;
            });
        });
        findViewById(R.id.iv_feedback).setOnClickListener(v -> {
            FeedbackDialog feedbackDialog = new FeedbackDialog(this);
            feedbackDialog.setCancelable(false);
        });
        cameraFrame = findViewById(R.id.camera_frame);
        // This opens the camera only when the intruder preference is enabled; captureIntruder
        // calls initCamera again later if no camera is open.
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

    
    private  void onUnlockSuccess() {
        exitAfterUnlock();
    }

    private  TextView getTipsView() {
        return tipsView;
    }


    /**
     * Rebuilds failCount from the persisted deadline alone: a future deadline forces it to five so
     * computeRemainingLock reports the lock, and a past or zero deadline clears it. Partial
     * failures are not persisted, so three misses before a restart start over at zero.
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


    private  void onUnlockFailure() {
        onWrongPattern();
    }

    /**
     * Returns the whole seconds left, truncated, or -1 when not locked. Expiry is detected lazily
     * here: an elapsed deadline resets failCount to 0, so five fresh failures are needed again.
     * Example: 2,500 ms left gives 2; 400 ms left gives 0, which callers treat as unlocked because
     * they test remain > 0.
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
     * The counter is incremented before startLockTimer so that the fifth miss itself starts the
     * lock; a photo attempt follows every miss.
     */
    public final void onWrongPattern() {
        showTipAndShake(R.string.password_error);
        failCount++;
        startLockTimer();
        captureIntruder();
    }

    private  PatternLockView getPatternView() {
        return patternLockView;
    }

    /**
     * Produces a 15-pixel horizontal jitter; CycleInterpolator repeats the back-and-forth the
     * given number of cycles within the 200 ms duration.
     */
    public Animation createShakeAnimation(int cycles) {
        TranslateAnimation shake = new TranslateAnimation(0, 15, 0, 0);
        shake.setInterpolator(new CycleInterpolator(cycles));
        shake.setDuration(200);
        return shake;
    }

    /**
     * Puts the drawn pattern into the library's WRONG mode and shakes the tip text; the drawing
     * itself is not cleared here.
     */
    public final void showTipAndShake(int resId) {
        tipsView.setText(resId);
        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        tipsView.setAnimation(createShakeAnimation(2));
    }


    /**
     * The remaining seconds are formatted into dialog_tips_locked_app, and the new non-cancelable
     * TipDialog is kept so the next call can dismiss it.
     */
    public final void showLockedDialog(long remainSeconds) {
        if (lockDialog != null) lockDialog.dismiss();
        TipDialog d = new TipDialog(PatternLockActivity.this, getString(R.string.dialog_tips_locked_app, remainSeconds));
        lockDialog = d;
        d.setCancelable(false);
    }


    /**
     * HomeActivity is started before finish only when goHome is set; otherwise the screen just
     * closes and reveals whatever launched it.
     */
    public final void exitAfterUnlock() {

        if (goHome) {
            HomeActivity.startAfterUnlock(this);
        }
        finish();
    }


    /**
     * Runs only when the "intrud_eb" preference is true. It scans every camera and opens the
     * front-facing one, attaches a CameraPreview to cameraFrame, and sets JPEG format, an 800x400
     * preview size and auto focus on the Parameters object it reads.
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
     * Tries initCamera again each time, so enabling the preference after launch still takes
     * effect, and returns quietly when no camera could be opened. A picture is taken only when
     * autofocus reports success, and it is handed to pictureCallback.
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
        // the capture time in milliseconds with no extension; write failures are only logged.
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
