/*
 * Binds ranking rows inside a room, starting at rank 4, for a ranking type fixed at construction.
 * Each row shows the avatar and headwear, the name with a rich-group tag and guest card, the
 * nameplate, the wealth and charm badges, and an amount. The type decides how the amount is shown.
 * Types 0, 1 and 2 pair it with a label, and type 3 shows it alone in a separate view.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.CountFormatter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.user.bean.GuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;

import java.util.Locale;

public class RoomRankRoomInsideListAdapter extends BaseQuickAdapter<RoomRankingsInfo, BaseViewHolder> {

    private final Typeface typeface;
    /**
     * Set only for types 0, 1 and 2; any other type leaves it null.
     */
    private String label;
    /**
     * Kept for bindItem, where types 2 and 3 change how the amount is shown.
     */
    private int type;

    @Override
    protected void convert(BaseViewHolder helper, RoomRankingsInfo item) {
        bindItem(helper, item);
    }

    public RoomRankRoomInsideListAdapter(Context context, int type) {
        super(R.layout.item_room_rank_layout);
        this.type = type;
        // Loaded once from the app assets and shared by the rank and amount views.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
        if (type == 0) {
            label = "魅力值";
        } else if (type == 1) {
            label = "财富值";
        } else if (type == 2) {
            label = "PK胜场：";
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected void bindItem(BaseViewHolder holder, RoomRankingsInfo item) {
        if (item == null) {
            return;
        }


        //设置排名
        TextView tvRoomRankNum = holder.getView(R.id.tv_room_rank_num);
        tvRoomRankNum.setTypeface(typeface);
        // Ranks start at 4: adapter position 0 shows 4 and position 1 shows 5.
        tvRoomRankNum.setText(String.valueOf(holder.getAdapterPosition() + 4));

        //设置头像
        AvatarView avatarView = holder.getView(R.id.avatar_view);
        String avatar = item.getAvatar();
        // Badges are set in both branches, with null when absent, so a recycled row does not keep
        // the previous user's images.
        if (avatar != null && !TextUtils.isEmpty(avatar)){
            avatarView.setAvatar(avatar);
        } else {
            avatarView.setAvatar(null);
        }
        HeadWearInfo userHeadwear = item.getUserHeadwear();
        if (userHeadwear != null){
            avatarView.setHeadWear(userHeadwear);
        } else {
            avatarView.setHeadWear(null);
        }
        //名称
        TagsView tagsViewName = holder.getView(R.id.tags_view_name);
        tagsViewName.setUserName(item.getNick(),mContext.getResources().getColor(R.color.white)).setUserNameSize(13);
        String richGroup = AvRoomDataManager.get().mCurrentRoomInfo.getRichGroup();
        // The group tag is set only when the current room has a rich group.
        if (richGroup != null) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.isInRichGroup(String.valueOf(item.getUid()))){
                tagsViewName.setGroup(true);
            } else {
                tagsViewName.setGroup(false);
            }
        }
        //用户贵宾卡
        UserGuestCardInfo userGuestCard = item.getUserGuestCard();
        // A missing guest card, card info or image URL clears the badge.
        if (userGuestCard != null){
            GuestCardInfo guestCard = userGuestCard.getGuestCard();
            if (guestCard != null){
                String guestCardUrl = guestCard.getBigImg();
                if (guestCardUrl != null){
                    tagsViewName.setGuestCard(guestCardUrl);
                } else {
                    tagsViewName.setGuestCard(null);
                }
            } else {
                tagsViewName.setGuestCard(null);
            }
        } else {
            tagsViewName.setGuestCard(null);
        }

        //贵族及等级
        TagsView tagsViewLevel = holder.getView(R.id.tags_view_level);
        //名牌
        String namePate = item.getNameplatePic();
        // Only null counts as missing here, so an empty string is passed through as it is.
        if (namePate != null){
            tagsViewLevel.setNamePlate(namePate);
        } else {
            tagsViewLevel.setNamePlate(null);
        }
        //用户等级
        UserLevelVo userLevelVo = item.getUserLevelVo();
        // Without level info, both the wealth and the charm badges are cleared.
        if (userLevelVo != null){
            //财富
            String wealth = userLevelVo.getWealthUrl();
            if (wealth != null){
                tagsViewLevel.setWealth(wealth);
            } else {
                tagsViewLevel.setWealth(null);
            }
            //魅力
            String chram = userLevelVo.getCharmUrl();
            if (chram != null){
                tagsViewLevel.setCharm(chram);
            } else {
                tagsViewLevel.setCharm(null);
            }
        } else {
            tagsViewLevel.setWealth(null);
            tagsViewLevel.setCharm(null);
        }


        //设置金额数量
        TextView tvRoomRankValue = holder.getView(R.id.tv_room_rank_value);
        //设置魅力值
        TextView tv_room_rank_love_value = holder.getView(R.id.tv_room_rank_love_value);

        // Type 3 hides the labelled view and shows the formatted amount alone in the second view.
        if (type == 3) {
            tvRoomRankValue.setVisibility(View.GONE);
            tv_room_rank_love_value.setVisibility(View.VISIBLE);
            tv_room_rank_love_value.setText(CountFormatter.formatCount(item.getAmount()));
        } else {
            tvRoomRankValue.setVisibility(View.VISIBLE);
            tv_room_rank_love_value.setVisibility(View.GONE);

            if (type == 2) {
                // Type 2 puts the label first, as "PK胜场：" then the amount. Types 0 and 1 put the
                // amount first, as the amount then "魅力值" or "财富值".
                tvRoomRankValue.setText(String.format(Locale.CHINA, "%s %s", label, CountFormatter.formatCount(item.getAmount())));
            } else {
                tvRoomRankValue.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(item.getAmount()), label));
            }
        }
    }


}
