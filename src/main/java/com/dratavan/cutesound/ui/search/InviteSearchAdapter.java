/*
 * Binds each UserInfo in a search result list to a row showing the avatar, headwear, online state,
 * name tags and description. convert fills every view for the item, and each optional part of the
 * user has an explicit fallback value.
 */
package com.dratavan.cutesound.ui.search;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

public class InviteSearchAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public InviteSearchAdapter() {
        // Starts with a null list, so rows appear only after data is supplied later.
        super(R.layout.list_item_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        if (item == null) {
            return;
        }

        AvatarView avatarView = helper.getView(R.id.avatar_view);
        avatarView.setAvatar(item.getAvatar());
        HeadWearInfo headWearInfo = item.getUserHeadwear();

        // The null branch clears the headwear because row views are recycled and would otherwise
        // keep the previous user's headwear; the name plate and level branches below do the same.
        if (headWearInfo != null) {
            avatarView.setHeadWear(headWearInfo);
        } else {
            avatarView.setHeadWear(null);
        }

        UserInRoomInfo userInRoom = item.getUserInRoom();
        if (userInRoom != null) {
            avatarView.setOnline(userInRoom.getUid(), userInRoom.getIsPermitRoom());
        } else {
            // Without room info, the online indicator is given uid 0 and permit flag 0.
            avatarView.setOnline(0L, 0);
        }

        TagsView tagsView = helper.getView(R.id.tags_view);
        // The name color is fixed, and gender is chained on the same TagsView call.
        tagsView.setUserName(item.getNick(), mContext.getResources().getColor(R.color.color_1E2126))
                .setGender(item.getGender());

        UserNamePlateInfo namePlateInfo = item.getUserNamePlate();
        if (namePlateInfo != null) {
            tagsView.setNamePlate(namePlateInfo.getPic());
        } else {
            tagsView.setNamePlate(null);
        }

        UserLevelVo levelVo = item.getUserLevelVo();
        if (levelVo != null) {
            tagsView.setWealth(levelVo.getWealthUrl())
                    .setCharm(levelVo.getCharmUrl());
        } else {
            tagsView.setWealth(null)
                    .setCharm(null);
        }

        TextView tvEmotion = helper.getView(R.id.tv_user_desc);
        String content = item.getUserDesc();
        // A null or empty description shows a fixed placeholder text instead.
        if (content != null && !TextUtils.isEmpty(content)) {
            tvEmotion.setText(content);
        } else {
            tvEmotion.setText("这个家伙很懒，什么也没留下~");
        }
    }
}
