/*
 * Lists the users of the current room, one row per UserInfo. Each row shows the avatar with
 * headwear, the name with gender, an optional guest card image, a name plate and wealth and charm
 * icons. Only the room owner sees a remove button. That button carries the row's user in its tag
 * and sends it to OnUserClickListener through the adapter's single shared click handler.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

import java.util.List;

public class RoomUserAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Null until setUsers is called; getItemCount treats null as an empty list.
     */
    private List<UserInfo> users;
    private OnUserClickListener userClickListener;

    public RoomUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only. The adapter does not refresh itself, so callers notify it after
     * replacing the list.
     */
    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindUserViewHolder((UserViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private AvatarView avatarView;
        private TagsView nameTags;
        private ImageView guestCard;
        private TagsView namePlate;
        private TextView removeButton;


        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar_view);
            nameTags = (TagsView) itemView.findViewById(R.id.tags_view_name);
            guestCard=itemView.findViewById(R.id.iv_guest_card);
            namePlate = (TagsView) itemView.findViewById(R.id.tags_view_namePlate);
            removeButton = (TextView) itemView.findViewById(R.id.tv_remove);
        }
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Every optional decoration is either set or cleared on each bind. Otherwise a recycled holder
     * would keep the previous user's headwear, guest card, plate or level icons.
     */
    public void bindUserViewHolder(UserViewHolder holder, int position) {
        UserInfo userInfo = users.get(position);

        holder.avatarView.setAvatar(userInfo.getAvatar());

        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        if (headWearInfo != null) {
            holder.avatarView.setHeadWear(headWearInfo);
        } else {
            holder.avatarView.setHeadWear(null);
        }

        holder.nameTags.setUserName(userInfo.getNick(), context.getResources().getColor(R.color.color_1E2126))
                .setGender(userInfo.getGender());

        // The guest card URL comes from the user's chat room member entry, looked up by uid as a
        // string, under the guest_URL key. A null or empty result hides the card.
        String gurdURL=NobleUtil.getLevel("guest_URL",AvRoomDataManager.get().getChatRoomMember(userInfo.getUid()+""));

        if (gurdURL!=null&&!TextUtils.isEmpty(gurdURL)){
            holder.guestCard.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(holder.guestCard,gurdURL);
        }else {
            holder.guestCard.setVisibility(View.GONE);
        }

        UserNamePlateInfo userNamePlateInfo = userInfo.getUserNamePlate();
        if (userNamePlateInfo != null) {
            holder.namePlate.setNamePlate(userNamePlateInfo.getPic());
        } else {
            holder.namePlate.setNamePlate(null);
        }
        // Wealth and charm icons go on the same TagsView as the name plate; when there is no level
        // data, both are cleared.
        UserLevelVo levelVo = userInfo.getUserLevelVo();
        if (levelVo != null) {
            holder.namePlate
                    .setWealth(levelVo.getWealthUrl())
                    .setCharm(levelVo.getCharmUrl());
        } else {
            holder.namePlate
                    .setWealth(null)
                    .setCharm(null);
        }
        // Only the room owner sees the remove button. For everyone else it is gone, so its
        // listener cannot fire.
        if (AvRoomDataManager.get().isRoomOwner()) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }

        // The adapter itself is the one click listener shared by all rows, so the row's user is
        // kept in the button's tag and onClick reads it back.
        holder.removeButton.setTag(userInfo);
        holder.removeButton.setOnClickListener(this);
    }

    public interface OnUserClickListener {
        void onUserClick(UserInfo userInfo);
    }

    /**
     * Ignores clicks on views without a tag, and drops the click when no listener is set. The
     * listener receives the user bound to that row at its last bind.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            UserInfo userInfo = (UserInfo) v.getTag();
            if (userClickListener != null) {
                userClickListener.onUserClick(userInfo);
            }
        }
    }
}
