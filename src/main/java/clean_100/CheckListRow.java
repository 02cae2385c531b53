package clean_100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * List row with an icon, a title and a RowCheckView on the right, restricted to 40dp in height.
 */
public class CheckListRow extends BaseListRow<RowCheckView> {
    public CheckListRow(Context context) {
        super(context);
    }

    @Override // clean_100.BaseListRow
    public int getCenterRule() {
        return centerRule;
    }

    public Object getCheckBoxTag() {
        return checkView.getTag();
    }

    @Override // clean_100.BaseListRow
    public int getLeftRule() {
        return leftRule;
    }

    @Override // clean_100.BaseListRow
    public int getRestrictHeight() {
        // 40dp is converted to pixels for the current display on every call.
        return CleanUiUtils.dpToPx(getContext(), 40.0f);
    }

    @Override // clean_100.BaseListRow
    public int getRightRule() {
        return rightRule;
    }

    @Override // clean_100.BaseListRow
    public void setCenterVisible(boolean z) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden title takes up no space.
        titleView.setVisibility(z ? 0 : 8);
    }

    public void setCheckBoxClickable(boolean z) {
        checkView.setClickable(z);
    }

    public void setCheckBoxOnClickListener(View.OnClickListener onClickListener) {
        checkView.setCheckClickable(false);
        checkView.setOnClickListener(onClickListener);
    }

    public void setCheckBoxTag(Object obj) {
        checkView.setTag(obj);
    }

    public void setCheckBoxVisibility(int i) {
        checkView.setCheckBoxVisibility(i);
    }

    public void setChecked(boolean z) {
        checkView.setChecked(z);
    }

    @Override // clean_100.BaseListRow
    public void setDefaultHeight(int height) {
        this.defaultHeight = height;
    }

    @Override // clean_100.BaseListRow
    public void setDividerVisible(boolean z) {
        divider.setVisibility(z ? 0 : 8);
    }

    @Override // clean_100.BaseListRow
    public void setImageBackgroud(Drawable drawable) {
        iconView.setBackgroundDrawable(drawable);
    }

    @Override // clean_100.BaseListRow
    public void setImageBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    @Override // clean_100.BaseListRow
    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override // clean_100.BaseListRow
    public void setImageResource(int i) {
        iconView.setImageResource(i);
    }

    public void setLoading(boolean z) {
        checkView.setLoading(z);
    }

    public void setRightText(CharSequence charSequence) {
        checkView.setText(charSequence);
    }

    public void setRightTextColor(int i) {
        checkView.setTextColor(i);
    }

    @Override // clean_100.BaseListRow
    public void setText(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setLeftVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A group row shows whether its group is open through its activated state.
     */
    public void setExpanded() {
        setActivated(true);
    }

    public void setCollapsed() {
        setActivated(false);
    }

    @Override // clean_100.BaseListRow
    public RowIconView createIconView() {
        return new RowIconView(getContext());
    }

    @Override // clean_100.BaseListRow
    public RowCheckView createCheckView() {
        // -2 is WRAP_CONTENT, and 18dp of right padding sits after the check view. The check view
        // starts with no listener and non-clickable. It takes no clicks until setCheckBoxClickable
        // or setCheckBoxOnClickListener is called.
        RowCheckView checkBox = new RowCheckView(getContext());
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        checkBox.setPadding(0, 0, CleanUiUtils.dpToPx(getContext(), 18.0f), 0);
        checkBox.setOnClickListener(null);
        checkBox.setClickable(false);
        return checkBox;
    }
}
