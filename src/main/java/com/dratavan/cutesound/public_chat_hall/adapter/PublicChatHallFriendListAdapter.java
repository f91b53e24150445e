/*
 * Shows the user's friends as selectable rows in the shared friend-list layout, one row per
 * PublicChatHallFriendInfo. convert passes each item to bindFriendInfo, which wires the checkbox
 * and then fills the avatar, headwear, online badge, tags and description from the item's
 * UserInfo. Selection is kept on each item, and toggling posts an AitFriendEvent on the default
 * EventBus.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendEvent;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFriendListAdapter extends BaseQuickAdapter<PublicChatHallFriendInfo, BaseViewHolder> {

    public PublicChatHallFriendListAdapter() {
        // No list is given, so the data has to be supplied later through the base adapter.
        super(R.layout.item_public_chat_hall_friend_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFriendInfo item) {
        bindFriendInfo(helper, item);
    }

    protected void bindFriendInfo(BaseViewHolder helper, PublicChatHallFriendInfo friendInfo) {
        // A null item or user returns early, leaving the recycled row as it was.
        if (friendInfo == null) return;
        UserInfo userInfo = friendInfo.getUserInfo();
        if (userInfo == null) return;
        // Row taps go to the base adapter's item-child click listener; they do not toggle the
        // checkbox.
        helper.addOnClickListener(R.id.container);
        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // Detach before restoring the state, or setChecked would run the listener of the item that
        // last used this row.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(friendInfo.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            friendInfo.setSelected(isChecked);
            // Posts type "0" on check and "1" on uncheck, with the uid as a string and the nick.
            EventBus.getDefault().post(new AitFriendEvent().setType(isChecked ? "0":"1").setUid(String.valueOf(userInfo.getUid())).setNick(userInfo.getNick()));
        });
        AvatarView avatarView = helper.getView(R.id.avatar_view);
        avatarView.setAvatar(userInfo.getAvatar());
        HeadWearInfo decorationsInfo = userInfo.getUserHeadwear();
        if (decorationsInfo != null) {
            avatarView.setHeadWear(decorationsInfo);
        } else {
            // Reset so a recycled row never shows a previous user's headwear.
            avatarView.setHeadWear(null);
        }
        UserInRoomInfo userInRoomInfo = userInfo.getUserInRoom();
        if (userInRoomInfo != null) {
            avatarView.setOnline(userInRoomInfo.getUid(), userInRoomInfo.getIsPermitRoom());
        } else {
            // Users not in a room get uid 0 and permit flag 0.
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
        // Null or empty descriptions show the fixed placeholder text.
        if (userDesc == null || TextUtils.isEmpty(userDesc)) {
            tvDesc.setText("这个家伙很懒，什么也没留下~");
        } else {
            tvDesc.setText(userDesc);
        }
    }
}
