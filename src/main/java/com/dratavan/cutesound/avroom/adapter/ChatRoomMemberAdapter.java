/*
 * Shows chat room members in a RecyclerView list and keeps that list in step with room events.
 * Attaching to a RecyclerView subscribes to the IM manager's room event stream. Four event codes
 * remove every entry whose account matches the event's account. Code 22 looks the account up in
 * AvRoomDataManager and appends the member if it is not already listed. Both paths redraw the
 * whole list and then report the new size to the CountListener, if one is set. Callers seed or
 * extend the list with addMembers, and a row click hands the bound member to the
 * ItemClickListener.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class ChatRoomMemberAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until the first addMembers call. After that call it may be the very list the
     * caller passed in, so event-driven removals and additions also change the caller's list.
     */
    private List<ChatRoomMember> members;

    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private Context context;
    private Disposable roomEventDisposable;
    private CountListener countListener;

    public ChatRoomMemberAdapter(Context context, ItemClickListener itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach replaces any earlier subscription. Detaching does not dispose it, so call
        // releaseSubscription when done.
        releaseSubscription();
        // The subscription stays alive across detach until releaseSubscription disposes it.
        // Meanwhile every event can change members and trigger a full redraw.
        roomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            if (roomEvent == null) {
                return;
            }

            int event = roomEvent.getEvent();
            // 成员离开类事件：从列表中移除
            if (roomEvent.getEvent() == 8 ||
                    roomEvent.getEvent() == 6 ||
                    event == 23 ||
                    roomEvent.getEvent() == 2) {
                // With a null or empty list the removal path stops here. Nothing is redrawn and
                // the count listener is not called.
                if (CollectionUtils.isEmpty(members)) {
                    return;
                }
                // The ListIterator removes every matching entry, duplicates included, without a
                // ConcurrentModificationException.
                ListIterator<ChatRoomMember> it = members.listIterator();
                while (it.hasNext()) {
                    ChatRoomMember member = it.next();
                    // Null entries are skipped. Objects.equals also matches when both accounts are
                    // null.
                    if (member != null && Objects.equals(member.getAccount(), roomEvent.getAccount())) {
                        it.remove();
                    }
                }
                // The count listener is told only after the redraw, so getItemCount already
                // reflects the removal.
                notifyDataSetChanged();
                if (countListener != null) {
                    countListener.onCountChanged(getItemCount());
                }
            } else if (event == 22) {
                addMemberFromEvent(roomEvent);
            }
        });
    }

    /**
     * Safe to call repeatedly: the field is nulled after dispose, so a second call does nothing.
     * onAttachedToRecyclerView calls it first so two subscriptions never run at once.
     */
    public void releaseSubscription() {
        if (roomEventDisposable != null) {
            roomEventDisposable.dispose();
            roomEventDisposable = null;
        }
    }

    /**
     * Adds a joining member at most once. The member is taken from AvRoomDataManager by the
     * event's account; nothing happens if that manager has no such member or the account is
     * already listed.
     */
    private void addMemberFromEvent(RoomEvent roomEvent) {
        ChatRoomMember memberInfo = AvRoomDataManager.get().getChatRoomMember(roomEvent.getAccount());
        if (memberInfo == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(members))
            for (ChatRoomMember item : members) {
                if (Objects.equals(item.getAccount(), memberInfo.getAccount())) {
                    return;
                }
            }
        // A fresh mutable ArrayList is used because, when members is empty, addMembers adopts this
        // list itself. Later removals and additions then work on it.
        List<ChatRoomMember> temp = new ArrayList<>(1);
        temp.add(memberInfo);
        addMembers(temp);
        if (countListener != null) {
            countListener.onCountChanged(getItemCount());
        }
    }

    /**
     * When the current list is null or empty, the given list is stored by reference rather than
     * copied. Otherwise its entries are appended, with no duplicate check, so a null argument at
     * that point throws from addAll. Each call redraws the whole list, but only the event paths
     * notify the CountListener.
     */
    public void addMembers(List<ChatRoomMember> chatRoomMemberList) {
        if (CollectionUtils.isEmpty(members)) {
            members = chatRoomMemberList;
            notifyDataSetChanged();
        } else {
            members.addAll(chatRoomMemberList);
            notifyDataSetChanged();
        }
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.list_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MemberViewHolder) holder, position);
    }

    public void bindViewHolder(final MemberViewHolder holder, int position) {
        // A null entry returns before any view is touched, so the row keeps what it last showed.
        final ChatRoomMember chatRoomMember = members.get(position);
        if (chatRoomMember == null) {
            return;
        }
        String pic = NobleUtil.getHeadResource("pic", chatRoomMember);
        String time = NobleUtil.getHeadResource("timeInterval", chatRoomMember);
        // A missing or unparsable interval is turned into an int, with 0 passed as the default.
        int timeInterval = StringUtils.toInt(time, 0);
        HeadWearInfo headWearInfo = new HeadWearInfo();
        headWearInfo.setEffect(pic);
        headWearInfo.setTimeInterval(timeInterval);
        holder.avatarView.setAvatar(chatRoomMember.getAvatar()).setHeadWear(headWearInfo);
        holder.tagsView.setUserName(chatRoomMember.getNick(), context.getResources().getColor(R.color.color_1E2126));
        //设置性别
        int sex = NobleUtil.getGender(chatRoomMember);
        // Only codes 1 and 2 set a gender. Any other value leaves the tag as the recycled row last
        // had it.
        if (sex == 1) {
            holder.tagsView.setGender(1);
        } else if (sex == 2) {
            holder.tagsView.setGender(2);
        }
        //设置勋章
        String nameplatePic = NobleUtil.getLevel("name_plate_pic", chatRoomMember);
        String wealth = NobleUtil.getLevel("wealthUrl", chatRoomMember);
        String charm = NobleUtil.getLevel("charmUrl", chatRoomMember);
        holder.tagsView.setNamePlate(nameplatePic).setWealth(wealth).setCharm(charm);
        // The lambda captures this row's member, so a click reports the member bound here even
        // after the row is rebound.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(chatRoomMember);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, giving 0 rows.
        return members != null ? members.size() : 0;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public interface ItemClickListener {
        void onClick(ChatRoomMember member);
    }

    /**
     * Looks up the row's views once per inflated item so that binding does not search the layout
     * again.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        AvatarView avatarView;
        TagsView tagsView;
        TextView userDescView;

        MemberViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            avatarView = itemView.findViewById(R.id.avatar_view);
            tagsView = itemView.findViewById(R.id.tags_view);
            userDescView = itemView.findViewById(R.id.tv_user_desc);
        }
    }

    /**
     * Called with the new item count after each event-driven removal or addition.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }
}
