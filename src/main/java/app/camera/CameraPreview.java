/*
 * Wraps a Camera that the caller has already opened in a SurfaceView. The constructor registers
 * the view as its own holder callback, so creating and destroying the surface start and stop the
 * preview, while opening and releasing the camera stay with the caller.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's live picture: the preview starts when the surface is created and stops when
 * it is destroyed.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface is attached before startPreview so that the frames appear on this view.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // a camera its owner has already released shows no picture
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            // the owner released the camera before the surface went away
            e.printStackTrace();
        }
    }
}
