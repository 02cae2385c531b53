/*
 * A progress bar that can animate progress increases in timed single-unit steps, with applyStep
 * writing them to the secondary progress, and can draw a moving shine bitmap over the filled part.
 * setProgress records the value and time of each direct update. setProgressBySmoothly uses that
 * time gap to spread the next increase over up to 2.5 seconds: it posts a SmoothProgressTask on
 * uiHandler, which queues one step runnable per unit on stepHandler. The shine is a separate loop
 * that setStatus(true) starts and that reposts itself every 100 ms until setStatus(false) or
 * detaching stops it.
 */
package com.qihoo360.mobilesafe.ui.common.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import clean_100.CleanUiUtils;
import clean_100.ProgressStepRunnable;
import clean_100.R;
import clean_100.ShineAnimator;

public class CleanProgressBar extends ProgressBar {
    @SuppressWarnings("unused")
    private static final String TAG = CleanProgressBar.class.getSimpleName();
    /**
     * uiHandler runs the task that plans an animation and stepHandler holds its queued per-unit
     * steps; both are bound to the looper of the thread that constructs the view.
     */
    public final Handler uiHandler = new Handler();
    public final Handler stepHandler = new Handler();
    public int lastProgress = 0;
    public long lastUpdateTime = 0;
    /**
     * Highest secondary value applied by applyStep, used to keep stepped secondary progress from
     * moving backwards; resetProgress sets it back to 0.
     */
    public int secondaryValue = 0;
    public int progressColor = 0;

    public Bitmap mShineBitmap;
    public int mShineX;
    /**
     * mShine guards against posting a second shine loop, while isShining alone decides whether
     * onDraw paints the shine.
     */
    public boolean mShine = false;
    public Runnable mShineRunnable;
    public int mShineWidth;
    public Paint mShinePaint;
    public boolean isShining;

    public static int setSecondaryValue(CleanProgressBar bar, int value) {
        bar.secondaryValue = value;
        return value;
    }

    public static Handler getStepHandler(CleanProgressBar bar) {
        return bar.stepHandler;
    }

    public static int getSecondaryValue(CleanProgressBar bar) {
        return bar.secondaryValue;
    }

