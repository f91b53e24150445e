/*
 * Fills grid cells for new users with an avatar, an online tag, a gender icon and background, an
 * age and a nickname. The cell width is computed once in the constructor from the screen width.
 * The gender icons are loaded when view holders are created and reused by later binds. Age comes
 * from the birth timestamp compared against CurrentTimeUtils' current time. getItem and
 * getUserItem both return the RoomNewUserInfo at a position.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.room.widget.RoomSquareLayout;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RoomNewUserPagerUserListAdapter extends BaseQuickAdapter {
    /**
     * Shared by all holders and reloaded in each onCreateViewHolder, so both are set before any
     * convertUser runs.
     */
    private Drawable femaleIcon;
    private Drawable maleIcon;
    private int itemWidth;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertUser(helper, (RoomNewUserInfo) item);
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return getUserItem(position);
    }

    public RoomNewUserPagerUserListAdapter(Context context, int layoutResId, @Nullable List<RoomNewUserInfo> data) {
        super(layoutResId, data);
        // Three cells per row, after 15dp on each side and 7dp for each of the two gaps. At 1080px
        // wide, where 15dp is 45px and 7dp is 21px: (1080 - 90 - 42) / 3 = 316px. Integer division
        // drops any remainder.
        this.itemWidth = (UIUtil.getScreenWidth(context) - (ScreenUtil.dip2px(15) * 2) - (ScreenUtil.dip2px(7) * 2)) / 3;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        femaleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_female);
        maleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_male);
        // setCompoundDrawables draws each drawable at its own bounds, so the bounds must be set
        // first or the icon has zero size.
        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
        return viewHolder;
    }

    protected void convertUser(BaseViewHolder helper, RoomNewUserInfo item) {
        RoomSquareLayout layoutUserImage = helper.getView(R.id.layout_user_head_image);
        ViewGroup.LayoutParams layoutLP = layoutUserImage.getLayoutParams();
        layoutLP.width = itemWidth;
        layoutUserImage.setLayoutParams(layoutLP);
        ImageLoadUtils.loadRectImage(
                mContext,
                item.getAvatar(),
                (ImageView) helper.getView(R.id.iv_user_head_image),
                R.drawable.default_avatar,
                ScreenUtil.dip2px(15)
        );

        // Visibility is set both ways because a recycled cell keeps the previous user's state.
        helper.getView(R.id.iv_online_tag).setVisibility(item.isActive() ? View.VISIBLE : View.GONE);
        TextView sexAndAgeTV = helper.getView(R.id.tv_user_gender_and_age);

        // Gender 1 gets the male icon and background; every other value gets the female ones.
        sexAndAgeTV.setCompoundDrawables(item.getGender() == 1 ? maleIcon : femaleIcon, null, null, null);
        sexAndAgeTV.setBackground(ContextCompat.getDrawable(mContext, item.getGender() == 1 ? R.drawable.bg_room_new_user_male : R.drawable.bg_room_new_user_female));

        sexAndAgeTV.setText(String.format(Locale.CHINA, "%d", calculateAge(item.getBirth())));

        helper.setText(R.id.tv_user_nick, item.getNick());
    }

    /**
     * Example: if the years differ by 24 and the birthday falls five days later in the current
     * month, the result drops from 24 to 23. Both calendars use the default time zone.
     */
    private int calculateAge(long birth) {
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTimeInMillis(birth);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(CurrentTimeUtils.getCurrentTime());
        // Calendar years are compared, less one while this year's birthday has not yet come.
        int age = nowCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        if (nowCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH)
                || (nowCalendar.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH)
                && nowCalendar.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    @Nullable
    public RoomNewUserInfo getUserItem(int position) {
        // Calls super.getItem and not this.getItem, because getItem is overridden to come back
        // here and would recurse endlessly.
        return ((RoomNewUserInfo) super.getItem(position));
    }
}
