/*
 * A title bar view that inflates a layout holding a back icon, title text, refresh icon and menu
 * icon. It keeps the last applied TitleViewStatus so that updateState only touches the parts that
 * changed. The back icon is wired to this view's own click handler, which finishes the attached
 * BaseActivity. Refresh and menu clicks go to listeners the caller supplies.
 */
package com.qihoo360.cleansdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import clean_100.BaseActivity;
import clean_100.R;
import clean_100.TitleViewStatus;

import java.util.Objects;

public final class TitleView extends FrameLayout implements View.OnClickListener {

    public ImageView backImage;
    public BaseActivity activity;
    public ImageView refreshImage;
    public OnClickListener refreshListener;
    public TextView titleText;
    public ImageView menuImage;

    /**
     * Baseline that updateState compares against; on the first call any field equal to its value
     * here is not applied, so the inflated layout's defaults stay in place for it.
     */
    public TitleViewStatus titleState = new TitleViewStatus(false, null, false, false, 0b1111);
    public OnClickListener menuListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_title, this);
        backImage = view.findViewById(R.id.back_img);
        titleText = view.findViewById(R.id.title_tv);
        titleText.setTextColor(Color.BLACK);
        refreshImage = view.findViewById(R.id.refresh_img);
        menuImage = view.findViewById(R.id.menu_img);
        // Only the back icon routes to onClick; refresh and menu get their listeners from
        // setRefreshListener and setMenuListener.
        backImage.setOnClickListener(this);
    }

    /**
     * A null state hides the bar with INVISIBLE, which keeps its space in the layout, and leaves
     * titleState untouched so the next non-null state is still compared with the last one shown.
     * The new state is kept by reference, so changing that object later would hide those changes
     * from the next comparison.
     */
    public void updateState(TitleViewStatus state) {
        if (state == null) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        if (titleState.bgWhite != state.bgWhite) {
            applyTheme(state.bgWhite);
        }
        if (!Objects.equals(titleState.title, state.title)) {
            setTitle(state.title);
        }
        if (titleState.refresh != state.refresh) {
            setRefreshVisible(state.refresh);
        }
        if (titleState.menu != state.menu) {
            setMenuVisible(state.menu);
        }
        titleState = state;
    }

    /**
     * The argument comes from bgWhite in updateState; true selects black back and menu icons with
     * black text, false selects white ones, and the refresh icon is never changed here.
     */
    public void applyTheme(boolean isDark) {
        if (isDark) {
            backImage.setImageResource(R.drawable.back_black);
            titleText.setTextColor(Color.BLACK);
            menuImage.setImageResource(R.drawable.menu_black);
        } else {
            backImage.setImageResource(R.drawable.back_white);
            titleText.setTextColor(Color.WHITE);
            menuImage.setImageResource(R.drawable.menu_white);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon frees its space in the layout.
     */
    public void setMenuVisible(boolean isVisible) {
        if (isVisible) {
            menuImage.setVisibility(VISIBLE);
        } else {
            menuImage.setVisibility(GONE);
        }
    }


    public void setRefreshVisible(boolean isVisible) {
        if (isVisible) {
            refreshImage.setVisibility(VISIBLE);
        } else {
            refreshImage.setVisibility(GONE);
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public OnClickListener getMenuListener() {
        return menuListener;
    }

    public OnClickListener getRefreshListener() {
        return refreshListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            if (activity != null) {
                // Does nothing until setActivity has supplied an activity.
                activity.finish();
            }
        }
    }

    public void setActivity(BaseActivity ctx) {
        activity = ctx;
    }

    /**
     * Stores the listener and attaches it directly to the menu icon; passing null clears the
     * icon's listener.
     */
    public void setMenuListener(OnClickListener menuListener) {
        this.menuListener = menuListener;
        menuImage.setOnClickListener(menuListener);
    }

    public void setRefreshListener(OnClickListener refreshListener) {
        this.refreshListener = refreshListener;
        refreshImage.setOnClickListener(refreshListener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Not recorded in titleState, so a later updateState neither restores nor overrides this
     * visibility; INVISIBLE keeps the space of the icon and title reserved.
     */
    public void setBackTitleVisible(boolean isVisible) {
        if (isVisible) {
            backImage.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
        } else {
            backImage.setVisibility(INVISIBLE);
            titleText.setVisibility(INVISIBLE);
        }
    }
}
