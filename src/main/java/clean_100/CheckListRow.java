/*
 * A list row that pairs the title view, divider and icon view it inherits with a check view it
 * builds itself, and forwards nearly every setter to one of those children. The visibility setters
 * use GONE, so a hidden part gives up its space. The icon and check views come from the two create
 * methods overridden here, and both are built from the row's context. The row's activated flag
 * holds its expanded or collapsed state.
 */
package clean_100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class CheckListRow extends BaseListRow<RowCheckView> {
    public CheckListRow(Context context) {
        super(context);
    }

    @Override
    public int getCenterRule() {
        return centerRule;
    }

    public Object getCheckBoxTag() {
        return checkView.getTag();
    }

    @Override
    public int getLeftRule() {
        return leftRule;
    }

    @Override
    public int getRestrictHeight() {
        // Fixed at 40dp and converted to pixels by CleanUiUtils.dpToPx on every call instead of
        // being cached.
        return CleanUiUtils.dpToPx(getContext(), 40.0f);
    }

    @Override
    public int getRightRule() {
        return rightRule;
    }

    @Override
    public void setCenterVisible(boolean visible) {
        // Hidden with GONE, so the title takes up no space.
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Changes only whether the check view accepts clicks; a listener set earlier stays attached.
     */
    public void setCheckBoxClickable(boolean clickable) {
        checkView.setClickable(clickable);
    }

    /**
     * Clears the check view's check-clickable flag first. View.setOnClickListener also makes a
     * view clickable, so no separate setCheckBoxClickable call is needed.
     */
    public void setCheckBoxOnClickListener(View.OnClickListener onClickListener) {
        checkView.setCheckClickable(false);
        checkView.setOnClickListener(onClickListener);
    }

    public void setCheckBoxTag(Object tag) {
        checkView.setTag(tag);
    }

    public void setCheckBoxVisibility(int visibility) {
        checkView.setCheckBoxVisibility(visibility);
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    @Override
    public void setDefaultHeight(int height) {
        // Only stores the value; nothing here asks for a new layout.
        this.defaultHeight = height;
    }

    @Override
    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setImageBackgroud(Drawable drawable) {
        iconView.setBackgroundDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setLoading(boolean loading) {
        checkView.setLoading(loading);
    }

    /**
     * The text goes to the check view itself, not to a separate label, and setRightTextColor
     * colors that same view.
     */
    public void setRightText(CharSequence text) {
        checkView.setText(text);
    }

    public void setRightTextColor(int color) {
        checkView.setTextColor(color);
    }

    @Override
    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setLeftVisible(boolean visible) {
        // Uses GONE like the other visibility setters, so no space is kept for the icon.
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A group row shows whether its group is open through its activated state.
     */
    public void setExpanded() {
        setActivated(true);
    }

    /**
     * Undoes setExpanded by clearing the activated state.
     */
    public void setCollapsed() {
        setActivated(false);
    }

    @Override
    public RowIconView createIconView() {
        return new RowIconView(getContext());
    }

    @Override
    public RowCheckView createCheckView() {
        // 18dp of right padding sits after the check view. The check view
        // starts with no listener and non-clickable. It takes no clicks until setCheckBoxClickable
        // or setCheckBoxOnClickListener is called.
        RowCheckView checkBox = new RowCheckView(getContext());
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox.setPadding(0, 0, CleanUiUtils.dpToPx(getContext(), 18.0f), 0);
        checkBox.setOnClickListener(null);
        // This must come after setOnClickListener, which makes a view clickable even when the
        // listener is null. In the other order the check view would end up clickable.
        checkBox.setClickable(false);
        return checkBox;
    }
}
