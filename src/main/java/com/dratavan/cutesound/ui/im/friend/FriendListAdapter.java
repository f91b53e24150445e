/*
 * Binds one friend row: the avatar with headwear and room presence, the name tags and the
 * description, plus the row, avatar and send button clicks. A row tap opens the user's profile
 * unless send mode or type 4 is set. Send button clicks go to the adapter's child listener. An
 * avatar tap enters a room when an in-room uid is present, and opens the profile otherwise.
 */
package com.dratavan.cutesound.ui.im.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.FriendListItemBinding;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;
import com.dratavan.xchat_android_library.utils.AccountUtils;

public class FriendListAdapter extends BaseAdapter<UserInfo> {


    /**
     * When true, the send button is shown and row taps do not open profiles. The fragment sets it
     * before any data arrives.
     */
    private boolean isSend;

    /**
     * A type of 4 also stops row taps from opening profiles.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public FriendListAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    @Override
    protected void convert(BindingViewHolder holder, UserInfo bean) {
        super.convert(holder, bean);
        ((FriendListItemBinding)holder.getBinding()).itemLayout.setOnClickListener(v->{
            // Uid 90000000 is excluded from opening a profile, as is a null bean.
            if(bean!=null && !"90000000".equals(bean.getUid()+"")){
                if(!isSend && type != 4){
                    UserProfileNavigator.openUserProfile(mContext, AccountUtils.parseLong(String.valueOf(bean.getUid())));
                }
            }
        });

        // addOnClickListener routes tv_send clicks to the adapter's item child listener, which the
        // fragment sets.
        holder.setVisible(R.id.tv_send,isSend).addOnClickListener(R.id.tv_send);


        AvatarView avatarView = holder.getView(R.id.avatar_view);
        avatarView.setAvatar(bean.getAvatar());

        HeadWearInfo headwear = bean.getUserHeadwear();
        // Headwear, name plate and level URLs are passed as null when absent, so a reused row
        // drops the previous user's decorations.
        if (headwear != null) {
            avatarView.setHeadWear(headwear);
        } else {
            avatarView.setHeadWear(null);
        }
        UserInRoomInfo userInRoom = bean.getUserInRoom();
        if (userInRoom != null) {
            avatarView.setOnline(userInRoom.getUid(), userInRoom.getIsPermitRoom());
        } else {
            avatarView.setOnline(0, 0);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or zero in-room uid opens the profile. Otherwise that uid is passed to
                // AVRoomActivity.start4.
                if (userInRoom == null || userInRoom.getUid() == 0) {
                    UserProfileNavigator.openUserProfile(mContext, bean.getUid());
                } else {
                    AVRoomActivity.start4(mContext, userInRoom.getUid(), 1);
                }
            }
        });


        TagsView tagsView = holder.getView(R.id.tags_view);
        tagsView.setUserName(bean.getNick(), mContext.getResources().getColor(R.color.color_1E2126))
                .setGender(bean.getGender());

        UserNamePlateInfo userNamePlate = bean.getUserNamePlate();
        if (userNamePlate != null) {
            tagsView.setNamePlate(userNamePlate.getPic());
        } else {
            tagsView.setNamePlate(null);
        }

        UserLevelVo userLevelVo = bean.getUserLevelVo();
        if (userLevelVo != null) {
            tagsView.setWealth(userLevelVo.getWealthUrl()).setCharm(userLevelVo.getCharmUrl());
        } else {
            tagsView.setCharm(null).setWealth(null);
        }


        TextView tvUserDesc = holder.getView(R.id.tv_user_desc);
        String userDesc = bean.getUserDesc();
        // A null or empty description shows a fixed placeholder line.
        if (userDesc != null && !TextUtils.isEmpty(userDesc)) {
            tvUserDesc.setText(userDesc);
        } else {
            tvUserDesc.setText("这个家伙很懒，什么也没留下~");
        }


    }
}
