/*
 * Hosts the shared recent-conversation list as a child fragment and adapts it to whether the
 * screen is shown inside a room. The isInRoom flag is read from the arguments in onCreate.
 * onFindViews then builds the child with that flag, and the callback installed in initiate uses
 * the same flag to choose which chat screen opens and whether unread counts are broadcast. The
 * callback also turns custom message attachments into short preview strings for the conversation
 * rows. The fragment stays registered on the default EventBus from onCreate to onDestroy, so a
 * posted user-info update makes the child request its messages again.
 */
package com.dratavan.cutesound.ui.im.recent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.team.view.NimTeamRoomMessageActivity;
import com.dratavan.cutesound.ui.im.UnreadCountChangeEvent;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentListFragment extends BaseFragment {
    /**
     * Created in onFindViews; initiate and onCurrentUserInfoUpdate both dereference it, so it has
     * to be set before either of them runs.
     */
    private RecentContactsFragment recentContactsFragment;
    /**
     * Assigned only in onCreate, from the arguments; it stays false unless newInstance was given
     * true.
     */
    private boolean isInRoom;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscriber alive across view
        // re-creation, not just while a view exists.
        EventBus.getDefault().register(this);
        // A fragment built without newInstance has no arguments and keeps isInRoom false.
        if (getArguments() != null) {
            this.isInRoom = getArguments().getBoolean("isInRoom", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate; without it the bus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the flag under the same key that onCreate reads, so newInstance(true) leads onCreate
     * to set isInRoom to true.
     */
    public static RecentListFragment newInstance(boolean isInRoom) {
        Bundle args = new Bundle();
        args.putBoolean("isInRoom", isInRoom);
        RecentListFragment fragment = new RecentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFindViews() {
        // The child gets the same room flag, and replace swaps out any child already in the
        // container. commitAllowingStateLoss lets the transaction proceed after state has been
        // saved, instead of throwing.
        recentContactsFragment = RecentContactsFragment.newInstance(isInRoom);
        getChildFragmentManager().beginTransaction().replace(R.id.recent_container, recentContactsFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // The callback decides what clicks and unread changes do and supplies the preview text for
        // the child's rows.
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Unread totals are posted only for the standalone list; inside a room the count
                // is dropped, so UnreadCountChangeEvent subscribers see only the outside list.
                if (!isInRoom) {
                    EventBus.getDefault().post(new UnreadCountChangeEvent(unreadCount));
                }

            }

            @Override
            public void onItemClick(RecentContact recent) {

                // Team and P2P sessions each have a room screen and a non-room screen, chosen by
                // isInRoom; any other session type does nothing on click.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    if (isInRoom) {
                        NimTeamRoomMessageActivity.start(getActivity(), recent.getContactId());
                    } else {
                        NimTeamMessageActivity.start(getActivity(), recent.getContactId());
                    }

                } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    if (isInRoom) {
                        NimRoomP2PMessageActivity.start(mContext, recent.getContactId());
                    } else {
                        NimP2PMessageActivity.start(mContext, recent.getContactId());
                    }
                }
            }

            // Picks the preview text from the attachment's first code, and for some codes its
            // second code as well, and returns null for anything not matched. Several branches
            // cast to a concrete attachment class, so each of those codes has to be carried only
            // by that class.
            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    // First codes 6 and 3 return fixed text and read no attachment data.
                    if (customAttachment.getFirst() == 6) {
                        return "您关注的TA上线啦，快去围观吧~~~";
                    }

                    if (customAttachment.getFirst() == 3) {
                        return "[礼物]";
                    }
                    /************************ 通知 ************************/
                    if (customAttachment.getFirst() == 10) {
                        // Code 10 shows the notice's own title as the preview.
                        NoticeAttachment customIN = (NoticeAttachment) attachment;
                        return customIN.getTitle();
                    }

                    /************************ 红包 ************************/
                    if (customAttachment.getFirst() == 11) {
                        RedPacketAttachment redPacketAttachment = (RedPacketAttachment) attachment;
                        // The packet name from the attachment is inserted into fixed text around
                        // it.
                        return "您收到一个" + redPacketAttachment.getRedPacketInfo().getPacketName() + "红包哦!";
                    }

                    if (customAttachment.getFirst() == 13) {
                        return "恭喜您，获得抽奖机会";
                    }

                    if (customAttachment.getFirst() == 19) {
                        return ((MonsterAwardAttachment) attachment).title;
                    }

                    if (customAttachment.getFirst() == 15) {
                        return ((CarAttachment) attachment).msg;
                    }

                    if (customAttachment.getFirst() == 24) {
                        return "升级消息";
                    }

                    if (customAttachment.getFirst() == 22) {
                        // Code 22 has fixed labels for second codes 221 to 224 and a generic share
                        // label for any other second code.
                        switch (customAttachment.getSecond()) {
                            case 221:
                                return "[分享房间]";
                            case 222:
                                return "[分享家族]";
                            case 223:
                                return "[分享群组]";
                            case 224:
                                return "[分享声音]";
                            default:
                                return "[您收到一条分享消息]";
                        }
                    }

                    if (customAttachment.getFirst() == 21) {
                        // Under code 21 only 211 and 212 return. Any other second code leaves the
                        // switch, matches none of the later tests, and ends at return null.
                        switch (customAttachment.getSecond()) {
                            case 211:
                                return "[您收到了一个群红包]";
                            case 212:
                                LuckyMoneyTipsAttachment luckyMoneyTipsAttachment = (LuckyMoneyTipsAttachment) attachment;
                                // Both uids are turned into strings because the receiver uid is
                                // already a string. For example, a current uid of 100 and a sender
                                // uid of 100 both become "100" and compare equal, so the sender
                                // wording is chosen.
                                String useruid = String.valueOf(AuthModel.get().getCurrentUid());
                                String sentPeopleuid = String.valueOf(luckyMoneyTipsAttachment.getLuckyMoneyInfo().getSenderUid());
                                String getPeopleuid = luckyMoneyTipsAttachment.getLuckyMoneyInfo().getReceiveUid();
                                // The sender is checked before the receiver, so a user who took
                                // their own packet sees the sender wording. Objects.equals also
                                // copes with a null receiver uid.
                                if (Objects.equals(useruid, sentPeopleuid)) {
                                    return "[" + luckyMoneyTipsAttachment.getLuckyMoneyInfo().getReceiveNick() + "领取了你的红包]";
                                } else if (Objects.equals(useruid, getPeopleuid)) {
                                    return "[你领取了" + luckyMoneyTipsAttachment.getLuckyMoneyInfo().getNick() + "的红包]";
                                } else {
                                    return "[" + luckyMoneyTipsAttachment.getLuckyMoneyInfo().getReceiveNick() + "领取了" + luckyMoneyTipsAttachment.getLuckyMoneyInfo().getNick() + "的红包]";
                                }
                        }
                    }

                    /************************ 系统消息 ************************/
                    if (customAttachment.getFirst() == 23) {
                        return "[您收到一条系统消息]";
                    }

                    if (customAttachment.getFirst() == 38) {
                        // Under code 38 only second codes 381 to 383 return a title; any other
                        // second code falls through to return null.
                        if (customAttachment.getSecond() == 381) {
                            return ((SysMsgMengShengCommunityAttachment) attachment).title;
                        }
                        if (customAttachment.getSecond() == 382) {
                            return ((SysMsgMengShengTopicAttachment) attachment).title;
                        }
                        if (customAttachment.getSecond() == 383) {
                            return ((SysMsgMengShengH5Attachment) attachment).title;
                        }
                    } else {
                        if (customAttachment.getFirst() == 28) {
                            // Second code 284 shows the mention content itself; every other second
                            // code under 28 gets a generic label.
                            if (customAttachment.getSecond() == 284) {
                                AitMeAttachment aitMeAttachment = (AitMeAttachment) customAttachment;
                                return aitMeAttachment.getAitMeInfo().getContent();
                            } else {
                                return "[您收到一条公聊大厅相关消息]";
                            }
                        } else if (customAttachment.getFirst() == 50) {
                            return "[您收到一个全服红包]";
                        }
                    }
                } else if (attachment instanceof AudioAttachment) {
                    return "[语音]";
                }
                return null;
            }

            // Tip messages get no custom preview here.
            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }


    /**
     * Any UserInfo posted on the default bus triggers this on the main thread, and the child is
     * then asked for its messages again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        recentContactsFragment.requestMessages(true);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_list;
    }


}
