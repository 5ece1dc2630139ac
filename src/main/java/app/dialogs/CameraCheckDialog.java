/*
 * Checks, when the dialog is built, whether the front camera can be used for the intruder feature.
 * The constructor calls init, which looks up the message and frame views and then calls
 * openCamera. openCamera acts only when the "intrud_eb" preference is true: it opens a front
 * camera and attaches a preview. On any exception it turns that preference off and shows the
 * failure text through showFailure. The camera is released in every case before openCamera
 * returns.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.camera.CameraPreview;
import app.prefs.PreferenceUtils;

public class CameraCheckDialog extends DialogWrapper {
    public Camera camera;
    public FrameLayout cameraFrame;
    public TextView messageView;

    public CameraCheckDialog(final Context context) {
        super(context, context.getString(R.string.intruder_enable), R.layout.dialog_camera_check, context.getString(R.string.common_sure),
                (di, which) -> {
                }, "", null);
        init();
    }

    /**
     * Failure path: hides the preview frame, shows the error text and stores false for
     * "intrud_eb", so later openCamera calls do nothing.
     */
    public final void showFailure() {
        cameraFrame.setVisibility(View.GONE);
        messageView.setText(R.string.intruder_is_wrong);
        PreferenceUtils.putBoolean("intrud_eb", false);
    }

    public final void openCamera() {
        try {
            if (PreferenceUtils.getBoolean("intrud_eb", false)) {
                int cameraCount = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraCount; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(i);
                        // Setting i to the count ends the loop at the first front camera. If there
                        // is none, camera stays null, the later camera calls throw, and the catch
                        // turns that into showFailure.
                        i = cameraCount;
                    }
                }
                CameraPreview mPreview = new CameraPreview(dialog.getContext(), camera);
                cameraFrame.addView(mPreview);
                // 设置图片格式
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPictureFormat(ImageFormat.JPEG);
                // 设置预览的大小
                parameters.setPreviewSize(800, 400);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                messageView.setVisibility(View.VISIBLE);
                cameraFrame.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showFailure();
        } finally {
            releaseCamera();
        }
    }

    public final void init() {
        messageView = (TextView) this.dialog.findViewById(R.id.tv_message);
        cameraFrame = (FrameLayout) this.dialog.findViewById(R.id.camera_frame);
        openCamera();
    }


    /**
     * 释放摄像头资源
     */
    public final void releaseCamera() {
        // The null check lets the finally block run safely when no camera was opened. Clearing the
        // field lets a later openCamera start fresh.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