    /**
     * Pixel x where the filled part ends: progress 30 of max 100 on a 300 px wide bar gives 0.3 *
     * 300 = 90.
     */
    private int getShineEnd(){
        return (int) ((1.0f * getProgress()/getMax()) * getWidth());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetProgress();
        removeCallbacks(mShineRunnable);
        // The loop is gone, so a later setStatus(true) may start a new one.
        mShine = false;
        if (stepHandler != null) {
            stepHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShining) {
            // When the shine's right edge passes the fill end it is clipped to that end, so it
            // never shows over the unfilled track; with end 90, x 60 and width 60 only the 30 px
            // from 60 to 90 are drawn.
            if (mShineX + mShineWidth > getShineEnd()) {
                canvas.save();
                canvas.clipRect(mShineX, 0, getShineEnd(), getBottom());
                canvas.drawBitmap(mShineBitmap, mShineX, 0, mShinePaint);
                canvas.restore();
            } else {
                canvas.drawBitmap(mShineBitmap, mShineX, 0, mShinePaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // ProgressBar receives w and h each enlarged by 4 px, not the view's real size.
        super.onSizeChanged(w + 4, h + 4, oldw, oldh);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Every direct update, including those from setProgressDirectly and setProgressColor,
        // becomes the reference point for the next setProgressBySmoothly call.
        lastProgress = progress;
        lastUpdateTime = System.currentTimeMillis();
    }

    public void setProgressBySmoothly(int progress) {
        // Only an increase from a non-zero previous value is animated; a first value, an equal
        // value or a decrease is applied at once.
        if (lastProgress != 0 && progress > lastProgress) {
            long timeNow = System.currentTimeMillis();
            if (progressTask != null) {
                uiHandler.removeCallbacks(progressTask);
            }
            stepHandler.removeCallbacksAndMessages(null);
            // The animation lasts as long as the gap since the last direct update, capped at 2500
            // ms, or 1000 ms when no update time is recorded; a jump from 40 to 60 that arrives
            // 800 ms after the last setProgress gets an 800 ms duration.
            long totalDelay = 0;
            if (lastUpdateTime == 0) {
                totalDelay = 1000;
            } else if (timeNow - lastUpdateTime > 2500) {
                totalDelay = 2500;
            } else {
                totalDelay = timeNow - lastUpdateTime;
            }
            // This path does not call setProgress, so lastProgress and lastUpdateTime keep the
            // values of the last direct update.
            progressTask = new SmoothProgressTask(progress, totalDelay, lastProgress, 0);
            uiHandler.post(progressTask);
        } else {
            setProgressDirectly(progress);
        }
    }

    public void setProgressColor(int color) {
        if (color != progressColor) {
            progressColor = color;
            Drawable drawable = CleanUiUtils.getDrawableCompat(getContext().getResources(), color);
            // Copies the previous drawable's bounds so the new one draws at the same size without
            // waiting for a layout pass.
            drawable.setBounds(getProgressDrawable().getBounds());
            setProgressDrawable(drawable);

            // ProgressBar skips setting a value equal to its current one, so each value is bumped
            // by 10 and restored to make the new drawable show it; this also refreshes
            // lastProgress and lastUpdateTime.
            int originalPrimary = getProgress();
            setProgress(originalPrimary + 10);
            setProgress(originalPrimary);

            int originalSecondary = getSecondaryProgress();
            setSecondaryProgress(originalSecondary + 10);
            setSecondaryProgress(originalSecondary);
        }
    }

    public void setProgressDirectly(int progress) {
        // Cancels a pending plan and all queued steps before setting the value, so no late step
        // can overwrite it.
        if (progressTask != null) {
            uiHandler.removeCallbacks(progressTask);
        }
        stepHandler.removeCallbacksAndMessages(null);
        setProgress(progress);
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }

    public CleanProgressBar(Context context) {
        super(context);
        initShine();
    }

    public CleanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShine();
    }

    public CleanProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShine();
    }

    public class SmoothProgressTask implements Runnable {
        public final int targetProgress;
        public final long duration;
        public final int baseProgress;

        public int currentProgress;
        public int stepCount;
        public long stepDelay;

        /**
         * currentProgress starts at the bar's last direct value and is advanced by
         * incrementProgress.
         */
        public SmoothProgressTask(int targetProgress, long duration, int currentProgress, int baseProgress) {
            this.targetProgress = targetProgress;
            this.duration = duration;
            this.currentProgress = currentProgress;
            this.baseProgress = baseProgress;
        }

        /**
         * Pre-increments and returns the new value, so a task at 40 returns 41.
         */
        public static int incrementProgress(SmoothProgressTask task) {
            return ++task.currentProgress;
        }

        public static int getBaseProgress(SmoothProgressTask task) {
            return task.baseProgress;
        }

        @Override
        public void run() {
            // One step per unit of increase, spaced evenly from time 0: 40 to 60 over 800 ms gives
            // 20 steps at 0, 40, ..., 760 ms, since integer division drops any remainder.
            stepCount = targetProgress - currentProgress;
            stepDelay = stepCount <= 0 ? 0 : duration / stepCount;
            for (int i = 0; i < stepCount; i++) {
                stepHandler.postDelayed(new ProgressStepRunnable(this), stepDelay * i);
            }
        }

        public static void applyStep(SmoothProgressTask task, int step) {
            CleanProgressBar bar = task.getBar();
            // A step is applied when it is at least the last applied value, or when that value is
            // exactly 100; with secondaryValue 50, step 48 is dropped and step 52 is applied.
            if (getSecondaryValue(bar) == 100 || step >= getSecondaryValue(bar)) {
                setSecondaryValue(bar, step);
                bar.setSecondaryProgress(step);
            }
        }

        private CleanProgressBar getBar() {
            return CleanProgressBar.this;
        }
    }

    public SmoothProgressTask progressTask;

    public final void initShine() {
        mShinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progressbar_shine);
        mShineWidth = mShineBitmap.getWidth();
        // The shine starts one full bitmap width left of the bar, fully out of view.
        mShineX = -mShineWidth;
    }

    public void setStatus(boolean on) {
        isShining = on;
        if (on) {
            // The loop starts only while the view is VISIBLE and no loop is running; otherwise
            // isShining is still set, so onDraw paints the shine at its current position without
            // moving it.
            if (getVisibility() == VISIBLE && !mShine) {
                mShine = true;
                removeCallbacks(mShineRunnable);
                mShineRunnable = new ShineAnimator(this);
                post(mShineRunnable);
            }
        } else {
            // Turning off cancels the loop and moves the shine back off the left edge, so the next
            // start sweeps from the beginning.
            removeCallbacks(mShineRunnable);
            mShine = false;
            mShineX = -mShineWidth;
        }
    }

    public void resetProgress() {
        // Nothing is cleared when no progress was ever recorded; onDetachedFromWindow clears both
        // handlers again after this call, so detaching cancels queued work either way.
        if (lastUpdateTime == 0 && lastProgress == 0) {
            return;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (stepHandler != null) {
            stepHandler.removeCallbacksAndMessages(null);
        }

        lastUpdateTime = 0;
        lastProgress = 0;
        secondaryValue = 0;
    }

    // Moves the shine one step to the right, wrapping at the progress end, and schedules the next step
    public static void advanceShine(CleanProgressBar bar) {
        bar.invalidate();
        // Each call moves the shine by a sixth of its width; a 60 px bitmap advances 10 px per 100
        // ms and jumps back to -60 once x reaches the fill end.
        bar.mShineX = bar.mShineWidth / 6 + bar.mShineX;
        if (bar.mShineX >= bar.getShineEnd()) {
            bar.mShineX = -bar.mShineWidth;
        }
        // Reposting the same runnable keeps the loop going until removeCallbacks in
        // setStatus(false) or onDetachedFromWindow.
        bar.postDelayed(bar.mShineRunnable, 100L);
    }
}
