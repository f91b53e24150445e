/*
 * The bar is built in code: the constructor makes one equal-width cell for each entry of
 * TAB_TITLES, each holding a centred label, and only the MSG_TAB cell gets a badge. select
 * recolours the old and new labels and notifies the listener, and setMsgNum drives the badge. No
 * tab is selected until select is first called.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * The main screen's bottom bar: four tabs (rooms, find, messages, me). A tap selects a tab and
 * tells the listener; the messages tab carries the unread count as a badge.
 */
public class MainTabLayout extends LinearLayout {

    private static final int[] TAB_TITLES = {R.string.main_tab_room, R.string.main_tab_find,
            R.string.main_tab_msg, R.string.main_tab_me};
    /**
     * The index of the messages tab in TAB_TITLES; it must stay below TAB_TITLES.length, or no
     * badge is created for setMsgNum to use.
     */
    private static final int MSG_TAB = 2;
    private static final int NORMAL_COLOR = 0xFF8C8C8C;
    private static final int SELECTED_COLOR = 0xFFFF5C9D;

    private final TextView[] tabs = new TextView[TAB_TITLES.length];
    private final TextView badge;
    private OnTabClickListener onTabClickListener;
    /**
     * -1 means no tab is selected yet, so select has no previous label to reset.
     */
    private int selected = -1;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView msgBadge = null;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(NORMAL_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (i == MSG_TAB) {
                msgBadge = new TextView(context);
                msgBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                msgBadge.setTextColor(Color.WHITE);
                msgBadge.setBackgroundColor(Color.RED);
                msgBadge.setGravity(Gravity.CENTER);
                msgBadge.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The badge sits centred at the top, then is pushed right by 20 dp; at density 3
                // that is 60 px.
                params.leftMargin = Math.round(20 * getResources().getDisplayMetrics().density);
                cell.addView(msgBadge, params);
            }
            // Copied to a final local because the lambda needs each iteration's own index.
            final int position = i;
            cell.setOnClickListener(v -> select(position));
            // Width 0 with weight 1 splits the bar equally among the cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        // Assigned once after the loop, because a final field may not be assigned inside a loop.
        badge = msgBadge;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /** Marks the tab selected and tells the listener, also when it is selected already. */
    public void select(int position) {
        // Out-of-range positions are ignored; the current selection and the listener are left
        // alone.
        if (position < 0 || position >= tabs.length) {
            return;
        }
        if (selected >= 0) {
            tabs[selected].setTextColor(NORMAL_COLOR);
        }
        selected = position;
        tabs[position].setTextColor(SELECTED_COLOR);
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position);
        }
    }

    /** The unread count on the messages tab; 0 or less hides it, more than 99 shows "99+". */
    public void setMsgNum(int num) {
        if (num <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            // Example: 5 shows "5", and 150 shows "99+".
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(View.VISIBLE);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
