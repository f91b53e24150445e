/*
 * Shows the user's fans as selectable rows in the shared friend-list layout, one row per
 * PublicChatHallFansInfo. convert passes each item to bindFansInfo, which wires the checkbox first
 * and then fills the avatar, headwear, online badge, tags and description from the UserInfo
 * returned by getFansInfo. The checked state lives on the item, and each toggle posts an
 * AitFriendEvent on the default EventBus.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallFansInfo;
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

public class PublicChatHallFansViewAdapter extends BaseQuickAdapter<PublicChatHallFansInfo, BaseViewHolder>{

    /**
     * The given list becomes the adapter's data.
     */
    public PublicChatHallFansViewAdapter(List<PublicChatHallFansInfo> data) {
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFansInfo item) {
        bindFansInfo(helper, item);
    }

    protected void bindFansInfo(BaseViewHolder helper, PublicChatHallFansInfo fansInfo) {
        // Null items or users return early, so the recycled row keeps its old content.
        if (fansInfo == null) return;
        UserInfo userInfo = fansInfo.getFansInfo();
        if (userInfo == null) return;
        // Container clicks are routed to the base adapter's item-child click listener rather than
        // toggling the checkbox.
        helper.addOnClickListener(R.id.container);
        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // Removing the listener before setChecked keeps the rebind from changing the previous item
        // or posting an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(fansInfo.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            fansInfo.setSelected(isChecked);
            // Type "0" means checked and "1" unchecked; the uid is sent as a string.
            EventBus.getDefault().post(new AitFriendEvent().setType(isChecked ? "0":"1").setUid(String.valueOf(userInfo.getUid())).setNick(userInfo.getNick()));
        });
        AvatarView avatarView = helper.getView(R.id.avatar_view);
        avatarView.setAvatar(userInfo.getAvatar());
        HeadWearInfo decorationsInfo = userInfo.getUserHeadwear();
        if (decorationsInfo != null) {
            avatarView.setHeadWear(decorationsInfo);
        } else {
            // An explicit null clears headwear left over from a recycled row.
            avatarView.setHeadWear(null);
        }
        UserInRoomInfo userInRoomInfo = userInfo.getUserInRoom();
        if (userInRoomInfo != null) {
            avatarView.setOnline(userInRoomInfo.getUid(), userInRoomInfo.getIsPermitRoom());
        } else {
            // With no in-room info, the badge gets uid 0 and permit flag 0.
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
        // Null and empty descriptions both show the placeholder.
        if (userDesc == null || TextUtils.isEmpty(userDesc)) {
            tvDesc.setText("这个家伙很懒，什么也没留下~");
        } else {
            tvDesc.setText(userDesc);
        }
    }
}
