/*
 * Shows a row of user tags: name, id, gender icon, an age badge and several level images loaded
 * from URLs. Every setter returns this so calls can be chained. The URL setters show an image only
 * for a non-empty URL and hide it otherwise. setUserName and setUserId only ever make their view
 * visible, so an empty value leaves the previous state.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;

public class TagsView extends LinearLayout {
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_group)
    ImageView ivGroup;
    @BindView(R.id.iv_nameplate_level)
    ImageView ivNamePlateLevel;
    @BindView(R.id.iv_wealth_level)
    ImageView ivWealthLevel;
    @BindView(R.id.iv_charm_level)
    ImageView ivCharmLevel;
    @BindView(R.id.iv_wealth_Large)
    ImageView ivWealthLarge;
    @BindView(R.id.iv_charm_Large)
    ImageView ivCharmLarge;
    @BindView(R.id.iv_guest_card_level)
    ImageView ivGuestCardLevel;

    @BindView(R.id.iv_expert_level)
    ImageView ivExpertLevel; // 达人等级
    @BindView(R.id.tv_user_id)
    TextView tvUserId; // id
    @BindView(R.id.tv_gender)
    SuperTextView tvGender;

    /**
     * Kept for ImageLoadUtils.loadImage in the URL setters.
     */
    private Context context;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is attached to this view before ButterKnife.bind, because the binding looks
        // up every field's view in it through TagsView_ViewBinding.
        LayoutInflater.from(context).inflate(R.layout.view_tags, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty name leaves visibility, text and color as they were.
     */
    public TagsView setUserName(String userName, int color) {
        if (userName != null && !TextUtils.isEmpty(userName)) {
            tvUserName.setVisibility(VISIBLE);
            tvUserName.setText(userName);
            tvUserName.setTextColor(color);
        }
        return this;
    }

    public TagsView setUserNameSize(float size) {
        tvUserName.setTextSize(size);
        return this;
    }

    public TagsView setUserNameMaxEms(int max) {
        tvUserName.setMaxEms(max);
        return this;
    }

    /**
     * 1 selects the male icon and 2 the female one. Any other value still makes the view visible
     * but keeps whatever image it had.
     */
    public TagsView setGender(int gender) {
        ivGender.setVisibility(VISIBLE);
        if (gender == 1) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else if (gender == 2) {
            ivGender.setImageResource(R.drawable.ic_female);
        }
        return this;
    }

    public TagsView setGroup(boolean isShow) {
        if (isShow) {
            ivGroup.setVisibility(VISIBLE);
        } else {
            ivGroup.setVisibility(GONE);
        }
        return this;
    }

    /**
     * The same pattern is used by every URL setter below: a non-empty URL shows the view and loads
     * the image, and a null or empty one hides it.
     */
    public TagsView setNamePlate(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivNamePlateLevel.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivNamePlateLevel);
        } else {
            ivNamePlateLevel.setVisibility(GONE);
        }

        return this;
    }

    public TagsView setWealth(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivWealthLevel.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivWealthLevel);
        } else {
            ivWealthLevel.setVisibility(GONE);
        }
        return this;
    }

    public TagsView setCharm(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivCharmLevel.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivCharmLevel);
        } else {
            ivCharmLevel.setVisibility(GONE);
        }
        return this;
    }

    public TagsView setWealthLarge(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivWealthLarge.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivWealthLarge);
        } else {
            ivWealthLarge.setVisibility(GONE);
        }
        return this;
    }

    public TagsView setCharmLarge(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivCharmLarge.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivCharmLarge);
        } else {
            ivCharmLarge.setVisibility(GONE);
        }
        return this;
    }

    public TagsView setGuestCard(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivGuestCardLevel.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivGuestCardLevel);
        } else {
            ivGuestCardLevel.setVisibility(GONE);
        }
        return this;
    }

    public TagsView setExpert(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            ivExpertLevel.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(context, url, ivExpertLevel);
        } else {
            ivExpertLevel.setVisibility(GONE);
        }
        return this;
    }

    /**
     * An id of zero or below leaves the view unchanged. For example, 1234 shows "ID:1234" in the
     * given color.
     */
    public TagsView setUserId(long uId, int color){
        if (uId > 0) {
            tvUserId.setVisibility(VISIBLE);
            tvUserId.setText("ID:" + uId);
            tvUserId.setTextColor(color);
        }
        return this;
    }

    /**
     * Male uses a blue badge and female a pink one. Other values keep the previous icon and color
     * but still update the age text.
     */
    public TagsView setGenderAndBirth(int gender, long birth){
        tvGender.setVisibility(VISIBLE);
        if(gender==1) {
            tvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gender_male, 0, 0, 0);
            tvGender.setSolid(0xff00B8FF);
        }
        if(gender==2) {
            tvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gender_female, 0, 0, 0);
            tvGender.setSolid(0xffFF5E8F);
        }
        long currentTime = CurrentTimeUtils.getCurrentTime();
        // Whole years from a millisecond difference, using 365-day years and truncating. For
        // example, 630,720,000,000 ms gives 630,720,000 s, then 10,512,000 min, 175,200 h, 7,300
        // days, and 20 years. Leap days are not counted.
        long diffTime = (currentTime - birth) / 1000 / 60 / 60 / 24 / 365;
        tvGender.setText(diffTime + "");
        return this;
    }


}
