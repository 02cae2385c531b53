package clean_100;

import com.qihoo360.mobilesafe.ui.common.bar.CleanProgressBar;

/**
 * One unit step of a CleanProgressBar.SmoothProgressTask: moves the task on by one and shows it.
 */
public class ProgressStepRunnable implements Runnable {
    public final CleanProgressBar.SmoothProgressTask task;

    public ProgressStepRunnable(CleanProgressBar.SmoothProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        int step = CleanProgressBar.SmoothProgressTask.incrementProgress(task)
                + CleanProgressBar.SmoothProgressTask.getBaseProgress(task);
        CleanProgressBar.SmoothProgressTask.applyStep(task, step);
    }
}
