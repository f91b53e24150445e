/*
 * Binds search results into rows of a shared friend-list layout, one row per
 * PublicChatHallSearchRoomInfo. convert hands each item to bindSearchRoomInfo, which fills the
 * avatar, headwear, online badge, name tags and description from the item's UserInfo, then wires
 * the checkbox. The checked state is stored on the item itself, so it survives row recycling. Each
 * toggle posts an AitFriendEvent and then an AitSelectChangedEvent on the default EventBus.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendEvent;
import com.dratavan.cutesound.public_chat_hall.event.AitSelectChangedEvent;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import org.greenrobot.eventbus.EventBus;

public class AitFriendsSearchAdapter extends BaseQuickAdapter<PublicChatHallSearchRoomInfo, BaseViewHolder>{

    /**
     * No list is passed here, so the items must be supplied later through the base adapter.
     */
    public AitFriendsSearchAdapter() {
        super(R.layout.item_public_chat_hall_friend_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallSearchRoomInfo item) {
        bindSearchRoomInfo(helper, item);
    }

    protected void bindSearchRoomInfo(BaseViewHolder helper, PublicChatHallSearchRoomInfo searchRoomInfo) {
        // Items or users that are null leave the recycled row showing whatever it held before.
        if (searchRoomInfo == null) return;
        UserInfo userInfo = searchRoomInfo.getUserInfo();
        if (userInfo == null) return;
        AvatarView avatarView = helper.getView(R.id.avatar_view);
        avatarView.setAvatar(userInfo.getAvatar());
        HeadWearInfo decorationsInfo = userInfo.getUserHeadwear();
        if (decorationsInfo != null) {
            avatarView.setHeadWear(decorationsInfo);
        } else {
            avatarView.setHeadWear(null);
        }
        UserInRoomInfo userInRoomInfo = userInfo.getUserInRoom();
        if (userInRoomInfo != null) {
            avatarView.setOnline(userInRoomInfo.getUid(), userInRoomInfo.getIsPermitRoom());
        } else {
            // A user with no in-room info is shown with uid 0 and permit flag 0.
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
        // TextUtils.isEmpty already covers null, so a null or "" description gets the fixed
        // placeholder text.
        if (userDesc == null || TextUtils.isEmpty(userDesc)) {
            tvDesc.setText("这个家伙很懒，什么也没留下~");
        } else {
            tvDesc.setText(userDesc);
        }
        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // The old listener is removed before restoring the stored state. Otherwise setChecked
        // would fire the listener bound to this row's previous item, flipping that item's
        // selection and posting a spurious event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(searchRoomInfo.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            searchRoomInfo.setSelected(isChecked);
            // Type "0" is sent when checked and "1" when unchecked; the uid is sent as a decimal
            // string.
            EventBus.getDefault().post(new AitFriendEvent().setType(isChecked ? "0":"1").setUid(String.valueOf(userInfo.getUid())).setNick(userInfo.getNick()));
            // This adapter alone also posts AitSelectChangedEvent after every toggle.
            EventBus.getDefault().post(new AitSelectChangedEvent());
        });
        // Tapping anywhere on the row flips the checkbox, which runs the listener above, so row
        // taps and checkbox taps post the same events.
        helper.getView(R.id.container).setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }
}
