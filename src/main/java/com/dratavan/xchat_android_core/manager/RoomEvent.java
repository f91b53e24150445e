package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

/**
 * An event of the current room, posted on {@link IMNetEaseManager#getChatRoomEventObservable()}.
 * The room screens compare the codes as numbers:
 * 1 entered (the voice channel is joined and the seats are loaded), 2 put out of the room (reason;
 * account), 4 I was taken off the mic (message), 5 I am invited up to micPosition, 6 account left
 * seat micPosition, 7 the state of seat micPosition changed (posState 1 locked), 8 account was
 * kicked or blacklisted (message), 9 account sat down on micPosition, 10 the room's info changed,
 * 11 / 12 account became / stopped being a manager, 13 these positions are speaking
 * (micPositionList), 16 not enough gold, 20 I left the room (roomInfo), 22 / 23 account came in /
 * went out, 24 the connection to the room is back (roomQueueInfo: the seat I held), 25 account was
 * pushed off micPosition by another, 26 / 27 the network is poor / lost, 28 the music ended,
 * 30 someone came in (the notification message), 33 a car drove in, 34 / 35 / 51 / 52 gifts,
 * 36 the gift is out of date, 39 / 40 magic, 45 faces, 49 a treasure box prize, 71 blind-date
 * lovers, 80 a PK result, 82 / 84 level-ups, 87 a guest card.
 */
public class RoomEvent {

    private int event;
    private ChatRoomMessage chatRoomMessage;
    private String account;
    private int micPosition;
    private int posState;
    private ChatRoomKickOutEvent reason;
    private RoomInfo roomInfo;
    private GiftReceiveInfo giftReceiveInfo;
    private MultiGiftReceiveInfo multiGiftReceiveInfo;
    private List<GiftReceiveInfo> multiLuckyGiftReceiveInfos;
    private MagicReceivedInfo magicReceivedInfo;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;
    private List<Integer> micPositionList;
    public RoomQueueInfo roomQueueInfo;
    public CarAttachment mRoomCarMsgAttachment;

    public int getEvent() {
        return event;
    }

    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    /**
     * The custom attachment of the event's message, or null.
     */
    public CustomAttachment getCustomAttachment() {
        if (chatRoomMessage != null && chatRoomMessage.getAttachment() instanceof CustomAttachment) {
            return (CustomAttachment) chatRoomMessage.getAttachment();
        }
        return null;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public RoomEvent setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
        return this;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public RoomEvent setMultiGiftReceiveInfo(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
        return this;
    }

    public List<GiftReceiveInfo> getMultiLuckyGiftReceiveInfos() {
        return multiLuckyGiftReceiveInfos;
    }

    public RoomEvent setMultiLuckyGiftReceiveInfos(List<GiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        this.multiLuckyGiftReceiveInfos = multiLuckyGiftReceiveInfos;
        return this;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public RoomEvent setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
        return this;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public RoomEvent setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
        return this;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public RoomEvent setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
        return this;
    }
}
