// Stand-in for PatternLockView (com.andrognito.patternlockview), which is published only as an AAR:
// a 3x3 grid of dots drawn on a Canvas; a touch down or move over a dot adds it to the pattern,
// lifting the finger completes it.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads none of the library's XML attributes, so the grid is always three by three with fixed
 * colours and sizes. Dots and path have no animations. PatternViewMode defines only WRONG, where
 * the library also has CORRECT and AUTO_DRAW.
 */
public class PatternLockView extends View {
    /** How the pattern is drawn. */
    public interface PatternViewMode {
        /** Draws the pattern in red, for a wrong pattern. */
        int WRONG = 2;
    }

    /** A dot of the grid. */
    public static class Dot {
        public final int row;
        public final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public int dotCount = 3;
    public final List<PatternLockViewListener> listeners = new ArrayList<>();
    public final List<Dot> pattern = new ArrayList<>();
    public final boolean[][] selected = new boolean[dotCount][dotCount];
    public boolean inProgress;
    public int viewMode;
    public float touchX;
    public float touchY;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a listener to the pattern being drawn. */
    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Clears the pattern and tells the listeners. */
    public void clearPattern() {
        resetPattern();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    /** Sets how the pattern is drawn; WRONG draws it in red. */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public void resetPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        inProgress = false;
        viewMode = 0;
    }

    public float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    public float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    public float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    public float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** Adds the dot under (x, y), if any and not yet in the pattern, with a skipped-over dot first. */
    public void addHit(float x, float y) {
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        if (row < 0 || row >= dotCount || column < 0 || column >= dotCount || selected[row][column]) {
            return;
        }
        float hitRadius = Math.min(cellWidth(), cellHeight()) * 0.4f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) > hitRadius) {
            return;
        }
        if (!inProgress) {
            inProgress = true;
            viewMode = 0;
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        }
        if (!pattern.isEmpty()) {
            // A straight line over a dot between two others (e.g. 0 to 2) takes that dot too.
            Dot last = pattern.get(pattern.size() - 1);
            int dRow = row - last.row;
            int dColumn = column - last.column;
            if (dRow % 2 == 0 && dColumn % 2 == 0 && !selected[last.row + dRow / 2][last.column + dColumn / 2]) {
                addDot(last.row + dRow / 2, last.column + dColumn / 2);
            }
        }
        addDot(row, column);
    }

    public void addDot(int row, int column) {
        selected[row][column] = true;
        pattern.add(new Dot(row, column));
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * Always takes the touch and gives no haptic feedback, while the library can refuse input
     * through setInputEnabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                addHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    clearPattern();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(cellWidth(), cellHeight());
        int color = viewMode == PatternViewMode.WRONG ? Color.RED : Color.rgb(0x1E, 0x8A, 0xE8);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(size * 0.06f);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                dotPaint.setColor(selected[row][column] ? color : Color.DKGRAY);
                float radius = size * (selected[row][column] ? 0.15f : 0.1f);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}
