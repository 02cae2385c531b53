/*
 * Keeps the owner's toggle button in step with the password state. Before each text change, the
 * button is checked when isPasswordTransformed returns false and unchecked when it returns true.
 */
package clean_100;

public class ToggleTextWatcher extends TextWatcherBase {
   public final PasswordToggleDelegate owner;

   public ToggleTextWatcher(PasswordToggleDelegate owner) {
      this.owner = owner;
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      CheckableImageButton toggle = this.owner.toggleButton;
      boolean checked;
      if (!PasswordToggleDelegate.isPasswordTransformed(this.owner)) {
         checked = true;
      } else {
         checked = false;
      }

      toggle.setChecked(checked);
   }
}
