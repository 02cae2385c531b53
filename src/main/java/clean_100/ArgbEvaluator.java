/*
 * Blends two packed ARGB colour integers for property animations. Alpha is mixed directly and the
 * colour channels are mixed in a linearised space, then converted back and repacked.
 */
package clean_100;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    public static ArgbEvaluator getInstance() {
        return instance;
    }

    @Override
    public Object evaluate(float progress, Object start, Object end) {
        // Each channel is shifted and masked to 0..255, then scaled to 0..1. The colour channels
        // are raised to 2.2 to approximate linear light; alpha is not.
        float startAlpha = ((((Integer) start).intValue() >> 24) & 0xff) / 255.0f;
        float w = ((((Integer) start).intValue() >> 16) & 0xff) / 255.0f;
        float startRed = (float) Math.pow((double) w, 2.2d);
        float startGreen = (float) Math.pow((double) (((((Integer) start).intValue() >> 8) & 0xff) / 255.0f), 2.2d);
        float startBlue = (float) Math.pow((double) (((((Integer) start).intValue() >> 0) & 0xff) / 255.0f), 2.2d);
        float endAlpha = ((((Integer) end).intValue() >> 24) & 0xff) / 255.0f;
        float endRed = (float) Math.pow((double) (((((Integer) end).intValue() >> 16) & 0xff) / 255.0f), 2.2d);
        float endGreen = (float) Math.pow((double) (((((Integer) end).intValue() >> 8) & 0xff) / 255.0f), 2.2d);
        // Each channel is mixed through TextBuilder.remap with the animation progress between its
        // start and end values.
        float currentAlpha = TextBuilder.remap(endAlpha, startAlpha, progress, startAlpha);
        // The mixed value is raised to 1/2.2 (0.4545...) to return to gamma-encoded space and
        // scaled back to 0..255; for example, a linear 0.5 becomes about 0.73, or 186.
        float currentRed = (float) Math.pow((double) TextBuilder.remap(endRed, startRed, progress, startRed), 0.45454545454545453d) * 255.0f;
        float currentGreen = (float) Math.pow((double) TextBuilder.remap(endGreen, startGreen, progress, startGreen), 0.45454545454545453d) * 255.0f;
        float currentBlue = (float) Math.pow((double) TextBuilder.remap((float) Math.pow((double) (((((Integer) end).intValue() >> 0) & 0xff) / 255.0f), 2.2d), startBlue, progress, startBlue), 0.45454545454545453d) * 255.0f;
        // Alpha is scaled to 0..255 here, and the four rounded channels are packed back into one
        // int as alpha<<24 | red<<16 | green<<8 | blue.
        return Integer.valueOf((Math.round(255.0f * currentAlpha) << 24) | (Math.round(currentRed) << 16) | (Math.round(currentGreen) << 8) | Math.round(currentBlue));
    }
}
