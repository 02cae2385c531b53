/*
 * Method b returns an ActionModeHost to its hidden state: it resets the content and container
 * translation, hides the container, drops the current animator, ends the action mode through its
 * callback and asks the overlay to reapply window insets.
 */
package clean_100;

import android.view.View;

public class ActionModeHideListener extends xg {
    public final ActionModeHost toolbar;

    public ActionModeHideListener(ActionModeHost toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void b(View view) {
        ActionModeHost toolbar = this.toolbar;
        if (toolbar.translateContent && toolbar.contentView != null) {
            toolbar.contentView.setTranslationY(0.0f);
            this.toolbar.container.setTranslationY(0.0f);
        }
        this.toolbar.container.setVisibility(View.GONE);
        this.toolbar.container.setTransitioning(false);
        ActionModeHost actionBarContainer = this.toolbar;
        actionBarContainer.currentAnimator = null;
        // The callback receives the mode before both fields are cleared, so a later call finds no
        // callback and does not notify twice.
        if (actionBarContainer.callback != null) {
            this.toolbar.callback.onDestroyActionMode(this.toolbar.actionMode);
            this.toolbar.actionMode = null;
            this.toolbar.callback = null;
        }
        if (this.toolbar.overlay != null) {
            ViewPaddingUtils.requestApplyInsets(this.toolbar.overlay);
        }
    }
}
