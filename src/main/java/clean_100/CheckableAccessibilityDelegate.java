/*
 * Accessibility delegate for a CheckableImageButton. It lets originalDelegate fill in each event
 * and node info first, then overwrites the checked state with the button's isChecked() and the
 * checkable flag with its a().
 */
package clean_100;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.internal.CheckableImageButton;

public class CheckableAccessibilityDelegate extends AccessibilityDelegateCompat {
  public final CheckableImageButton button;

  public CheckableAccessibilityDelegate(CheckableImageButton button) {
    super(AccessibilityDelegateCompat.DEFAULT_DELEGATE);
    this.button = button;
  }

  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    originalDelegate.onInitializeAccessibilityEvent(host, event);
    event.setChecked(button.isChecked());
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    // The wrapped delegate gets the underlying nodeInfo, not the compat wrapper, and the two set
    // calls after it write to that same object.
    originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    info.nodeInfo.setCheckable(this.button.a());
    info.nodeInfo.setChecked(this.button.isChecked());
  }
}
