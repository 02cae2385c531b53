/*
 * A styled dialog built from the common_dialog layout that exposes its title, content area, bottom
 * bar and two buttons as public fields for direct changes. Both buttons start with one shared
 * DismissClickListener built around this dialog; setOkListener and setCancelListener replace it
 * per button, and the setters that return this can be chained. Touching outside the dialog cancels
 * it.
 */
package clean_100;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {
   public TextView titleView;
   public final View.OnClickListener clickListener;
   public Button okButton;
   public Button cancelButton;
   public ImageView titleLeftIcon;
   public TextView contentView;
   public LinearLayout contentLayout;
   public LinearLayout bottomLayout;
   public ImageView bottomLine;
   public static final int btnMiddleId;
   public static final int btnLeftId;

   static {
      btnMiddleId = R.id.common_btn_middle;
      btnLeftId = R.id.common_btn_left;
   }

   public CommonDialog(Context context) {
      super(context, R.style.common_dialog);
      this.clickListener = new DismissClickListener(this);
      // The view lookups below depend on this layout being set first; before it findViewById
      // returns null.
      this.setContentView(R.layout.common_dialog);
      this.setCanceledOnTouchOutside(true);
      this.titleView = (TextView)this.findViewById(R.id.common_txt_title);
      this.contentView = (TextView)this.findViewById(R.id.common_txt_content);
      this.titleLeftIcon = (ImageView)this.findViewById(R.id.common_img_title_left);
      this.contentLayout = (LinearLayout)this.findViewById(R.id.common_ll_content);
      this.bottomLayout = (LinearLayout)this.findViewById(R.id.common_ll_bottom);
      this.bottomLine = (ImageView)this.findViewById(R.id.common_ll_bottom_line);
      this.okButton = (Button)this.findViewById(R.id.common_ll_btn_ok);
      this.cancelButton = (Button)this.findViewById(R.id.common_ll_btn_cancel);
      this.okButton.setOnClickListener(this.clickListener);
      this.cancelButton.setOnClickListener(this.clickListener);
   }

   /**
    * Replaces the default listener rather than adding to it, so the new listener decides on its
    * own whether to close the dialog.
    */
   public CommonDialog setCancelListener(View.OnClickListener listener) {
      this.cancelButton.setOnClickListener(listener);
      return this;
   }

   public CommonDialog setOkListener(View.OnClickListener listener) {
      this.okButton.setOnClickListener(listener);
      return this;
   }

   @Override
   public void setTitle(CharSequence title) {
      // Besides the window title, the text goes into the layout's visible title view and its
      // content description.
      super.setTitle(title);
      this.titleView.setText(title);
      this.titleView.setContentDescription(title);
   }

   @Override
   public void setTitle(int titleId) {
      // getText keeps any styling in the resource, and the CharSequence overload then updates both
      // titles.
      this.setTitle(this.getContext().getText(titleId));
   }

   public CommonDialog setContent(CharSequence content) {
      this.contentView.setText(content);
      this.contentView.setContentDescription(content);
      return this;
   }

   public CommonDialog setCancelText(int textId) {
      String text = this.getContext().getString(textId);
      this.cancelButton.setText(text);
      this.cancelButton.setContentDescription(text);
      return this;
   }

   /**
    * btnMiddleId controls okButton and btnLeftId controls cancelButton; any other id is ignored.
    * Hiding uses GONE, so the other button can take the freed space.
    */
   public void setButtonVisible(int buttonId, boolean visible) {
      if (buttonId == btnMiddleId) {
         this.okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
      } else if (buttonId == btnLeftId) {
         this.cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
      }

   }

   public void setCustomContent(View view) {
      // Clears the content area first, so repeated calls keep only the latest view.
      this.contentLayout.removeAllViews();
      this.contentLayout.addView(view);
   }

}
