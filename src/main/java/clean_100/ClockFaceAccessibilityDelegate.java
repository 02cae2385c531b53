/*
 * Accessibility delegate for a clock face's value views: after the default setup, it links each
 * view's traversal to the entry before it and reports the view as a collection item.
 */
package clean_100;

import android.os.Build;
import android.view.View;

import com.google.android.material.timepicker.ClockFaceView;

public class ClockFaceAccessibilityDelegate extends AccessibilityHelper {
    public final ClockFaceView clockFace;

    public ClockFaceAccessibilityDelegate(ClockFaceView clockFaceView) {
        super(AccessibilityHelper.DEFAULT_DELEGATE);
        clockFace = clockFaceView;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.mInfo);
        // The view's tag must hold an Integer index, and a missing tag throws here. Index 0 has no
        // entry before it, so it gets no traversal link, and setTraversalAfter exists only from
        // API 22.
        int currentLabel = ((Integer) host.getTag(R.id.material_value_index)).intValue();
        if (currentLabel > 0) {
            View labelForId = (View) ClockFaceView.c(clockFace).get(currentLabel - 1);
            if (Build.VERSION.SDK_INT >= 22) {
                info.mInfo.setTraversalAfter(labelForId);
            }
        }
        info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, currentLabel, 1, false, host.isSelected()));
    }
}
