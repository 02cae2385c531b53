/*
 * A row view built on CompoundItemView whose button slot holds a SmallTextButton. Each setter
 * forwards to one inherited child view: images go to imageView, main and summary text to
 * centerView, button text, listener and small text to buttonView, and the divider switch to
 * dividerView. The three layout rules come straight from inherited fields.
 */
package clean_100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * 带一列按钮区的item
 *
 */
public class ItemRowView extends CompoundItemView<SmallTextButton> {

    public ItemRowView(Context context) {
        super(context);
    }

    /**
     * All three rule getters return inherited fields unchanged, so placement is decided by the
     * base class.
     */
    @Override
    public int getCenterRule() {
        return centerRule;
    }

    @Override
    public int getLeftRule() {
        return leftRule;
    }

    @Override
    public int getRightRule() {
        return rightRule;
    }

    @Override
    public SmallTextButton createButtonView() {
        return new SmallTextButton(getContext());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void setImageBackgroud(Drawable drawable) {
        // setBackgroundDrawable is the deprecated form of setBackground and changes the
        // background, not the image.
        imageView.setBackgroundDrawable(drawable);
    }

    @Override
    public void setDefaultHeight(int height) {
        // Only stores the value; no layout is requested here.
        this.defaultHeight = height;
    }

    @Override
    public void setText(CharSequence text) {
        centerView.setMainText(text);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }


    @Override
    public void setSummaryText(CharSequence text) {
        centerView.setSummaryText(text);
    }

    @Override
    public void setSummaryTextColor(int color) {
        centerView.setSummaryTextColor(color);
    }

    @Override
    public void setSummaryEllipsize(TextUtils.TruncateAt summaryEllipsize) {
        centerView.setSummaryEllipsize(summaryEllipsize);
    }

    @Override
    public void setSummaryEms(int summaryEms) {
        centerView.setSummaryEms(summaryEms);
    }


    public void setButtonText(CharSequence text) {
        buttonView.setText(text);
    }


    @Override
    public void setDividerVisible(boolean isVisible) {
        // GONE removes the view from layout, so the row reflows instead of leaving a gap.
        dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCenterVisible(boolean isVisible) {
        centerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setSamllText(int smallTextId) {
        buttonView.setSamllText(smallTextId);
    }

    public void setSamllText(CharSequence text) {
        buttonView.setSamllText(text);
    }

    public void setSamllTextColor(int color) {
        buttonView.setSamllTextColor(color);
    }

    public void setSmallTextSize(int size) {
        buttonView.setSamllTextSize(size);
    }


}
