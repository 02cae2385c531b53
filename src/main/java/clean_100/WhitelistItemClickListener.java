/*
 * Click handler for a TrashInfo row. It passes the entry to the host's ScanController clearer and
 * refreshes the presenter view. It then shows a message and a checked or unchecked icon chosen
 * from the entry's isInWhiteList flag, and posts a HideHintRunnable to the main thread to run two
 * seconds later.
 */
package clean_100;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public class WhitelistItemClickListener implements View.OnClickListener
{
    public final TrashInfo trashInfo;
    public final TextView titleView;
    public final ImageView iconView;
    public final View rootView;
    public final JunkDialogHost owner;

    /**
     * titleView receives the result message and iconView the selection state; rootView is stored
     * but not touched in onClick.
     */
    public WhitelistItemClickListener(JunkDialogHost owner, TrashInfo junkInfo, TextView titleView, ImageView statusIcon, View root)
    {
        this.owner = owner;
        this.trashInfo = junkInfo;
        this.titleView = titleView;
        this.iconView = statusIcon;
        this.rootView = root;
    }

    @Override
    public void onClick(View view)
    {
        // The info is formatted into a log line only when Logger reports logging enabled, so no
        // string is built otherwise.
        if (Logger.isEnabled())
        {
            Logger.log("ItemClickPresenter", new StringBuilder("onClick info=").append(this.trashInfo).toString());
        }
        Marker marker = owner.marker;
        TrashInfo junkInfo = this.trashInfo;

        // The host's marker must be a ScanController, or this cast throws ClassCastException.
        ScanController controller = (ScanController) marker;
        // isInWhiteList is read only after onWhitelistChanged and refresh, so the message and icon
        // reflect whatever state those calls leave.
        controller.clearer.onWhitelistChanged(junkInfo);
        controller.presenterView.refresh();
        if (this.trashInfo.isInWhiteList)
        {
            // Types 31, 33 and 34 each pick their own add message; every other type gets the cache
            // message.
            switch (this.trashInfo.type)
            {
                case 31:
                    this.titleView.setText(R.string.clear_sdk_whitelist_process_add_success);
                    break;
                case 33:
                    this.titleView.setText(R.string.clear_sdk_whitelist_uninstalled_add_success);
                    break;
                case 34:
                    this.titleView.setText(R.string.clear_sdk_whitelist_path_add_success);
                    break;
                default:
                    this.titleView.setText(R.string.clear_sdk_whitelist_cache_add_success);
                    break;
            }
        }
        else
        {
            // Same type mapping as above, using the remove messages.
            switch (this.trashInfo.type)
            {
                case 31:
                    this.titleView.setText(R.string.clear_sdk_whitelist_process_remove_success);
                    break;
                case 33:
                    this.titleView.setText(R.string.clear_sdk_whitelist_uninstalled_remove_success);
                    break;
                case 34:
                    this.titleView.setText(R.string.clear_sdk_whitelist_path_remove_success);
                    break;
                default:
                    this.titleView.setText(R.string.clear_sdk_whitelist_cache_remove_success);
                    break;
            }
        }
        // The content description changes together with the background, so accessibility services
        // announce the new state.
        if (this.trashInfo.isInWhiteList)
        {
            this.iconView.setBackgroundResource(R.drawable.common_radiobutton_checked);
            this.iconView.setContentDescription(this.owner.context.getResources().getString(R.string.common_selected));
        }
        else
        {
            this.iconView.setBackgroundResource(R.drawable.common_radiobutton_unchecked);
            this.iconView.setContentDescription(this.owner.context.getResources().getString(R.string.common_unselected));
        }
        this.titleView.setVisibility(View.VISIBLE);
        // A Handler on the main looper runs the HideHintRunnable, built from this listener, 2000
        // milliseconds later.
        new Handler(Looper.getMainLooper()).postDelayed(new HideHintRunnable(this), 2000);
    }
}
