/*
 * Touch listener that reports every touch as handled, so the view's own onTouchEvent never
 * receives those events.
 */
package clean_100;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Swallows every touch event
        return true;
    }
}
