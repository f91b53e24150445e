/*
 * Shows the user's follow list as selectable rows in the shared friend-list layout, one row per
 * PublicChatHallAttentionInfo. convert passes each item to bindAttentionInfo, which wires the
 * checkbox and then fills the avatar, headwear, online badge, tags and description from the
 * UserInfo returned by getAttentionInfo. Selection is stored on the item, and each toggle posts an
 * AitFriendEvent on the default EventBus.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallAttentionInfo;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendEvent;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter<PublicChatHallAttentionInfo, BaseViewHolder>{

    /**
     * The given list becomes the adapter's data.
     */
    public PublicChatHallAttentionListAdapter(List<PublicChatHallAttentionInfo> data) {
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallAttentionInfo item) {
        bindAttentionInfo(helper, item);
    }

    protected void bindAttentionInfo(BaseViewHolder helper, PublicChatHallAttentionInfo attentionInfo) {
        // Null entries or users leave the recycled row showing its previous content.
        if (attentionInfo == null) return;
        UserInfo userInfo = attentionInfo.getAttentionInfo();
        if (userInfo == null) return;
        // Row taps go to the base adapter's item-child click listener; unlike the search adapter,
        // a row tap does not toggle the checkbox.
        helper.addOnClickListener(R.id.container);
        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // Detaching first stops setChecked from firing the previous item's listener while the
        // stored state is restored.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(attentionInfo.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            attentionInfo.setSelected(isChecked);
            // Posts "0" on check and "1" on uncheck, with the uid as a string; no
            // AitSelectChangedEvent is posted here.
            EventBus.getDefault().post(new AitFriendEvent().setType(isChecked ? "0":"1").setUid(String.valueOf(userInfo.getUid())).setNick(userInfo.getNick()));
        });
        AvatarView avatarView = helper.getView(R.id.avatar_view);
        avatarView.setAvatar(userInfo.getAvatar());
        HeadWearInfo decorationsInfo = userInfo.getUserHeadwear();
        if (decorationsInfo != null) {
            avatarView.setHeadWear(decorationsInfo);
        } else {
            // Cleared so a recycled row does not keep another user's headwear.
            avatarView.setHeadWear(null);
        }
        UserInRoomInfo userInRoomInfo = userInfo.getUserInRoom();
        if (userInRoomInfo != null) {
            avatarView.setOnline(userInRoomInfo.getUid(), userInRoomInfo.getIsPermitRoom());
        } else {
            // Users not in a room are shown with uid 0 and permit flag 0.
            avatarView.setOnline(0L, 0);
        }
        TagsView tagsView = helper.getView(R.id.tags_view);
        tagsView.setUserName(userInfo.getNick(), mContext.getResources().getColor(R.color.color_1E2126))
                .setGender(userInfo.getGender());
        UserNamePlateInfo userNamePlateInfo = userInfo.getUserNamePlate();
        if (userNamePlateInfo != null) {
            tagsView.setNamePlate(userNamePlateInfo.getPic());
        } else {
            tagsView.setNamePlate(null);
        }
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        if (userLevelVo != null) {
            tagsView.setCharm(userLevelVo.getCharmUrl()).setWealth(userLevelVo.getWealthUrl());
        } else {
            tagsView.setCharm(null).setWealth(null);
        }
        TextView tvDesc = helper.getView(R.id.tv_user_desc);
        String userDesc = userInfo.getUserDesc();
        // A null or empty description falls back to the fixed placeholder text.
        if (userDesc == null || TextUtils.isEmpty(userDesc)) {
            tvDesc.setText("这个家伙很懒，什么也没留下~");
        } else {
            tvDesc.setText(userDesc);
        }
    }
}
