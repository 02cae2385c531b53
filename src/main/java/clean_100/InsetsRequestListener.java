/*
 * One-shot attach listener: when a view joins a window, it unregisters itself and asks the stored
 * view to reapply window insets.
 */
package clean_100;

import android.view.View;

public class InsetsRequestListener implements View.OnAttachStateChangeListener
{
    public final View view;

    public InsetsRequestListener(InsetsRequestHost insetsRequestHost, View view)
    {
        this.view = view;
    }

    /**
     * Removing itself first keeps any later reattachment from requesting insets again.
     */
    @Override
    public void onViewAttachedToWindow(View view)
    {
        this.view.removeOnAttachStateChangeListener(this);
        ViewPaddingUtils.requestApplyInsets(this.view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {}
}
