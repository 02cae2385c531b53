/*
 * Mutable builder for StaticLayout: callers adjust the public fields after construction and then
 * call build. On API 23 and later it configures StaticLayout.Builder; below 23 it calls
 * StaticLayout's hidden 13-argument constructor by reflection. That constructor and the text
 * direction are cached in static fields shared by all instances, and reflection failures surface
 * as StaticLayoutException.
 */
package clean_100;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public final class StaticLayoutBuilder {
    /**
     * 1 from API 23 on and 0 before; the value is passed only to StaticLayout.Builder.
     */
    public static final int DEFAULT_HYPHENATION_FREQUENCY = Build.VERSION.SDK_INT >= 23 ? 1 : 0;
    /**
     * Filled by the first pre-23 build and reused by every later instance.
     */
    public static Constructor<StaticLayout> sConstructor;
    public static boolean sUseFallback;
    public static Object sTextDirection;
    public Layout.Alignment alignment;
    public int end;
    public TextUtils.TruncateAt ellipsize;
    public int hyphenationFrequency;
    public boolean includePad;
    public boolean isRtl;
    public float lineSpacingAdd;
    public float lineSpacingMult;
    public int maxLines;
    public final TextPaint paint;
    public int start;
    public CharSequence text;
    public final int width;

    /**
     * Defaults: the whole text, normal alignment, no line limit, spacing add 0 with multiplier 1,
     * font padding included and no ellipsizing.
     */
    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        this.start = 0;
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingAdd = 0.0f;
        this.lineSpacingMult = 1.0f;
        this.hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY;
        this.includePad = true;
        this.ellipsize = null;
    }

    public StaticLayout build() throws StaticLayoutBuilder.StaticLayoutException {
        if (this.text == null) {
            this.text = "";
        }
        // Negative widths are clamped to 0 before layout.
        int max = Math.max(0, this.width);
        CharSequence charSequence = this.text;
        if (this.maxLines == 1) {
            charSequence = TextUtils.ellipsize(charSequence, this.paint, (float)max, this.ellipsize);
        }
        // end is clamped because ellipsizing can shorten the text; for example, a 40-character
        // text cut to 12 characters gives end 12. The field itself is overwritten, so later builds
        // keep the smaller end.
        this.end = Math.min(charSequence.length(), this.end);
        if (Build.VERSION.SDK_INT < 23) {
            // Before API 23 the hidden StaticLayout constructor is used through reflection.
            if (!StaticLayoutBuilder.sUseFallback) {
                try {
                    int rtl = 0;
                    if (this.isRtl) {
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 23) {
                            rtl = 1;
                        }
                    }
                    int sdkInt = Build.VERSION.SDK_INT;
                    StaticLayoutBuilder.sTextDirection = rtl != 0 ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
                    // The thirteen parameter types here must line up, in order, with the thirteen
                    // objArr slots filled below.
                    StaticLayoutBuilder.sConstructor = StaticLayout.class.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
                    StaticLayoutBuilder.sConstructor.setAccessible(true);
                    // Once the lookup succeeds, this flag makes later builds skip it.
                    StaticLayoutBuilder.sUseFallback = true;
                } catch (Exception e) {
                    // The cause is kept inside StaticLayoutException.
                    throw new StaticLayoutBuilder.StaticLayoutException(e);
                }
            }
            try {
                Constructor<StaticLayout> constructor = StaticLayoutBuilder.sConstructor;
                AppHolder.AppConfig.checkNotNull(constructor);
                Object[] objArr = new Object[13];
                objArr[0] = charSequence;
                objArr[1] = Integer.valueOf(this.start);
                objArr[2] = Integer.valueOf(this.end);
                objArr[3] = this.paint;
                objArr[4] = Integer.valueOf(max);
                objArr[5] = this.alignment;
                Object obj = StaticLayoutBuilder.sTextDirection;
                AppHolder.AppConfig.checkNotNull(obj);
                objArr[6] = obj;
                objArr[7] = 1.0f;
                objArr[8] = 0.0f;
                objArr[9] = this.includePad;
                objArr[10] = null;
                objArr[11] = max;
                objArr[12] = this.maxLines;
                // Exceptions from newInstance are rewrapped by the catch below as
                // StaticLayoutException.
                return (StaticLayout)constructor.newInstance(objArr);
            } catch (Exception e2) {
                throw new StaticLayoutBuilder.StaticLayoutException(e2);
            }
        } else {
            // Single-line RTL text is aligned opposite; this overwrites the alignment field, so
            // later builds on this instance keep ALIGN_OPPOSITE.
            if (this.isRtl && this.maxLines == 1) {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(charSequence, this.start, this.end, this.paint, max);
            builder.setAlignment(this.alignment);
            builder.setIncludePad(this.includePad);
            builder.setTextDirection(this.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            TextUtils.TruncateAt truncateAt = this.ellipsize;
            if (truncateAt != null) {
                builder.setEllipsize(truncateAt);
            }
            builder.setMaxLines(this.maxLines);
            // Spacing is set only when it differs from the defaults of add 0 and multiplier 1.
            if (this.lineSpacingAdd != 0 || this.lineSpacingMult != 1) {
                builder.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMult);
            }
            // Hyphenation is set only when more than one line is allowed.
            if (this.maxLines > 1) {
                builder.setHyphenationFrequency(this.hyphenationFrequency);
            }
            return builder.build();
        }
    }


    /**
     * The message appends the cause's message to a fixed prefix, and the cause is chained.
     */
    static class StaticLayoutException extends Exception {
        public StaticLayoutException(Throwable throwable) {
            super("Error thrown initializing StaticLayout " + throwable.getMessage(), throwable);
        }
    }
}
