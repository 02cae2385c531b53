/*
 * A ColoredButton whose normal, pressed and disabled colours and text colour come from the app's
 * colour resources, with the pressed and disabled states sharing one colour.
 */
package com.qihoo360.mobilesafe.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;

import clean_100.ColoredButton;
import clean_100.R;

public class CommonBtnA extends ColoredButton {
    public CommonBtnA(Context context) {
        super(context, null);
    }

    public CommonBtnA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getDisabledColor() {
        return getResources().getColor(R.color.common_color_clear_btn);
    }

    @Override
    public int getNormalColor() {
        return getResources().getColor(R.color.common_color_primary_dark);
    }

    @Override
    public int getPressedColor() {
        return getResources().getColor(R.color.common_color_clear_btn);
    }

    @Override
    public int getTextColor() {
        return getResources().getColor(R.color.common_font_color_light);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // After the superclass applies the enabled state, this also switches the text colour: the
        // light font colour when enabled, a grey background colour when disabled.
        super.setEnabled(enabled);
        if (enabled) {
            setTextColor(getResources().getColor(R.color.common_font_color_light));
        } else {
            setTextColor(getResources().getColor(R.color.common_color_bg_grey));
        }
    }

}
