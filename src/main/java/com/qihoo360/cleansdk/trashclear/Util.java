package com.qihoo360.cleansdk.trashclear;

import android.view.View;
import android.view.animation.Animation;

/**
 * Row helpers of the whitelist page.
 */
public class Util {

    /**
     * Plays the slide-out animation on a row being removed.
     */
    public static void slideDel(View row, Animation animation) {
        row.startAnimation(animation);
    }
}
