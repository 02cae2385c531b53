/*
 * Receives an asynchronous font result and, unless detached, hands the typeface to the host's
 * FontState, applying it only when updateTypeface reports a change. On failure, the fallback
 * typeface given at construction goes through the same path.
 */
package clean_100;

import android.graphics.Typeface;

public final class TypefaceCallback extends FontRequestCallback {
    /**
     * Once true, results that arrive later are ignored.
     */
    public boolean detached;
    public final Typeface typeface;
    public final FontHost holder;

    public interface FontHost {
    }

    public TypefaceCallback(FontHost uCropActivity, Typeface typeface) {
        this.typeface = typeface;
        this.holder = uCropActivity;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean z) {
        if (this.detached) return;
        // The host must be a FontHostImpl, since it is cast to reach its state.
        FontState wallpaperState = ((FontHostImpl) this.holder).state;
        if (wallpaperState.updateTypeface(typeface)) {
            wallpaperState.apply();
        }
    }

    @Override
    public void onFontRetrievalFailed(int i) {
        Typeface typeface = this.typeface;
        if (this.detached) return;
        FontState wallpaperState = ((FontHostImpl) this.holder).state;
        if (wallpaperState.updateTypeface(typeface)) {
            wallpaperState.apply();
        }
    }
}
