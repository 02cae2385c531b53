/*
 * Click listener that cancels the given ListDialog; the helper argument is accepted but never
 * stored.
 */
package clean_100;

import android.view.View;

public class DialogCancelListener implements View.OnClickListener {
   public final ListDialog dialog;

   public DialogCancelListener(DialogHelper helper, ListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.cancel();
   }
}
