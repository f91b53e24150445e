/*
 * Binds a list of UserInfo search results into RecyclerView rows showing avatar, headwear, room
 * presence, name, gender, nameplate, level icons and a description. onCreateViewHolder inflates
 * one row layout and ViewHolder caches its child views, and onBindViewHolder fills them from the
 * item at that position. The same row serves two modes picked by setShare: a row tap either hands
 * the user to the OnSendClickListener or opens that user's profile. The avatar and the go-home
 * icon each start AVRoomActivity, which lets the user jump from a result into a room.
 */
package com.dratavan.cutesound.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind.
     */
    private List<UserInfo> userInfoList;
    /**
     * When true, tapping a row sends the user to onSendClickListener instead of opening the
     * profile, so a listener must be set before share mode is used.
     */
    private boolean isShare; //是否为分享的adapter
    private OnSendClickListener onSendClickListener;

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public SearchAdapter(Context context, List<UserInfo> userInfoList) {
        this.mContext = context;
        this.userInfoList = userInfoList;
    }

    /**
     * Only swaps the reference; RecyclerView redraws rows only after one of its notify calls.
     */
    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return null != userInfoList?userInfoList.size():0;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each optional field below is written in both branches, null included, because rows are
        // recycled and would otherwise keep the previous user's headwear, presence, nameplate or
        // level icons.
        UserInfo bean = userInfoList.get(position);
        holder.tagAvatar.setAvatar(bean.getAvatar());
        HeadWearInfo headWearInfo = bean.getUserHeadwear();
        if (headWearInfo != null) {
            holder.tagAvatar.setHeadWear(headWearInfo);
        } else {
            holder.tagAvatar.setHeadWear(null);
        }
        UserInRoomInfo userInRoomInfo = bean.getUserInRoom();
        if (null != userInRoomInfo) {
            holder.tagAvatar.setOnline(userInRoomInfo.getUid(), userInRoomInfo.getIsPermitRoom());
        } else {
            // A uid of 0 with permit 0 stands for "not in any room"; the avatar click below uses
            // the same uid == 0 test.
            holder.tagAvatar.setOnline(0, 0);
        }
        holder.tagsView.setUserName(bean.getNick(), mContext.getResources().getColor(R.color.color_1E2126))
                .setGender(bean.getGender());
        UserNamePlateInfo userNamePlateInfo = bean.getUserNamePlate();
        if (userNamePlateInfo != null) {
            holder.tagsView.setNamePlate(userNamePlateInfo.getPic());
        } else {
            holder.tagsView.setNamePlate(null);
        }
        UserLevelVo levelVo = bean.getUserLevelVo();
        if (levelVo != null) {
            holder.tagsView.setWealth(levelVo.getWealthUrl()).setCharm(levelVo.getCharmUrl());
        } else {
            holder.tagsView.setCharm(null).setWealth(null);
        }
        // Goes to the room the user is currently in when the presence info has a non-zero uid, and
        // otherwise to the user's profile. For example, with no UserInRoomInfo the tap opens
        // bean.getUid()'s profile.
        holder.tagAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInRoomInfo != null && userInRoomInfo.getUid() != 0) {
                    AVRoomActivity.start(mContext,userInRoomInfo.getUid(),1,AvRoomModel.SEARCH);
                } else {
                    UserProfileNavigator.openUserProfile(mContext, bean.getUid());
                }
            }
        });

        String userDesc = bean.getUserDesc();
        // Null and empty descriptions both fall back to a fixed placeholder text.
        if (userDesc != null && !TextUtils.isEmpty(userDesc)) {
            holder.userDesc.setText(userDesc);
        } else {
            holder.userDesc.setText("这个家伙很懒，什么也没留下~");
        }

        // Unlike the avatar, this opens the room keyed by the user's own uid rather than the room
        // they are in, and logs a statistics event.
        holder.ivGoHome.setOnClickListener(v -> {
            AVRoomActivity.start(mContext,bean.getUid(),1,AvRoomModel.SEARCH);
            StatisticManager.Instance().onEvent("Btn_Home_SearchGo","首页-搜索-去TA房");
        });

        holder.container.setOnClickListener(v -> {
            if (isShare) {
                onSendClickListener.onClick(bean);
            } else {
                UserProfileNavigator.openUserProfile(mContext, bean.getUid());
                StatisticManager.Instance().onEvent("Btn_Home_SearchData","首页-搜索-他人资料");
            }
        });
    }

    /**
     * Returns the default type, so every row uses the single list_item_search layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the row's child views once, so binding does not repeat findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        AvatarView tagAvatar;
        TagsView tagsView;
        TextView userDesc;
        ImageView ivGoHome;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            tagAvatar = (AvatarView) itemView.findViewById(R.id.avatar_view);
            tagsView = (TagsView) itemView.findViewById(R.id.tags_view);
            userDesc = (TextView) itemView.findViewById(R.id.tv_user_desc);
            ivGoHome = (ImageView) itemView.findViewById(R.id.iv_go_home);
        }
    }

    /**
     * Callback used in share mode and given the UserInfo of the tapped row.
     */
    public interface OnSendClickListener {
        void onClick(UserInfo info);
    }
}
