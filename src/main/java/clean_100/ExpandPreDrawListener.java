/*
 * One-shot pre-draw listener that unregisters itself on the first pre-draw pass. If the behavior's
 * field a still equals the id captured at construction, it then calls the behavior's a method with
 * the item cast to a View, the observed view and the item's current expanded state.
 */
package clean_100;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

public class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int anchorId;
    public final ExpandableBehavior behavior;
    public final ExpandableItem callback;
    public final View view;

    public ExpandPreDrawListener(ExpandableBehavior expandableBehavior, View view, int i, ExpandableItem item) {
        this.behavior = expandableBehavior;
        this.view = view;
        this.anchorId = i;
        this.callback = item;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means this runs for a single frame only, whatever the outcome of
        // the check below.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.behavior.a == this.anchorId) {
            ExpandableBehavior expandableBehavior = this.behavior;
            ExpandableItem item = this.callback;
            expandableBehavior.a((View)((Object)item), this.view, item.isExpanded(), false);
        }
        // Returning false cancels drawing of the current frame.
        return false;
    }
}
