/*
 * Presents a working four-function calculator whose long-pressed equals key also serves as an
 * unlock check. Key clicks build an expression string plus a stack of earlier tokens, and every
 * click re-evaluates them strictly left to right into the result view and the memory register. A
 * long press compares the shown result with the code stored in the vault database's record "1",
 * and opens the home screen on a match. On a mismatch, and only when the "intrud_eb" preference is
 * on, the front camera opened with the view autofocuses and saves a photo to the intruder
 * directory. The camera is released when the view is destroyed or the home screen opens.
 */
package com.raltevia.privacy.locked.ui.calculator;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.raltevia.privacy.locked.HomeActivity;
import com.raltevia.privacy.locked.R;

import app.prefs.LogUtils;
import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;
import app.vault.storage.VaultPaths;

import app.camera.CameraPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CalculatorFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * contentView echoes the typed expression, resultView shows the running value that onLongClick
     * later reads back as text, and memoryView shows the register.
     */
    public TextView contentView, resultView, memoryView;

    /**
     * Holds finished tokens in entry order, alternating numbers and operators; typing 12+3 leaves
     * ["12", "+"] here with "3" still in currentOperand, and evaluateExpression reads it without
     * popping.
     */
    public Stack<String> pendingStack;

    /**
     * expression is exactly what was typed; currentOperand is the token being edited, either a
     * number string or a single operator character, and starts as "0" so the first digit replaces
     * it.
     */
    public String expression = "", currentOperand;

    /**
     * True exactly while currentOperand is an operator, so a second operator key swaps it instead
     * of stacking another one.
     */
    public boolean afterOperator;

    /**
     * Float register changed by the M+, M- and MC keys; it is not persisted.
     */
    public float memory = 0;

    /**
     * Stays null until openCamera finds a front-facing camera, and releaseCamera sets it back to
     * null.
     */
    public Camera mCamera;

    public FrameLayout cameraFrame;

    @Override
    public void onCreate(@androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pendingStack = new Stack<>();
        expression = "0";
        currentOperand = "0";
        afterOperator = false;
        contentView = view.findViewById(R.id.tv_content);
        resultView = view.findViewById(R.id.tv_result);
        memoryView = view.findViewById(R.id.tv_m);
        view.findViewById(R.id.btn_0).setOnClickListener(this);
        view.findViewById(R.id.btn_1).setOnClickListener(this);
        view.findViewById(R.id.btn_2).setOnClickListener(this);
        view.findViewById(R.id.btn_3).setOnClickListener(this);
        view.findViewById(R.id.btn_4).setOnClickListener(this);
        view.findViewById(R.id.btn_5).setOnClickListener(this);
        view.findViewById(R.id.btn_6).setOnClickListener(this);
        view.findViewById(R.id.btn_7).setOnClickListener(this);
        view.findViewById(R.id.btn_8).setOnClickListener(this);
        view.findViewById(R.id.btn_9).setOnClickListener(this);
        view.findViewById(R.id.btn_dot).setOnClickListener(this);
        view.findViewById(R.id.btn_equal).setOnClickListener(this);
        view.findViewById(R.id.btn_equal).setOnLongClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);
        view.findViewById(R.id.btn_sub).setOnClickListener(this);
        view.findViewById(R.id.btn_multi).setOnClickListener(this);
        view.findViewById(R.id.btn_div).setOnClickListener(this);
        view.findViewById(R.id.btn_mc).setOnClickListener(this);
        view.findViewById(R.id.btn_m_sub).setOnClickListener(this);
        view.findViewById(R.id.btn_m_add).setOnClickListener(this);
        view.findViewById(R.id.btn_mr).setOnClickListener(this);
        view.findViewById(R.id.btn_del).setOnClickListener(this);
        view.findViewById(R.id.btn_symbol).setOnClickListener(this);
        // Renders the starting "0" into both text views before any key is pressed.
        evaluateExpression();
        // cameraFrame must be looked up before openCamera runs, because openCamera adds the
        // preview into it.
        cameraFrame = view.findViewById(R.id.camera_frame);
        openCamera();
    }

    @Override
    public void onDestroyView() {
        // the camera opened with the view is given back for other apps
        releaseCamera();
        super.onDestroyView();
    }

    /**
     * Digit, operator, delete, dot and MC keys change state in the switch; every key, including
     * those with no case there, then falls through to a full re-evaluation. M+ and M- act after
     * that, so they use the freshly computed result: 2+3 then M+ makes memory 5.0.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_0:
                appendDigit("0");
                break;
            case R.id.btn_1:
                appendDigit("1");
                break;
            case R.id.btn_2:
                appendDigit("2");
                break;
            case R.id.btn_3:
                appendDigit("3");
                break;
            case R.id.btn_4:
                appendDigit("4");
                break;
            case R.id.btn_5:
                appendDigit("5");
                break;
            case R.id.btn_6:
                appendDigit("6");
                break;
            case R.id.btn_7:
                appendDigit("7");
                break;
            case R.id.btn_8:
                appendDigit("8");
                break;
            case R.id.btn_9:
                appendDigit("9");
                break;
            case R.id.btn_add:
                appendOperator("+");
                break;
            case R.id.btn_sub:
                appendOperator("-");
                break;
            case R.id.btn_multi:
                appendOperator("x");
                break;
            case R.id.btn_div:
                appendOperator("/");
                break;
            case R.id.btn_mc:
                memory = 0;
                break;
            case R.id.btn_del:
                deleteLast();
                break;
            case R.id.btn_dot:
                appendDecimalPoint();
                break;
        }
        float result = evaluateExpression();
        if (id == R.id.btn_m_add) {
            memory += result;
        } else if (id == R.id.btn_m_sub) {
            memory -= result;
        }
        // The memory label stays hidden while memory is exactly 0.
        updateMemoryView(memory != 0 ? View.VISIBLE : View.GONE);
    }

    // Long-pressing "=" unlocks when the shown result equals the stored code; otherwise a photo is taken
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.btn_equal) {
            String resultText = resultView.getText().toString();
            if (TextUtils.isEmpty(resultText)) {
                return false;
            }
            try {
                float shownValue = Float.parseFloat(resultText);
                // The stored code lives in the record with id "1"; with no record or an empty code
                // there is nothing to compare, so the press unlocks at once.
                PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findById("1");
                if (record == null || TextUtils.isEmpty(record.unlockCode)) {
                    closeAndReturnHome();
                    return true;
                }
                // Both sides go through Float.parseFloat, so a stored "1234" matches the shown
                // "1234.0". Any parse or lookup exception lands in the empty catch, and the press
                // returns false.
                float unlockCode = Float.parseFloat(record.unlockCode);
                if (unlockCode == shownValue) {
                    closeAndReturnHome();
                    return true;
                }
                capturePhotoSafely();
            } catch (Exception e) {

            }
        }
        // Only an unlock returns true; a mismatch or an empty result returns false, so the long
        // press is left unconsumed.
        return false;
    }

    /**
     * Operator after operator replaces the last character, so "12+" then "x" becomes "12x".
     * Otherwise the finished number is pushed and the operator becomes the current token.
     */
    public final void appendOperator(String operator) {
        if (afterOperator) {
            int length = expression.length();
            expression = expression.substring(0, length - 1);
        } else {
            afterOperator = true;
            pendingStack.push(currentOperand);
        }
        expression = expression + operator;
        currentOperand = operator;
    }

    /**
     * A lone "0" operand is replaced by the first non-zero digit, so "0" then 5 gives "5", not
     * "05", and more zeros are ignored. After an operator, the operator is pushed and the digit
     * starts a new operand.
     */
    public final void appendDigit(String digit) {
        if (!afterOperator) {
            if (currentOperand.equals("0")) {
                if (digit.equals("0")) {
                    return;
                } else {
                    currentOperand = "";
                    int length = expression.length();
                    expression = expression.substring(0, length - 1);
                }
            }
            expression = expression + digit;
            currentOperand = currentOperand + digit;
        } else {
            pendingStack.push(currentOperand);
            expression = expression + digit;
            currentOperand = digit;
            afterOperator = false;
        }
    }

    /**
     * Applies one binary step. Division by zero and any unrecognised operator both yield 0 rather
     * than infinity or NaN.
     */
    public final float applyOperator(float left, float right, String operator) {
        if (operator.equals("+")) {
            return left + right;
        } else if (operator.equals("-")) {
            return left - right;
        } else if (operator.equals("x")) {
            return left * right;
        } else if (operator.equals("/")) {
            if (right == 0) {
                return 0;
            }
            return left / right;
        }
        return 0;
    }

    /**
     * Removes one character from expression and mirrors that on the token state. For 12+3,
     * deleting gives "12+" with "+" popped back into currentOperand, then "12" with "12" popped
     * back, then "1" by trimming, then a reset to "0".
     */
    public final void deleteLast() {
        if (!TextUtils.isEmpty(expression)) {
            int length = expression.length();
            // Once expression is down to one character, everything returns to the starting "0"
            // state.
            if (length <= 1) {
                expression = "0";
                currentOperand = "0";
                afterOperator = false;
                if (!pendingStack.isEmpty()) {
                    pendingStack.pop();
                }
            } else {
                expression = expression.substring(0, length - 1);
            }
            if (TextUtils.isEmpty(currentOperand)) {
                length = 0;
            } else {
                length = currentOperand.length();
            }
            // A one-character token is used up, so the previous token is popped back for editing;
            // with nothing left, afterOperator is cleared and currentOperand is kept.
            if (length <= 1) {
                if (pendingStack.isEmpty()) {
                    afterOperator = false;
                    return;
                }
                currentOperand = pendingStack.pop();
            } else {
                currentOperand = currentOperand.substring(0, length - 1);
            }
            // Recomputed from the token now being edited, because deleting can step back onto an
            // operator.
            afterOperator = currentOperand.equals("+")
                    || currentOperand.equals("-")
                    || currentOperand.equals("x")
                    || currentOperand.equals("/");
        }
    }

    public final void updateMemoryView(int visibility) {
        memoryView.setVisibility(visibility);
        // memory is a float, so the label reads like "m = 5.0".
        memoryView.setText("m = " + memory);
    }

    /**
     * Ignored right after an operator and when the operand already has a point; "0" then "." gives
     * "0.".
     */
    public final void appendDecimalPoint() {
        if (!afterOperator) {
            if (currentOperand.contains(".")) {
                return;
            }
            expression = expression + ".";
            currentOperand = currentOperand + ".";
        }
    }

    /**
     * Evaluates without precedence: a running total starts at 0 with a pending "+", and each
     * number is combined using the last operator seen. For 2+3x4 this gives 0+2=2, then 2+3=5,
     * then 5x4=20. A trailing operator only changes the pending operator, so "7+" shows 7.0.
     */
    public final float evaluateExpression() {
        contentView.setText(expression);
        if (TextUtils.isEmpty(expression)) {
            resultView.setText("");
            return 0;
        }
        int count = pendingStack.size();
        // Copies the stack so the working list can take currentOperand without changing
        // pendingStack.
        List<String> list = count == 0
                ? new ArrayList<>()
                : new ArrayList<>(pendingStack.subList(0, count));
        if(!TextUtils.isEmpty(currentOperand)){
            list.add(currentOperand);
            count++;
        }
        float result = 0;
        String preOperator = "+";
        boolean inOperator;
        for (int j = 0; j < count; j++) {
            String val = list.get(j);
            inOperator = val.equals("+") || val.equals("-") || val.equals("x") || val.equals("/");
            if (inOperator) {
                preOperator = val;
            } else {
                result = applyOperator(result, Float.parseFloat(val), preOperator);
            }
        }
        resultView.setText(String.valueOf(result));
        return result;
    }

    /**
     * Any exception from the capture is printed and logged with its message, so it never reaches
     * onLongClick.
     */
    public final void capturePhotoSafely() {
        try {
            autoFocusAndCapture();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("=" + e.getMessage());
        }
    }

    /**
     * Opens the camera here if the open at view creation found none or it was released since. If
     * it is still null, capture is off or there is no front camera, and no photo is taken.
     */
    public final void autoFocusAndCapture() {
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera == null) {
            return;
        }
        // The picture is taken only when autofocus reports success; a failed focus takes nothing.
        mCamera.autoFocus((success, camera) -> {
            if (success) {
                mCamera.takePicture(null, null, pictureCallback);
            }
        });
    }

    /**
     * Writes the captured bytes unchanged to a file named by the current time in milliseconds,
     * with no extension, creating the intruder directory first if needed; write errors are only
     * printed.
     */
    public Camera.PictureCallback pictureCallback = (data, camera) -> {
        File dir = VaultPaths.getIntruderDir(getContext());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File pictureFile = new File(dir, System.currentTimeMillis() + "");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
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

    /**
     * Does nothing unless the "intrud_eb" preference is true, and it defaults to false. Every
     * camera index is checked and each front-facing one is opened, so mCamera ends up with the
     * last front-facing camera in index order.
     */
    public final void openCamera() {
        if (!PreferenceUtils.getBoolean("intrud_eb", false)) {
            return; // 如果未启用拍照功能，直接返回
        }

        int cameraId = 0;
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                mCamera = Camera.open(cameraId);
            }
        }
        if (mCamera == null) return; // 没有前置摄像头
        // The preview view goes into cameraFrame inside this fragment's layout.
        CameraPreview cameraPreview = new CameraPreview(getContext(), mCamera);
        cameraFrame.addView(cameraPreview);

        // 设置相机参数
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setPreviewSize(800, 400);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Calls after mCamera is null do nothing, and clearing it lets autoFocusAndCapture open the
     * camera again.
     */
    public final void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Launches the home screen through HomeActivity.start, then releases the camera and finishes
     * the host activity, closing the calculator. With no activity attached it returns right after
     * the launch, and onDestroyView still releases the camera later.
     */
    public final void closeAndReturnHome() {
        HomeActivity.start(getContext());
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        releaseCamera();
        activity.finish();
    }
}
