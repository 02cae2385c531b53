/*
 * The constructor builds the row in a fixed order: image, button view, primary view, then divider.
 * The primary view's RIGHT_OF and LEFT_OF rules need the ids that the image and button views get
 * first. The constructor also calls the subclass's rule getters and view factories, so those
 * overrides run before the subclass's own fields are initialized and must not depend on them.
 * Sizes come from CleanUiUtils.dpToPx, and the divider's colour and thickness come from resources.
 */
package clean_100;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A list row: an image on the left, the primary view in the middle, the button view on the right
 * and a divider along the bottom. Each part is placed with its rule (a RelativeLayout verb).
 */
public abstract class BaseItemView<PRIMARY extends View, RIGHT extends View> extends RelativeLayout {
    public int leftRule = RelativeLayout.CENTER_VERTICAL;
    public int centerRule = RelativeLayout.CENTER_VERTICAL;
    public int rightRule = RelativeLayout.CENTER_VERTICAL;
    /**
     * Set to 64dp in the constructor and applied as the minimum height.
     */
    public int defaultHeight;
    public ImageView imageView;
    public PRIMARY centerView;
    public RIGHT buttonView;
    public View dividerView;

    public abstract int getLeftRule();

    public abstract int getCenterRule();

    public abstract int getRightRule();

    public abstract PRIMARY createPrimaryView();

    public abstract RIGHT createButtonView();

    public abstract void setImageDrawable(Drawable drawable);

    public abstract void setImageResource(int resId);

    public abstract void setDefaultHeight(int height);

    public abstract void setDividerVisible(boolean isVisible);

    public abstract void setCenterVisible(boolean isVisible);

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 16dp margin is shared by the image's left side, the button's right side and both
        // sides of the primary view.
        int margin = CleanUiUtils.dpToPx(getContext(), 16);
        defaultHeight = CleanUiUtils.dpToPx(getContext(), 64);
        setMinimumHeight(defaultHeight);

        imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        LayoutParams imageParams = new LayoutParams(CleanUiUtils.dpToPx(getContext(), 40), CleanUiUtils.dpToPx(getContext(), 40));
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Besides the fixed ALIGN_PARENT_LEFT, the subclass chooses the vertical placement, for
        // example CENTER_VERTICAL.
        imageParams.addRule(getLeftRule());
        imageParams.leftMargin = margin;
        addView(imageView, imageParams);

        buttonView = createButtonView();
        buttonView.setId(View.generateViewId());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(getRightRule());
        buttonParams.rightMargin = margin;
        addView(buttonView, buttonParams);

        centerView = createPrimaryView();
        // The MATCH_PARENT width is bounded by RIGHT_OF and LEFT_OF, so the primary view fills
        // only the gap between image and button.
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        centerParams.addRule(RelativeLayout.LEFT_OF, buttonView.getId());
        centerParams.addRule(getCenterRule());
        centerParams.leftMargin = margin;
        centerParams.rightMargin = margin;
        addView(centerView, centerParams);

        dividerView = new View(context);
        dividerView.setBackgroundColor(getResources().getColor(R.color.common_color_bg_grey2));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.common_divider_width));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dividerView, dividerParams);
        // The default inset is 72dp: the 16dp margin plus the 40dp image plus another 16dp margin,
        // which lines the divider up with the primary view's left edge.
        setDividerLeftPadding(true);
    }

    /**
     * With padding the divider starts under the text; without it runs the full width.
     */
    public void setDividerLeftPadding(boolean padding) {
        // The divider must already be added, as the constructor does; setLayoutParams then
        // requests a new layout with the changed margin.
        LayoutParams params = (LayoutParams) dividerView.getLayoutParams();
        params.leftMargin = padding ? CleanUiUtils.dpToPx(getContext(), 72) : 0;
        dividerView.setLayoutParams(params);
    }
}
