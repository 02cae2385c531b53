package clean_100;

import android.view.View;

/**
 * On click, sets the action view's enabled state, flips the checkable, reports the toggle to the
 * switch and then refreshes it.
 */
public class ToggleClickListener implements View.OnClickListener {
    public final ToggleSwitch toggle;

    public ToggleClickListener(ToggleSwitch toggleSwitch) {
        this.toggle = toggleSwitch;
    }

    @Override
    public void onClick(View v) {
        // The enabled state is read before the toggle, so it reflects the state from before the
        // flip.
        ToggleSwitch.getActionView(this.toggle).setEnabled(ToggleSwitch.getCheckState(this.toggle).canEnable());
        ToggleSwitch.getCheckable(this.toggle).toggle();
        ToggleSwitch toggleSwitch = this.toggle;
        ToggleSwitch.onToggled(toggleSwitch, ToggleSwitch.getCheckable(toggleSwitch));
        ToggleSwitch.refresh(this.toggle);
    }
}
