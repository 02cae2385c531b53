/*
 * View command that expands or collapses the given AppBarLayout to the state fixed at construction
 * and reports the command as handled.
 */
package clean_100;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public class ExpandAppBarListener implements ViewCommand
{
    public final AppBarLayout layout;
    public final boolean expanded;

    public ExpandAppBarListener(AppBarLayout.BaseBehavior baseBehavior, AppBarLayout headerLayout, boolean expanded)
    {
        this.layout = headerLayout;
        this.expanded = expanded;
    }

    /**
     * Always returns true; neither the view nor the command arguments are read.
     */
    @Override
    public boolean perform(View view, ViewCommand.CommandArguments commandArguments)
    {
        this.layout.setExpanded(this.expanded);
        return true;
    }
}
