package clean_100;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button filled with the colours its subclass gives for the disabled, pressed and normal
 * states; a positive getRestrictHeight fixes its height.
 */
public abstract class ColoredButton extends Button {

    public ColoredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(getDisabledColor()));
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(getPressedColor()));
        background.addState(new int[0], new ColorDrawable(getNormalColor()));
        setBackground(background);
        setTextColor(getTextColor());
        // the colour fills the whole button: no inset above or below the text
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        setMinHeight(0);
        setMinimumHeight(0);
    }

    public abstract int getDisabledColor();

    public abstract int getNormalColor();

    public abstract int getPressedColor();

    public abstract int getTextColor();

    /**
     * 0 leaves the height to the layout.
     */
    public int getRestrictHeight() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getRestrictHeight();
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
