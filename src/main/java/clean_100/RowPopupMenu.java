/*
 * Builds a popup menu with one row per string, stacked vertically with thin dividers between rows.
 * It uses state held by the base class, such as the anchor, inflater, selectedIndex, menuWidth and
 * showCheckMark. The constructor sets focus, outside touch, clipping and background. buildRows
 * then fills or refills the content layout from items and the public styling fields, so those
 * fields must be set before it runs to take effect. Each row gets a click listener carrying its
 * position.
 */
package clean_100;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RowPopupMenu extends PopupMenuBase {
   /**
    * -1 leaves the row image's layout params as inflated; 0 or more replaces them with a right
    * margin of that many pixels.
    */
   public int rightMargin = -1;
   /**
    * -1 keeps the inflated image; 0 or more is passed to setImageResource for every row.
    */
   public int iconRes = -1;
   /**
    * When non-null and non-empty, this decides each row's check image by position, so it needs at
    * least items.length entries; an empty array leaves image visibility untouched.
    */
   public boolean[] checkedStates;
   /**
    * Adds 8dp horizontal and 12dp vertical padding, and only when the layout is first created.
    */
   public boolean paddedLayout = true;
   /**
    * Shows the left image and centers the title, hiding the right image.
    */
   public boolean leftImage = false;
   /**
    * When set, only the row at selectedIndex gets selectedTextColor.
    */
   public boolean highlightSelected = false;
   public int selectedTextColor = 0;
   /**
    * Size in pixels; values within 1e-05 of zero keep the layout's own size.
    */
   public float textSize = 0.0F;
   /**
    * Title left margin in pixels, applied only without leftImage; 0 leaves it unchanged.
    */
   public int leftMargin = 0;
   /**
    * Left and right margin of each divider; 0 adds none.
    */
   public int dividerMargin = 0;
   /**
    * Row height in dp; 0 or less falls back to 48dp.
    */
   public int rowHeight;

   public RowPopupMenu(Context context, String[] items) {
      super(context);
      this.setFocusable(true);
      this.setOutsideTouchable(true);
      this.setClippingEnabled(false);
      // A null context skips the background, and buildRows then does nothing because it also needs
      // a context.
      if (context != null) {
         setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_dialog_bg));
      }

      this.context = context;
      this.items = items;
   }

   @Override
   public void buildRows() {
      // Nothing is built when any of these is missing, so the popup keeps its previous content.
      if (this.items != null && this.items.length != 0 && this.context != null && this.anchor != null) {
         View contentView = this.getContentView();
         LinearLayout layout;
         // The layout is created once and reused on later calls, so any existing content view must
         // be a LinearLayout.
         if (contentView == null) {
            layout = new LinearLayout(this.context);
            if (this.paddedLayout) {
               int horizontalPadding = CleanUiUtils.dpToPx(this.context, 8.0F);
               int verticalPadding = CleanUiUtils.dpToPx(this.context, 12.0F);
               layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }

            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            this.setContentView(layout);
         } else {
            layout = (LinearLayout)contentView;
         }

         // Clearing first makes a repeat call rebuild the rows rather than append to them.
         layout.removeAllViews();
         int defaultHeight = CleanUiUtils.dpToPx(this.context, 48.0F);
         int rowHeightPx;
         if (this.rowHeight > 0) {
            rowHeightPx = CleanUiUtils.dpToPx(this.context, (float)this.rowHeight);
         } else {
            rowHeightPx = defaultHeight;
         }

         int dividerWidth = (int)this.context.getResources().getDimension(R.dimen.common_divider_width);
         int width;
         // menuWidth -1 sizes rows to the anchor's width at build time.
         if (-1 == this.menuWidth) {
            width = this.anchor.getWidth();
         } else {
            width = this.menuWidth;
         }

         // One params object is shared by all rows, so they get the same width and height.
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(width, rowHeightPx);
         // Dividers span the full width, and the divider dimension sets their height.
         LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerWidth);
         if (this.dividerMargin != 0) {
            dividerParams.setMargins(this.dividerMargin, 0, this.dividerMargin, 0);
         }

         int dividerColor = this.context.getResources().getColor(R.color.common_color_bg_grey2);

         for(int position = 0; position < this.items.length; ++position) {
            View row = this.inflater.inflate(R.layout.common_popup_row, null);
            // The first row gets the top background and the last row the bottom one. With a single
            // item only the top applies, and middle rows keep the inflated background.
            if (position == 0) {
               row.setBackgroundResource(R.drawable.popup_menu_item_bg_top);
            } else if (position == this.items.length - 1) {
               row.setBackgroundResource(R.drawable.popup_menu_item_bg_bottom);
            }

            TextView title = (TextView)row.findViewById(R.id.common_row_title);
            title.setText(this.items[position]);
            title.setContentDescription(this.items[position]);
            if (Math.abs(this.textSize) >= 1e-05) {
               title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            }

            if (this.highlightSelected && this.selectedIndex == position) {
               title.setTextColor(this.selectedTextColor);
            }

            ImageView image;
            if (this.leftImage) {
               // With a left image, the title wraps its text and is centered both ways. The right
               // image is hidden and the left one shown.
               RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)title.getLayoutParams();
               titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
               titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
               titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
               title.requestLayout();
               ImageView rightImage = (ImageView)row.findViewById(R.id.common_row_img);
               rightImage.setVisibility(View.GONE);
               image = (ImageView)row.findViewById(R.id.common_row_leftimg);
               image.setVisibility(View.VISIBLE);
            } else {
               if (this.leftMargin != 0) {
                  RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)title.getLayoutParams();
                  titleParams.leftMargin = this.leftMargin;
               }

               image = (ImageView)row.findViewById(R.id.common_row_img);
            }

            int visibility;
            // checkedStates takes priority over selectedIndex when non-null; both paths also need
            // showCheckMark to show the image.
            if (this.checkedStates != null) {
               if (this.checkedStates.length > 0) {
                  if (this.showCheckMark && this.checkedStates[position]) {
                     visibility = View.VISIBLE;
                  } else {
                     visibility = View.GONE;
                  }

                  image.setVisibility(visibility);
               }
            } else {
               if (this.showCheckMark && this.selectedIndex == position) {
                  visibility = View.VISIBLE;
               } else {
                  visibility = View.GONE;
               }

               image.setVisibility(visibility);
            }

            if (this.iconRes > -1) {
               image.setImageResource(this.iconRes);
            }

            // This replaces the image's params with centered and parent-right alignment
            // plus the margin.
            if (this.rightMargin > -1) {
               RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
               imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
               imageParams.rightMargin = this.rightMargin;
               image.setLayoutParams(imageParams);
            }

            // The listener gets this menu and the row's position.
            row.setOnClickListener(new RowClickListener(this, position));
            layout.addView(row, rowParams);
            // Dividers go only between rows: 3 items give row, divider, row, divider, row, which
            // is 5 children.
            if (position != this.items.length - 1) {
               View divider = new View(this.context);
               divider.setBackgroundColor(dividerColor);
               layout.addView(divider, dividerParams);
            }
         }

         // The popup wraps its content, so its size comes from the rows, dividers and padding.
         this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
         this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      }

   }
}
