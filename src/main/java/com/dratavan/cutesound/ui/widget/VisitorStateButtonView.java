/*
 * Builds a follow-state button by inflating a layout into this LinearLayout and keeping references
 * to its root, text and icon. setState restyles those views for one of four state constants, and
 * getState returns the last value passed. The initial state is TYPE_FOLLOW, but no styling is
 * applied until setState is first called.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class VisitorStateButtonView extends LinearLayout {

    private int mState;

    private TextView textView;
    private ImageView imageView;
    private ConstraintLayout rootView;

    public VisitorStateButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // Starts as TYPE_FOLLOW, but no styling is applied until setState is called.
        mState = TYPE_FOLLOW;
        // Inflating with a null parent drops the layout's root layout params, so addView gives it
        // this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_visitor_state_btn,null);
        rootView = view.findViewById(R.id.visitor_state_btn_root);
        textView = view.findViewById(R.id.tv_follow);
        imageView = view.findViewById(R.id.iv_follow);
        addView(view);
    }

    public VisitorStateButtonView(Context context) {
        this(context,null);
    }

    public VisitorStateButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Any int is stored; values other than the four constants leave the previous styling in place
     * while getState still returns the new value.
     */
    public void setState(int state) {
        mState = state;
        switch (state) {
            case TYPE_FOLLOW:
                rootView.setBackgroundResource(R.drawable.btn_bg_recommend_user_follow_nor);
                textView.setText("关注");
                textView.setTextColor(Color.parseColor("#FF5C9D"));
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                break;
            case TYPE_FOLLOWED:
                rootView.setBackgroundResource(R.drawable.btn_bg_round_10dp_f5f5f5);
                textView.setText("已关注");
                textView.setTextColor(Color.parseColor("#8C8C8C"));
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                break;
            // Mutual follow shows only the icon; the text is hidden but keeps its earlier content
            // and colour.
            case TYPE_FOLLOW_EACH:
                rootView.setBackgroundResource(R.drawable.btn_bg_round_10dp_f5f5f5);
                textView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                break;
            case TYPE_FOLLOW_ME:
                rootView.setBackgroundResource(R.drawable.btn_bg_round_10dp_ff5c9d);
                textView.setText("回粉");
                textView.setTextColor(Color.WHITE);
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public int getState(){
        return mState;
    }

    /**
     * State codes accepted by setState.
     */
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_FOLLOW_EACH = 2;
    public static final int TYPE_FOLLOW_ME = 3;
}
