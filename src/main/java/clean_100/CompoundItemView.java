/*
 * Abstract base for an item view whose primary child is a TwoLineView, which createPrimaryView
 * builds from the view's own context. Subclasses supply the text, image and summary setters, and
 * RIGHT fixes the type of the right-hand view.
 */
package clean_100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public abstract class CompoundItemView<RIGHT extends View> extends BaseItemView<TwoLineView, RIGHT> {
    public abstract void setText(CharSequence text);

    @Override
    public abstract void setImageResource(int resId);

    public abstract void setImageBackgroud(Drawable backgroud);

    public abstract void setImageBitmap(Bitmap bitmap);

    public abstract void setSummaryEms(int ems);

    public abstract void setSummaryText(CharSequence text);

    public abstract void setSummaryEllipsize(TextUtils.TruncateAt at);

    public abstract void setSummaryTextColor(int color);

    public CompoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundItemView(Context context) {
        super(context, null);
    }

    /**
     * Each call builds a new TwoLineView; nothing here caches it.
     */
    @Override
    public TwoLineView createPrimaryView() {
        return new TwoLineView(getContext());
    }
}
