package clean_100;

import com.qihoo360.mobilesafe.ui.common.bar.CleanProgressBar;

/**
 * The shine loop of a CleanProgressBar: each run moves the shine and schedules the next.
 */
public class ShineAnimator implements Runnable {
    public final CleanProgressBar bar;

    public ShineAnimator(CleanProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        CleanProgressBar.advanceShine(bar);
    }
}
