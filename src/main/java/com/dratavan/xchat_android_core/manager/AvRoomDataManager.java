/*
 * Holds the shared state of the audio room the user is currently in: the room info, member lists
 * split by role, seats keyed by mic position, per-room flags, and a bounded log of chat room
 * messages. A single instance is created lazily by get(). Its constructor subscribes to incoming
 * chat messages and room events, so messages start collecting from first use. Callers write the
 * public fields directly and read them back through the role, seat and gift-ranking helpers.
 * clear() resets room-scoped state, while release() also leaves the RTC channel and reseeds the
 * message log.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

public final class AvRoomDataManager {

    /**
     * Holder idiom: INSTANCE is built on the first get() call, and JVM class initialization makes
     * that creation happen once, even across threads.
     */
    private static final class Helper {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Sentinel returned by getMicPosition and the findFreePosition methods when no seat matches;
     * it differs from -1 and from any non-negative seat key.
     */
    public static final int POSITON_NOT_ON_MIC = Integer.MIN_VALUE;

    @Nullable
    public RoomInfo mCurrentRoomInfo;

    public EnterChatRoomResultData mEnterChatRoomResultData;

    public boolean haveSelfChange;
    public ChatRoomMember mOwnerMember;
    public ChatRoomMember mRoomCreateMember;
    /**
     * Seats keyed by mic position. SparseArray keeps keys sorted ascending, so index loops visit
     * positions in order: with keys -1,0,1,… index 0 holds key -1, index 1 holds key 0, and so on.
     */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap;
    public SparseArray<Point> mMicPointMap;
    /**
     * volatile so a write from one thread is seen by readers on other threads without locking.
     */
    public volatile ChatRoomStatusChangeData chatRoomStatusChangeData;
    public boolean mIsNeedOpenMic = true;
    public boolean mIsNeedGiftEffect = true;

    public List<ChatRoomMember> mRoomNormalMemberList = new ArrayList<>();
    public List<ChatRoomMember> mRoomLimitMemberList = new ArrayList<>();
    /**
     * -2 is the value clear() writes back to all four of these position markers.
     */
    public int goldPosition = -2;
    public int boygoldPosition = -2;
    public int crownPosition = -2;
    public int shitPosition = -2;
    public boolean haveStartDragon;
    public List<Integer> dragons = new ArrayList<>();
    public boolean isKTV;

    public String nick;
    public String avatar;
    public int gender;
    public boolean isAttentionRoom;
    public List<String> rankAvatar;
    public RoomPkInfo roomPkInfo;

    /**
     * Trimmed to MAX_MESSAGE_SIZE by keepSizeUnderLimit, which removes from the head; each added
     * message is also pushed to chatRoomMsgProcessor.
     */
    private List<ChatRoomMessage> chatRoomMessages = new LinkedList<>();
    private PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();

    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();

    public List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>();

    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();

    public HashMap<String, List<Drawable>> mHeadWearMap = new HashMap<>();

    /**
     * Leaves the RTC channel first, then clears room state, then resets the message log to its
     * single seed message.
     */
    public void release() {
        RtcEngineManager.get().leaveChannel();
        clear();
        chatRoomDataRelease();
    }

    /**
     * Because the instance is a singleton, the message and event subscriptions made here happen
     * once per process.
     */
    private AvRoomDataManager() {
        mMicQueueMemberMap = new SparseArray<>();
        observerChatRoomMessage();
    }

    /**
     * Returns 0 when no room is set.
     */
    public long getRoomUid() {
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getUid();
    }

    public long getRoomId() {
        return mCurrentRoomInfo == null ? 0 : mCurrentRoomInfo.getRoomId();
    }

    /**
     * The guard compares the position with the number of seats, not with the keys. Any position at
     * or above the seat count yields null, and an absent key below it also yields null from
     * SparseArray.get.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        if (micPosition >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(micPosition);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        RoomQueueInfo roomQueueInfo = null;
        // Returns the matching seat from inside the loop; null when no seat holds the account.
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            roomQueueInfo = mMicQueueMemberMap.get(key);
            if (roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                return roomQueueInfo;
            }
        }
        return null;
    }

    /**
     * True only when the current user's seat has a mic expiry still in the future. For example,
     * with expiredTime 1000 and current time 900, the difference is 100 > 0, so it returns true.
     * The seat is found by matching the user's uid converted to a string.
     */
    public boolean isStartCountdown() {
        boolean isStart = false;
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(UserUtils.getUserUid()+"");
        if (info != null && info.mRoomMicInfo != null) {
            RoomMicInfo micInfo = info.mRoomMicInfo;
            if (micInfo.getUid() == UserUtils.getUserUid() && micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() > 0) {
                isStart = true;
            }
        }
        return isStart;
    }


    /**
     * Drops the owner and creator references and empties all five member lists; members sitting in
     * seats are left as they are.
     */
    public void clearMembers() {
        if (mOwnerMember != null) {
            mOwnerMember = null;
        }
        if (mRoomCreateMember != null) {
            mRoomCreateMember = null;
        }
        mRoomAllMemberList.clear();
        mRoomFixedMemberList.clear();
        mRoomManagerList.clear();
        mRoomLimitMemberList.clear();
        mRoomNormalMemberList.clear();
    }

    /**
     * Resets room-scoped state and clears the gift-value observers. The message log and the RTC
     * channel are untouched; release() handles those.
     */
    public void clear() {
        clearMembers();
        if (mEnterChatRoomResultData != null) {
            mEnterChatRoomResultData = null;
        }
        if (mCurrentRoomInfo != null) {
            mCurrentRoomInfo = null;
        }
        GiftValueMrg.get().clearObsever();
        haveSelfChange = false;
        if (mMicQueueMemberMap != null) {
            mMicQueueMemberMap.clear();
        }
        if (mHeadWearMap != null) {
            mHeadWearMap.clear();
        }
        haveStartDragon = false;
        isKTV = false;
        goldPosition = -2;
        boygoldPosition = -2;
        crownPosition = -2;
        shitPosition = -2;
        isAttentionRoom = false;
        rankAvatar = null;
        roomPkInfo = null;
    }

    /**
     * Updates every seat whose member has the account, not just the first one, so every match
     * receives the same extension map.
     */
    public void updateQueueChatRoomMemberExtension(String account, Map<String, Object> extension) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        for (int i = 0, size = mMicQueueMemberMap.size(); i < size; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(key);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null && account.equals(roomQueueInfo.mChatRoomMember.getAccount())) {
                roomQueueInfo.mChatRoomMember.setExtension(extension);
            }
        }
    }

    /**
     * Requires a non-null extension and account; a member whose extension is null leaves all seats
     * unchanged.
     */
    public void updateQueueChatRoomMemberExtension(ChatRoomMember member) {
        int size = mMicQueueMemberMap.size();
        if (member == null || member.getExtension() == null || TextUtils.isEmpty(member.getAccount())) {
            return;
        }
        for (int i = 0; i < size; i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo memberInfo = mMicQueueMemberMap.get(key);
            if (memberInfo != null && memberInfo.mChatRoomMember != null && member.getAccount().equals(memberInfo.mChatRoomMember.getAccount())) {
                memberInfo.mChatRoomMember.setExtension(member.getExtension());
            }
        }
    }

    /**
     * Linear scan by account; returns null when the list is empty or nothing matches.
     */
    public ChatRoomMember getChatRoomMember(String account) {
        if (!CollectionUtils.isEmpty(mRoomAllMemberList)) {
            for (ChatRoomMember member : mRoomAllMemberList) {
                if (Objects.equals(member.getAccount(), account)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Deduplicated by account through containsAdminMember, so a second member object with the same
     * account is not added.
     */
    public void addAdminMember(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        if (!containsAdminMember(member.getAccount())) {
            mRoomManagerList.add(member);
        }
    }

    /**
     * String.valueOf turns a null account into the text "null", so a null argument only matches an
     * entry whose account is literally that text.
     */
    public boolean containsAdminMember(String account) {
        for (ChatRoomMember m : mRoomManagerList) {
            if (Objects.equals(m.getAccount(), String.valueOf(account))) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the account is already present, the existing object is kept and the new one is ignored
     * rather than replacing it.
     */
    public void addMember(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        if (!containsMember(member)) {
            mRoomAllMemberList.add(member);
        }
    }

    public boolean containsMember(ChatRoomMember member) {
        if (member == null) {
            return false;
        }
        for (ChatRoomMember rMember : mRoomAllMemberList) {
            if (Objects.equals(rMember.getAccount(), member.getAccount())) {
                return true;
            }
        }
        return false;
    }




    /**
     * True when there is no room or the room uid differs. isChangeOtherRoom below returns false
     * when there is no room.
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long uid) {
        if (mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != uid) {
            return true;
        }
        return false;
    }

    public boolean isChangeOtherRoom(long uid) {
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() != uid) {
            return true;
        }
        return false;
    }

    /**
     * Compares the room uid as a decimal string: uid 123 matches "123" but not "0123".
     */
    public boolean isRoomOwner(String uid) {
        if (mCurrentRoomInfo != null && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), uid)) {
            return true;
        }
        return false;
    }

    public boolean isRoomOwner(long uid) {
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid) {
            return true;
        }
        return false;
    }

    /**
     * The isOwner overloads compare with the logged-in user, while the isRoomOwner overloads
     * compare with the room's uid.
     */
    public boolean isOwner(String uid) {
        return Objects.equals(uid, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public boolean isOwner(long uid) {
        return uid == AuthModel.get().getCurrentUid();
    }

    public boolean isRoomOwner() {
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == AuthModel.get().getCurrentUid()) {
            return true;
        }
        return false;
    }

    /**
     * True when seat -1 holds the current user and that user is room owner or admin. Long.valueOf
     * throws NumberFormatException if the seat's account is not numeric.
     */
    public boolean isBlindAuth() {
        RoomQueueInfo info = mMicQueueMemberMap.get(-1);
        if (info == null)
            return false;
        ChatRoomMember member = info.mChatRoomMember;
        if (member == null)
            return false;
        return Long.valueOf(member.getAccount()) == AuthModel.get().getCurrentUid() && (isRoomOwner() || isRoomAdmin());
    }

    /**
     * Removes only the first admin entry with the account. If that account is the logged-in user,
     * mOwnerMember is then set to the NORMAL member type.
     */
    void removeManagerMember(String account) {

        if (CollectionUtils.isEmpty(mRoomManagerList) || TextUtils.isEmpty(account))
            return;

        for (ListIterator<ChatRoomMember> iterator = mRoomManagerList.listIterator();
             iterator.hasNext(); ) {
            ChatRoomMember chatRoomMember = iterator.next();
            if (Objects.equals(chatRoomMember.getAccount(), account)) {
                iterator.remove();
                break;
            }
        }


        if (get().isOwner(account)) {
            if (mOwnerMember != null) {
                mOwnerMember.setMemberType(MemberType.NORMAL);
            }
        }
    }

    /**
     * True when the current user is neither an admin nor the room owner.
     */
    public boolean isGuess() {
        return !isRoomAdmin() && !isRoomOwner();
    }

    public boolean isGuess(String account) {
        return !isRoomAdmin(account) && !isRoomOwner(account);
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public boolean isManager() {
        return isRoomAdmin() || isRoomOwner();
    }

    public boolean isRoomAdmin(String uid) {
        if (CollectionUtils.isEmpty(mRoomManagerList)) {
            return false;
        }
        for (ChatRoomMember m : mRoomManagerList) {
            if (Objects.equals(m.getAccount(), uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only checks whether mRoomCreateMember has been set.
     */
    public boolean isRoomOwnnerOnline() {
        return mRoomCreateMember != null;
    }

    public boolean myIsOnMic() {
        return isOnMic(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    /**
     * Scans seat values in key order and ignores empty seats.
     */
    public boolean isOnMic(String account) {
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo orderInfo = mMicQueueMemberMap.valueAt(i);
            if (orderInfo != null && orderInfo.mChatRoomMember != null) {
                if (Objects.equals(orderInfo.mChatRoomMember.getAccount(), account)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOwnerOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }

    /**
     * Returns the seat key, not the index: with keys -1,0,1 and the user at index 2, the result is
     * 1.
     */
    public int getMicPosition(long uid) {
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo member = mMicQueueMemberMap.valueAt(i);
            if (member != null && member.mChatRoomMember != null) {
                if (Objects.equals(member.mChatRoomMember.getAccount(), String.valueOf(uid))) {
                    return mMicQueueMemberMap.keyAt(i);
                }
            }
        }
        return POSITON_NOT_ON_MIC;
    }
    /**
     * Returns false when seat 8 is occupied and isin is true, or when seat 8 is VIP-flagged.
     * Otherwise it returns true if any occupied VIP seat exists among all indices but the last;
     * with keys -1..8 the skipped last index is key 8.
     */
    public boolean vipNoinEightMic(boolean isin) {

        if (mMicQueueMemberMap.get(8) != null && mMicQueueMemberMap.get(8).mChatRoomMember != null && isin) {
            return false;
        }

        if (mMicQueueMemberMap.get(8) != null &&  mMicQueueMemberMap.get(8).mRoomMicInfo != null && mMicQueueMemberMap.get(8).mRoomMicInfo.isVip()) {
            return false;
        }
        int size = mMicQueueMemberMap.size() -1;
        for (int i = 0; i < size; i++) {
            RoomQueueInfo member = mMicQueueMemberMap.valueAt(i);
            if (member != null) {
                if (member.mRoomMicInfo != null && member.mRoomMicInfo.isVip()) {
                    if (member.mChatRoomMember != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Scans from index 1 among seats with the same gender as the queried seat, occupied or not,
     * keeping the index with the strictly highest gift value above 0. It returns true when that
     * index equals position+1, which maps index to key when keys run consecutively from -1.
     * Example: keys -1..7, position 2 sits at index 3; if index 3 has the top value 500, then 3 ==
     * 2+1 and the result is true. On a tie the earlier index wins, and if every value is 0 the
     * index stays -10 and the result is false.
     */
    public boolean isGirlGold(int position) {
        if (position == -1)
            return false;
        int size = mMicQueueMemberMap.size();
        RoomQueueInfo info = getRoomQueueMemberInfoByMicPosition(position);
        if (info == null)
            return false;
        long girlGiftNum = 0;
        int gold_posiotn = -10;
        for (int i = 1; i < size; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo == null)
                continue;
            if (queueInfo.gender != info.gender)
                continue;

            if ((long)queueInfo.giftValueData.getLdValue().getValue() > girlGiftNum) {
                girlGiftNum = (long)queueInfo.giftValueData.getLdValue().getValue();
                gold_posiotn = i;
            }
        }
        if (gold_posiotn == position + 1)
            return true;

        return false;
    }

    /**
     * Scans indices 1..size-2 over occupied seats only. The first occupied seat becomes the leader
     * even at value 0, and only a strictly greater value replaces it. Example: values 0,300,300 at
     * indices 1,2,3 give the crown to index 2, which is position 1. If the leader's value is 0,
     * the result is false.
     */
    public boolean isCrown(int position) {
        if (position == -1)
            return false;
        int size = mMicQueueMemberMap.size();
        RoomQueueInfo info = getRoomQueueMemberInfoByMicPosition(position);
        if (info == null)
            return false;
        long crownNum = 0;
        int gold_posiotn = -10;
        for (int i = 1; i < size - 1; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo.mChatRoomMember != null ) {
                if ((long) queueInfo.giftValueData.getLdValue().getValue() > crownNum ||
                        gold_posiotn == -10 && queueInfo.mChatRoomMember != null) {
                    crownNum = (long) queueInfo.giftValueData.getLdValue().getValue();
                    gold_posiotn = i;
                }

            }
        }

        if (crownNum == 0)
            return false;
        if (gold_posiotn == position + 1)
            return true;

        return false;
    }

    /**
     * Picks the lowest-valued occupied seat over indices 1..size-2; because <= replaces on ties,
     * the last of equal lows wins. Example: values 100,50,50 at indices 1,2,3 select index 3,
     * which is position 2. The result is false when every occupied value is 0, since maxGifT stays
     * 0.
     */
    public boolean isShit(int position) {
        if (position == -1)
            return false;
        int size = mMicQueueMemberMap.size();
        RoomQueueInfo info = getRoomQueueMemberInfoByMicPosition(position);
        if (info == null)
            return false;
        long shitNum = 0;
        int gold_posiotn = -10;
        long maxGifT =0;
        for (int i = 1; i < size-1; i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo.mChatRoomMember != null) {
                if ((long) queueInfo.giftValueData.getLdValue().getValue() <= shitNum  ||gold_posiotn == -10 && queueInfo.mChatRoomMember != null) {
                    shitNum = (long) queueInfo.giftValueData.getLdValue().getValue();
                    gold_posiotn = i;
                }

                if ((long) queueInfo.giftValueData.getLdValue().getValue() > maxGifT) {
                    maxGifT = (long) queueInfo.giftValueData.getLdValue().getValue();
                }
            }
        }

        if (maxGifT == 0)
            return false;

        if (gold_posiotn == position + 1)
            return true;


        return false;
    }


    /**
     * Long.valueOf throws NumberFormatException for a null or non-numeric account.
     */
    public int getMicPosition(String account) {
        return getMicPosition(Long.valueOf(account));
    }


    /**
     * Returns -1 for light-chat rooms and when no seat holds anyone other than the current user.
     * Otherwise it returns the lowest key whose member is not the current user.
     */
    public int findFirstHaveUserMic() {
        if (mCurrentRoomInfo != null) {
            if (mCurrentRoomInfo.getType() == RoomInfo.ROOMTYPE_LIGHT_CHAT) {
                return -1;
            }
        }
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                    if (queueInfo.mChatRoomMember != null) {
                        if (AccountUtils.parseLong(queueInfo.mChatRoomMember.getAccount()) != AuthModel.get().getCurrentUid()) {
                            return key;
                        }
                    }

                }
            }
        }
        return -1;
    }




    /**
     * Returns the first empty seat in key order, which can include key -1 and locked seats.
     */
    public int findFreePosition() {
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                        RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                                if (queueInfo.mChatRoomMember == null) {
                                    return key;
                                }
                }
            }
        }
        return POSITON_NOT_ON_MIC;
    }

    /**
     * Skips key -1 and locked seats; every empty seat it reaches must have a non-null
     * mRoomMicInfo.
     */
    public int findFreePositionNoOwner() {
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    if (key != -1) {
                        RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                        if (queueInfo.mChatRoomMember == null) {
                            if (!queueInfo.mRoomMicInfo.isMicLock()) {
                                return key;
                            }
                        }
                    }
                }
            }
        }
        return POSITON_NOT_ON_MIC;
    }



    /**
     * Ignores keys -1 and 8 and sorts empty seats into girl (keys 0,1,4,5) and boy (keys 2,3,6,7)
     * lists in key order. Any other key is ignored, and the method returns null when there are no
     * seats.
     */
    public FreePositionClass findFreePositionNoOwnerAndNoVip() {
        int size = mMicQueueMemberMap.size();
        if (mMicQueueMemberMap != null) {
            if (size > 0) {
                FreePositionClass freePositionClass = new FreePositionClass();
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    if (key != -1 && key != 8) {
                        RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                        if (queueInfo.mChatRoomMember == null) {
                            if (key == 0 || key == 1 || key == 4 ||key == 5)
                                freePositionClass.girl.add(key);

                            if (key == 2 || key == 3 || key == 6 ||key == 7)
                                freePositionClass.boy.add(key);

                        }
                    }
                }
                return freePositionClass;
            }
        }
        return null;
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric key. Any seat already holding
     * the same account is first replaced by an empty entry that keeps its mic info, so a member
     * moving seats is never shown twice; the info is then put at the new position. Info without a
     * member is ignored.
     */
    public void addRoomQueueInfo(String key, RoomQueueInfo info) {
        if (info == null || info.mChatRoomMember == null) {
            return;
        }

        Integer position = Integer.valueOf(key);

        int size = get().mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo orderInfo = get().mMicQueueMemberMap.valueAt(i);
            if (orderInfo.mChatRoomMember != null
                    && Objects.equals(orderInfo.mChatRoomMember.getAccount(), info.mChatRoomMember.getAccount())) {
                int mPosition = get().mMicQueueMemberMap.keyAt(i);
                mMicQueueMemberMap.put(mPosition, new RoomQueueInfo(orderInfo.mRoomMicInfo, null));
            }
        }
        mMicQueueMemberMap.put(position, info);

    }

    /**
     * Empties the seats in place; the RoomQueueInfo objects and their mic info stay.
     */
    public void resetMicMembers() {
        for (int iterator = 0, ignored = mMicQueueMemberMap.size(); iterator < ignored; iterator++) {
            RoomQueueInfo roomMicQueueInfo = mMicQueueMemberMap.valueAt(iterator);
            if (roomMicQueueInfo.mChatRoomMember != null) {
                    roomMicQueueInfo.mChatRoomMember = null;
            }
        }
    }

    /**
     * Returns the internal list itself, so changes by the caller affect the stored log.
     */
    public List<ChatRoomMessage> getChatRoomMessages() {
        return chatRoomMessages;
    }

    /**
     * Appends, publishes to subscribers, then trims, so subscribers see a message even if trimming
     * removes it at once.
     */
    private void addChatRoomMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        chatRoomMessages.add(message);
        if (chatRoomMsgProcessor != null) {
            chatRoomMsgProcessor.onNext(message);
        }
        keepSizeUnderLimit();
    }

    /**
     * Removes the oldest entries first, including the seed message once the limit is passed.
     */
    private void keepSizeUnderLimit() {
        while (chatRoomMessages.size() > MAX_MESSAGE_SIZE) {
            chatRoomMessages.remove(0);
        }
    }


    private static final int MAX_MESSAGE_SIZE = 2000;


    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    /**
     * Both subscriptions last for the life of the process, and their Disposables are not kept. The
     * log is then seeded with its first message.
     */
    @SuppressLint("CheckResult")
    private void observerChatRoomMessage() {
        IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe(message -> {
                    if (message == null) {
                        return;
                    }
                    addChatRoomMessage(message);
                });

        IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    if (roomEvent == null) {
                        return;
                    }
                    // Only events that carry a chat message are kept in the message list
                    if (roomEvent.getEvent() == 3
                            || roomEvent.getEvent() == 41
                            || roomEvent.getEvent() == 2
                            || roomEvent.getEvent() == 4
                            || roomEvent.getEvent() == 8) {
                        ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                        if (chatRoomMessage == null) {
                            return;
                        }
                        addChatRoomMessage(chatRoomMessage);
                    }
                });

        chatRoomDataRelease();
    }

    /**
     * Leaves exactly one entry, the one from getFirstMessageContent.
     */
    private void chatRoomDataRelease() {
        chatRoomMessages.clear();
        chatRoomMessages.add(IMNetEaseManager.get().getFirstMessageContent());
    }

    public boolean isShowGiftValue() {
        boolean isShowGiftValue = false;
        if (mCurrentRoomInfo != null) {
            isShowGiftValue = mCurrentRoomInfo.isShowGiftValue();
        }
        return isShowGiftValue;
    }

    public boolean isLeaveMode () {
        boolean isLeaveMode = false;
        if (mCurrentRoomInfo != null) {
            isLeaveMode = mCurrentRoomInfo.isLeaveMode();
        }
        return isLeaveMode;
    }
    public boolean isOpenBlind() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getType() == 4;
    }

    public String getRoomQueueMemberUidByMicPosition(int position) {
        RoomQueueInfo roomQueueInfo = getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
            return roomQueueInfo.mChatRoomMember.getAccount();
        }
        return null;
    }

    public boolean openRobot() {
        boolean isOpenRobot = mCurrentRoomInfo != null && mCurrentRoomInfo.getHasWelcomeRobot()== 1;
        return isOpenRobot;
    }

    /**
     * Looks seats up by key from -1 to size-2: with keys -1..8, size-1 is 9, so i reaches key 8.
     * Seat 8 counts whether or not it is VIP-flagged. The Boolean result is never null.
     */
    public Boolean isVip() {
        AvRoomDataManager mgr = AvRoomDataManager.get();
        long myUid = AuthModel.get().getCurrentUid();

        for(int i = -1; i < mgr.mMicQueueMemberMap.size() -1; i++) {
            RoomQueueInfo roomQueueInfo = mgr.mMicQueueMemberMap.get(i );
            if(roomQueueInfo != null && roomQueueInfo.mRoomMicInfo != null){
                if(roomQueueInfo.mRoomMicInfo.isVip() || i == 8){
                    if(roomQueueInfo.mChatRoomMember != null)
                        if(myUid == AccountUtils.parseLong(roomQueueInfo.mChatRoomMember.getAccount())) {
                            return true;
                        }
                }
            }
        }
        return false;
    }

    /**
     * Uses the same key scan as isVip but returns the first occupied entry that is VIP-flagged or
     * at key 8, or null.
     */
    public RoomQueueInfo getVipInfo() {
        AvRoomDataManager mgr = AvRoomDataManager.get();

        for(int i = -1; i < mgr.mMicQueueMemberMap.size() -1; i++) {
            RoomQueueInfo roomQueueInfo = mgr.mMicQueueMemberMap.get(i );
            if(roomQueueInfo != null && roomQueueInfo.mRoomMicInfo != null){
                if(roomQueueInfo.mRoomMicInfo.isVip() || i == 8){
                    if(roomQueueInfo.mChatRoomMember != null)
                        return roomQueueInfo;
                }
            }
        }
        return null;
    }

    /**
     * When the user is not seated, getMicPosition passes POSITON_NOT_ON_MIC to the SDK call.
     */
    private void downMicro() {
        long uid = AuthModel.get().getCurrentUid();
        IMNetEaseManager.get().downMicroPhoneBySdk(getMicPosition(uid), null);
    }
    /**
     * True only when a seat exists at that key and has a member.
     */
    public boolean micHavaUser(int  position){
        return (mMicQueueMemberMap.get(position) != null  &&  mMicQueueMemberMap.get(position).mChatRoomMember != null );
    }
    public boolean isPking(){
        return null != mCurrentRoomInfo && mCurrentRoomInfo.getRoomPKStatus()  == RoomPkInfo.PKING;
    }

    public boolean isRoomLock(){
        // A room counts as locked when its password is non-empty.
        return  null != mCurrentRoomInfo &&  !TextUtils.isEmpty(mCurrentRoomInfo.getRoomPwd());
    }

    public boolean isLicenseRoom() {
        boolean isLicenseRoom = false;
        if(mCurrentRoomInfo!=null){
            isLicenseRoom = mCurrentRoomInfo.getIsPermitRoom() ==1;
        }
        return isLicenseRoom;
     }

    public boolean isCloseServerRedPacketNotice(){
        if(mCurrentRoomInfo==null){
            return false;
        }
        return mCurrentRoomInfo.isCloseServerRedPacketNotice();
    }

    /**
     * Filled by findFreePositionNoOwnerAndNoVip with empty seat keys, in ascending key order.
     */
    public static class FreePositionClass {
        public List<Integer> girl = new ArrayList<>();
        public List<Integer> boy = new ArrayList<>();
    }

}
