/*
 * Binds one followed user per row: follow-state icon, avatar with headwear and room presence, name
 * tags with gender, nameplate and level badges, and a description. A tap on the avatar enters the
 * user's current room tagged with the attention source, or opens the profile when the user is in
 * no room. Every optional field is written in both branches, clearing it with null when absent, so
 * a recycled row shows nothing stale from its previous user.
 */
package com.dratavan.cutesound.ui.relation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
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
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public AttentionListAdapter(List<UserInfo> list) {
        super(R.layout.attention_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        if (item != null) {
            // The follow icon is registered for child clicks, which reach the hosting screen's
            // child click listener.
            helper.addOnClickListener(R.id.iv_followed);
            ImageView followStateView = (ImageView) helper.getView(R.id.iv_followed);
            int focusStatus = item.getFocusStatus();
            // Status 1 shows the followed image and 2 the mutual image; other values set no image
            // here.
            if (focusStatus == 1) {
                followStateView.setImageResource(R.drawable.btn_followed);
            } else if (focusStatus == 2) {
                followStateView.setImageResource(R.drawable.btn_follow_each_other);
            }
            AvatarView avatarView = (AvatarView) helper.getView(R.id.avatar_view);
            String avatar = item.getAvatar();
            // A null or empty avatar both pass null, leaving the default to AvatarView.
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
            final UserInRoomInfo userInRoom = item.getUserInRoom();
            // Room uid and permit flag drive the online marker; without room info both are passed
            // as 0.
            if (userInRoom != null) {
                avatarView.setOnline(userInRoom.getUid(), userInRoom.getIsPermitRoom());
            } else {
                avatarView.setOnline(0L, 0);
            }
            avatarView.setOnClickListener(view -> {
                // A room uid of 0 is treated the same as no room info, so the tap opens the
                // profile.
                if (userInRoom == null || userInRoom.getUid() == 0) {
                    UserProfileNavigator.openUserProfile(mContext, item.getUid());
                } else {
                    AVRoomActivity.startWithSource(mContext, userInRoom.getUid(), 1, AvRoomModel.ATTENTION);
                }
            });
            TagsView tagsView = (TagsView) helper.getView(R.id.tags_view);
            // Name colour is fixed here; gender is set on the same TagsView through the chained
            // call.
            tagsView.setUserName(item.getNick(), this.mContext.getResources().getColor(R.color.color_1E2126)).setGender(item.getGender());
            UserNamePlateInfo namePlateInfo = item.getUserNamePlate();
            if (namePlateInfo != null) {
                tagsView.setNamePlate(namePlateInfo.getPic());
            } else {
                tagsView.setNamePlate(null);
            }
            UserLevelVo levelVo = item.getUserLevelVo();
            // Without level info both badges are cleared; with it, each badge is cleared
            // separately when its own URL is null.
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
