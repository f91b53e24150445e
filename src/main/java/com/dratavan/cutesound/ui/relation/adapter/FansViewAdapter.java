/*
 * Binds one fan per row: follow state, avatar with headwear and room presence, name tags with
 * gender, nameplate and level badges, and a description. Rows follow the same layout logic as
 * AttentionListAdapter, but the follow state is shown by visibility and an avatar tap enters the
 * room without a source tag. Absent optional fields are cleared explicitly so recycled rows carry
 * nothing over.
 */
package com.dratavan.cutesound.ui.relation.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public FansViewAdapter(List<UserInfo> list) {
        super(R.layout.fans_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        if (item != null) {
            // Status 2 shows the followed icon and 1 the follow button, whose clicks reach
            // FansListFragment's child listener; any other status shows neither.
            helper.setVisible(R.id.iv_followed, item.getFocusStatus() == 2).setVisible(R.id.tv_attention, item.getFocusStatus() == 1).addOnClickListener(R.id.tv_attention);
            AvatarView avatarView = (AvatarView) helper.getView(R.id.avatar_view);
            String avatar = item.getAvatar();
            if (avatar == null || TextUtils.isEmpty(avatar)) {
                avatarView.setAvatar(null);
            } else {
                avatarView.setAvatar(avatar);
            }
            HeadWearInfo userHeadwear = item.getUserHeadwear();
            if (userHeadwear != null) {
                avatarView.setHeadWear(userHeadwear);
            } else {
                avatarView.setHeadWear(null);
            }
            // Room uid and permit flag drive the online marker; without room info both are passed
            // as 0.
            final UserInRoomInfo userInRoom = item.getUserInRoom();
            if (userInRoom != null) {
                avatarView.setOnline(userInRoom.getUid(), userInRoom.getIsPermitRoom());
            } else {
                avatarView.setOnline(0L, 0);
            }
            avatarView.setOnClickListener(view -> {
                // No room info or a room uid of 0 opens the profile; otherwise the tap enters the
                // user's room.
                if (userInRoom == null || userInRoom.getUid() == 0) {
                    UserProfileNavigator.openUserProfile(mContext, item.getUid());
                } else {
                    AVRoomActivity.start(mContext, userInRoom.getUid(), 1);
                }
            });
            TagsView tagsView = (TagsView) helper.getView(R.id.tags_view);
            tagsView.setUserName(item.getNick(), this.mContext.getResources().getColor(R.color.color_1E2126)).setGender(item.getGender());
            UserNamePlateInfo namePlateInfo = item.getUserNamePlate();
            if (namePlateInfo != null) {
                tagsView.setNamePlate(namePlateInfo.getPic());
            } else {
                tagsView.setNamePlate(null);
            }
            // Without level info both badges are cleared; with it, each badge is cleared
            // separately when its own URL is null.
            UserLevelVo levelVo = item.getUserLevelVo();
            if (levelVo != null) {
                String wealthUrl = levelVo.getWealthUrl();
                if (wealthUrl != null) {
                    tagsView.setWealth(wealthUrl);
                } else {
                    tagsView.setWealth(null);
                }
                String charmUrl = levelVo.getCharmUrl();
                if (charmUrl != null) {
                    tagsView.setCharm(charmUrl);
                } else {
                    tagsView.setCharm(null);
                }
            } else {
                tagsView.setWealth(null);
                tagsView.setCharm(null);
            }
            TextView userDescView = (TextView) helper.getView(R.id.tv_user_desc);
            String userDesc = item.getUserDesc();
            // A null or empty description falls back to a fixed placeholder line.
            if (userDesc == null || TextUtils.isEmpty(userDesc)) {
                userDescView.setText("这个家伙很懒，什么也没留下~");
            } else {
                userDescView.setText(userDesc);
            }
        }
    }
}
