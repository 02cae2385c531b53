/*
 * Shows a centered vertical stack of an animated icon and a caption, and runs the icon's frame
 * animation only while both the view and its window are visible; both visibility hooks go through
 * startRunning or a stop guarded by the animating flag, so repeated calls neither restart nor
 * double-stop it.
 */
package com.qihoo360.mobilesafe.ui.common.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean_100.AttributeTextReader;
import clean_100.R;

public class CommonLoadingAnim extends LinearLayout {

    public final Context context;
    /**
     * Caption read from the XML attributes once at construction; a null or empty value makes the
     * constructor show the default loading string instead.
     */
    public final String text;
    public ImageView iconView;
    public TextView textView;
    public AnimationDrawable animation;
    /**
     * True from a start until the next stop; startRunning returns early while it is set.
     */
    public boolean animating;

    public CommonLoadingAnim(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        context = ctx;
        text = AttributeTextReader.readText(ctx, attrs);
        inflate(context, R.layout.common_running_man_anim, this);

        iconView = findViewById(R.id.common_loading_icon);
        textView = findViewById(R.id.common_loading_text);
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.common_loading);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Stops when either the view itself or its window is hidden, so a visible view inside a
        // hidden window also pauses.
        if (getVisibility() == GONE || getVisibility() == INVISIBLE
                || visibility == GONE || visibility == INVISIBLE) {
            if (animating) {
                if (animation != null) {
                    animation.stop();
                    animating = false;
                }
            }
        } else {
            startRunning();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the view's own flag is checked here, so making it visible starts the animation even
        // while the window is hidden.
        if (visibility == VISIBLE) {
            startRunning();
        } else {
            if (animating) {
                if (animation != null) {
                    animation.stop();
                    animating = false;
                }
            }
        }
    }

    public void setSize(int size) {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = size;
        // Makes the icon square in pixels, e.g. setSize(48) gives 48 by 48.
        layoutParams.height = layoutParams.width;
        iconView.setLayoutParams(layoutParams);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int text) {
        textView.setText(text);
    }

    public final void startRunning() {
        if (animating) {
            return;
        }
        if (animation == null) {
            // Fetched once and cached; the icon's drawable must be an AnimationDrawable or this
            // cast throws.
            animation = (AnimationDrawable) iconView.getDrawable();
        }
        animation.start();
        animating = true;
    }
}
