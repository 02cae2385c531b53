/*
 * The constructor adds icon, check view, title and divider in that order, giving the side views
 * ids first because the title's RIGHT_OF and LEFT_OF rules point at them. It calls the subclass's
 * createIconView, createCheckView and rule getters during construction, so these run before the
 * subclass's own fields are set. onMeasure then fixes the row's height whatever the parent offers,
 * using defaultHeight or, when that is not positive, the subclass's getRestrictHeight.
 */
package clean_100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A list row: an icon on the left, a title in the centre, a view of the subclass's kind on the right
 * and a divider at the bottom. The subclass makes the side views and gives the row's height.
 */
public abstract class BaseListRow<RIGHT extends View> extends RelativeLayout {
    public int leftRule = RelativeLayout.ALIGN_PARENT_LEFT;
    public int centerRule = RelativeLayout.CENTER_VERTICAL;
    public int rightRule = RelativeLayout.ALIGN_PARENT_RIGHT;
    /**
     * 0 means the row takes getRestrictHeight().
     */
    public int defaultHeight;
    public RowIconView iconView;
    public TextView titleView;
    public RIGHT checkView;
    public View divider;

    public BaseListRow(Context context) {
        super(context);
        // opaque, so that the pinned header hides the row scrolling under it
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // The icon is created and given an id before the title, which refers to it through
        // RIGHT_OF.
        iconView = createIconView();
        iconView.setId(View.generateViewId());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(getLeftRule());
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(iconView, iconParams);
        // The check view likewise gets its id before the title's LEFT_OF rule uses it.
        checkView = createCheckView();
        checkView.setId(View.generateViewId());
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkParams.addRule(getRightRule());
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(checkView, checkParams);
        titleView = new TextView(context);
        // Keeps the title to a single line inside the fixed-height row.
        titleView.setSingleLine();
        titleView.setTextColor(context.getResources().getColor(R.color.common_font_color_dark));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(getCenterRule());
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, checkView.getId());
        // A 16dp gap separates icon and title; the title has no right margin, so it runs up to the
        // check view.
        titleParams.leftMargin = CleanUiUtils.dpToPx(context, 16.0f);
        addView(titleView, titleParams);
        divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.common_color_bg_grey));
        // The divider is 1 pixel tall on every density, not 1dp.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. With defaultHeight 0, getRestrictHeight 150 and
        // paddingTop 10, the row is exactly 160 pixels; bottom padding is not added.
        int height = defaultHeight > 0 ? defaultHeight : getRestrictHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop(), MeasureSpec.EXACTLY));
    }

    public abstract int getLeftRule();

    public abstract int getCenterRule();

    public abstract int getRightRule();

    /**
     * Used as the row height whenever defaultHeight is 0 or negative.
     */
    public abstract int getRestrictHeight();

    public abstract void setCenterVisible(boolean visible);

    public abstract void setDefaultHeight(int height);

    public abstract void setDividerVisible(boolean visible);

    public abstract void setImageBackgroud(Drawable drawable);

    public abstract void setImageBitmap(Bitmap bitmap);

    public abstract void setImageDrawable(Drawable drawable);

    public abstract void setImageResource(int resId);

    public abstract void setText(CharSequence text);

    public abstract RowIconView createIconView();

    public abstract RIGHT createCheckView();
}
