package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * A user's round avatar with the headwear frame drawn over it (the frame's animated effect, else
 * its picture) and an "in a room" mark at the bottom while the user is in one.
 */
public class AvatarView extends FrameLayout {

    /** The avatar's inset inside the frame, as a share of the view's size. */
    private static final float AVATAR_INSET = 0.12f;

    private final CircleImageView avatarImage;
    private final ImageView headWearImage;
    private final TextView onlineText;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarImage = new CircleImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headWearImage = new ImageView(context);
        headWearImage.setVisibility(View.GONE);
        addView(headWearImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onlineText = new TextView(context);
        onlineText.setText(R.string.avatar_in_room);
        onlineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        onlineText.setTextColor(Color.WHITE);
        onlineText.setBackgroundColor(0xFFFF5C9D);
        onlineText.setVisibility(View.GONE);
        addView(onlineText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams params = (LayoutParams) avatarImage.getLayoutParams();
        params.leftMargin = params.rightMargin = Math.round(w * AVATAR_INSET);
        params.topMargin = params.bottomMargin = Math.round(h * AVATAR_INSET);
        avatarImage.setLayoutParams(params);
    }

    /** Loads the avatar; null or empty shows the default avatar. */
    public AvatarView setAvatar(String url) {
        ImageLoadUtils.loadAvatar(getContext(), url, avatarImage);
        return this;
    }

    /** Shows the headwear's effect (else its picture) over the avatar; none hides the frame. */
    public AvatarView setHeadWear(HeadWearInfo info) {
        String url = null;
        if (info != null) {
            url = !TextUtils.isEmpty(info.getEffect()) ? info.getEffect() : info.getPic();
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(getContext()).clear(headWearImage);
            headWearImage.setVisibility(View.GONE);
        } else {
            headWearImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).into(headWearImage);
        }
        return this;
    }

    /** The "in a room" mark shows while roomUid names a room (not 0). */
    public AvatarView setOnline(long roomUid, int isPermitRoom) {
        onlineText.setVisibility(roomUid != 0 ? View.VISIBLE : View.GONE);
        return this;
    }
}
