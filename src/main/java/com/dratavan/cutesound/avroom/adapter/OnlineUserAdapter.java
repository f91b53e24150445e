/*
 * Shows the members of the current voice room and keeps the list in step with chat-room events.
 * bindMember draws each row from an OnlineChatMember: avatar and headwear, name with a rich-group
 * tag, nameplate, wealth and charm badges, an owner or manager icon, a mic-seat label and a guest
 * card. Attaching the adapter to a RecyclerView subscribes it to the room event stream. Some event
 * codes remove the member from mData here. Others go to the OnlineUserListener along with mData,
 * so the listener can edit the list. Those callbacks run only after setListener, and dispose()
 * ends the subscription.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.ListIterator;

public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {

    /**
     * Holds the subscription made in subscribeRoomEvents. It is null before the first attach and
     * after dispose().
     */
    private Disposable chatRoomEventDisposable;
    /**
     * Receives the events whose list change is made outside the adapter; every handle method does
     * nothing while this is null.
     */
    private OnlineUserListener listener;
    /**
     * When true, event code 6 is reported as a mic-off change through onMicChanged instead of
     * removing the member from the list.
     */
    private boolean leaveOnKick = false;

    public OnlineUserAdapter(boolean leaveOnKick) {
        super(R.layout.list_item_online_user);
        this.leaveOnKick = leaveOnKick;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        // All row drawing lives in bindMember, which is protected so subclasses can replace it.
        bindMember(helper, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach replaces any earlier room-event subscription. Call dispose() to end it.
        dispose();
        subscribeRoomEvents();
    }

    protected void bindMember(BaseViewHolder helper, OnlineChatMember item) {
        // A row with no member or no chatRoomMember returns before any view is touched.
        if (item == null || item.chatRoomMember == null) {
            return;
        }
        AvatarView avatarView = helper.getView(R.id.avatar_view);
        String avatar = item.chatRoomMember.getAvatar();
        // Each badge below is set in both branches, with null when there is no value, so a
        // recycled row view drops the previous member's image.
        if (avatar != null && !TextUtils.isEmpty(avatar)) {
            avatarView.setAvatar(avatar);
        } else {
            avatarView.setAvatar(null);
        }
        //设置头像框
        String pic = NobleUtil.getHeadResource("pic", item.chatRoomMember);
        String timeInterval = NobleUtil.getHeadResource("timeInterval", item.chatRoomMember);
        // The headwear interval arrives as a string and is converted with a default of 0.
        int interval = StringUtils.toInt(timeInterval,0);
        if (pic != null && !TextUtils.isEmpty(pic)) {
            HeadWearInfo headWearInfo = new HeadWearInfo();
            headWearInfo.setEffect(pic);
            headWearInfo.setTimeInterval(interval);
            avatarView.setHeadWear(headWearInfo);
        } else {
            avatarView.setHeadWear(null);
        }

        //设置名字
        TagsView tagsViewName = helper.getView(R.id.tags_view_name);
        tagsViewName.setUserName(item.chatRoomMember.getNick(),mContext.getResources().getColor(R.color.white)).setUserNameSize(13);
        // The group tag is looked up in the current room's info by the member's account as a
        // string, so AvRoomDataManager must already hold a current room.
        if (AvRoomDataManager.get().mCurrentRoomInfo.isInRichGroup(String.valueOf(item.chatRoomMember.getAccount()))){
            tagsViewName.setGroup(true);
        } else {
            tagsViewName.setGroup(false);
        }

        TagsView tagsViewLevel = helper.getView(R.id.tags_view_level);
        String namePlate = NobleUtil.getLevel("name_plate_pic", item.chatRoomMember);
        String wealth = NobleUtil.getLevel("wealthUrl", item.chatRoomMember);
        String chram = NobleUtil.getLevel("charmUrl", item.chatRoomMember);

        //设置名牌
        if (namePlate != null && !TextUtils.isEmpty(namePlate)){
            tagsViewLevel.setNamePlate(namePlate);
        } else {
            tagsViewLevel.setNamePlate(null);
        }
        //设置财富等级
        if (wealth != null && !TextUtils.isEmpty(wealth)){
            tagsViewLevel.setWealth(wealth);
        } else {
            tagsViewLevel.setWealth(null);
        }
        //设置魅力值
        if (chram != null && !TextUtils.isEmpty(chram)){
            tagsViewLevel.setCharm(chram);
        } else {
            tagsViewLevel.setCharm(null);
        }

        //图标
        ImageView ownerLogo = helper.getView(R.id.owner_logo);
        ImageView managerLogo = helper.getView(R.id.manager_logo);
        TextView micLogo = helper.getView(R.id.mic_logo);
        // The owner and manager icons follow the same rule on or off mic. The owner check comes
        // before the admin check, and a plain member hides both.
        if (item.isOnMic) {
            if (item.isRoomOwer) {
                ownerLogo.setVisibility(View.VISIBLE);
                managerLogo.setVisibility(View.GONE);
                ownerLogo.setImageResource(R.drawable.room_ic_owner);
            } else if (item.isAdmin) {
                ownerLogo.setVisibility(View.GONE);
                managerLogo.setVisibility(View.VISIBLE);
                managerLogo.setImageResource(R.drawable.room_ic_manager);
            } else {
                ownerLogo.setVisibility(View.GONE);
                managerLogo.setVisibility(View.GONE);
            }

            micLogo.setVisibility(View.VISIBLE);
            // The label adds 1 to the mic position, so position 0 reads as 1号麦.
            micLogo.setText((AvRoomDataManager.get().getMicPosition(item.chatRoomMember.getAccount()) + 1) + "号麦");
        } else {
            if (item.isRoomOwer) {
                ownerLogo.setVisibility(View.VISIBLE);
                managerLogo.setVisibility(View.GONE);
                ownerLogo.setImageResource(R.drawable.room_ic_owner);
            } else if (item.isAdmin) {
                ownerLogo.setVisibility(View.GONE);
                managerLogo.setVisibility(View.VISIBLE);
                managerLogo.setImageResource(R.drawable.room_ic_manager);
            } else {
                ownerLogo.setVisibility(View.GONE);
                managerLogo.setVisibility(View.GONE);
            }

            micLogo.setVisibility(View.GONE);
        }
        //设置贵宾标识
        TagsView guestLogo = helper.getView(R.id.tags_view_guest);
        String guestCard = NobleUtil.getLevel("guest_URL_big", item.chatRoomMember);
        // Unlike the other badges, the guest card hides its whole view when it has no URL.
        if (guestCard != null && !TextUtils.isEmpty(guestCard)){
            guestLogo.setVisibility(View.VISIBLE);
            guestLogo.setGuestCard(guestCard);
        } else {
            guestLogo.setVisibility(View.GONE);
        }
    }


    private void subscribeRoomEvents() {
        // Listens to every chat-room event. The handle is kept in chatRoomEventDisposable so
        // dispose() can end it.
        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> {
                    if (event == null) {
                        return;
                    }
                    int chatRoomEvent = event.getEvent();
                    // Codes 8, 6, 23 and 2 share one path, which normally ends by removing the
                    // event's account from mData.
                    if (event.getEvent() == 8
                            || event.getEvent() == 6
                            || chatRoomEvent == 23
                            || event.getEvent() == 2) {

                        // For codes 8 and 2, a user who is not the room owner gets onRoomClosed
                        // and the list is left as it is. The owner, or any user when no listener
                        // is set, falls through to the removal below.
                        if ((event.getEvent() == 8 || event.getEvent() == 2) &&
                                listener != null &&
                                !AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                            //关闭房间
                            listener.onRoomClosed();
                            return;
                        }

                        // With an empty list there is nothing to change, so the event is dropped
                        // here, before the leaveOnKick check. A code 6 mic change is dropped too.
                        if (CollectionUtils.isEmpty(mData)) {
                            return;
                        }

                        // With leaveOnKick, code 6 keeps the member in the list and is passed on
                        // as a mic-off change.
                        if (leaveOnKick && event.getEvent() == 6) {
                            handleMicEvent(event.getAccount(), false);
                            return;
                        }

                        //从列表中移除该成员
                        for (ListIterator<OnlineChatMember> itr = mData.listIterator(); itr
                                .hasNext(); ) {
                            // ListIterator.remove deletes entries while the loop walks the list.
                            // Every entry with a matching account is removed, not just the first.
                            OnlineChatMember member = itr.next();
                            if (member.chatRoomMember == null) {
                                continue;
                            }
                            // Objects.equals avoids a throw when either account is null; two null
                            // accounts count as equal.
                            if (java.util.Objects.equals(member.chatRoomMember.getAccount(), event.getAccount())) {
                                itr.remove();
                            }
                        }
                        // The whole list is refreshed once after the loop, even when nothing
                        // matched.
                        notifyDataSetChanged();
                    } else if (event.getEvent() == 11 || event.getEvent() == 12) {
                        //设置为管理员或取消管理员
                        handleMemberStateEvent(event);
                    } else if (event.getEvent() == 9) {
                        //上麦
                        handleMicEvent(event.getAccount(), true);
                    } else if (chatRoomEvent == 22) {
                        //用户进入房间
                        handleMemberEvent(event);
                    }
                });
    }

    /**
     * 用户上麦回调
     */
    private void handleMicEvent(String account, boolean isOnMic) {
        if (listener != null) {
            // The listener receives mData itself. Edits it makes appear in the adapter, but this
            // method issues no notify call for them.
            listener.onMicChanged(account, isOnMic, mData);
        }
    }

    /**
     * 设置成管理员回调
     */
    private void handleMemberStateEvent(RoomEvent roomEvent) {
        if (listener != null) {
            // isAdmin is true only for code 12; code 11 reports false.
            listener.onMemberStateChanged(roomEvent.getAccount(), roomEvent.getEvent() == 12, mData);
        }
    }

    /**
     * 用户入会回调
     */
    private void handleMemberEvent(RoomEvent roomEvent) {
        if (listener != null) {
            // Code 22 lands here, and the new member is added only if the listener does it.
            listener.onMemberAdded(roomEvent.getAccount(), mData);
        }
    }

    /**
     * Clearing the field after disposing means later calls do nothing and a later attach starts a
     * new subscription.
     */
    public void dispose() {
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback except onRoomClosed gets the adapter's own data list, so it can change rows
     * in place.
     */
    public interface OnlineUserListener {

        void onRoomClosed();

        void onMemberAdded(String account, List<OnlineChatMember> data);

        void onMicChanged(String account, boolean inMic, List<OnlineChatMember> data);

        void onMemberStateChanged(String account, boolean isAdmin, List<OnlineChatMember> data);
    }
}
