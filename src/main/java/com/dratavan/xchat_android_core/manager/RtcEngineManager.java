/*
 * Wraps one process-wide Agora RtcEngine that carries a chat room's voice channel, and turns its
 * callbacks into room state. The join methods create and configure the engine the first time they
 * run, then join the channel. leaveChannel and resetChannel destroy the engine, so the next join
 * rebuilds it. SDK callbacks reach EngineEventHandler, which posts messages to RtcEngineHandler;
 * that handler tells IM about the first join, can start recording, and turns volume reports into a
 * list of speaking mic positions that it publishes as a room event. The effective local and remote
 * mute combine the stored mute choices with three screen flags, so each screen-flag setter
 * re-applies both mutes.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.ktv.event.RemoteVideoEvent;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 音视频SDK管理 该类目前用于处理房间音浪、玩法引起的RTC流
 */

public final class RtcEngineManager {

    private static volatile RtcEngineManager sEngineManager;

    private static final Object SYNC_OBJECT = new Object();

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls get(), and that thread must have a Looper.
     */
    private RtcEngineHandler handler = new RtcEngineHandler(this);

    private List<Integer> speakMembersPosition;
    /**
     * Cleared and rebuilt on each volume message in RtcEngineHandler, and read by isQueueSpeaking.
     */
    private List<Integer> speakQueueMembersPosition;

    /**
     * 正常公聊需要加入的音频频道
     */
    public void startRtcEngine(long uid) {
        // Needs mCurrentRoomInfo to be set. The role is set after the join request, so a newly
        // created engine starts in the audience role (2).
        joinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), uid);
        // 2: 观众
        setRole(2);
    }

    public void joinChannel(long channel, long uid) {
        // Goes through initRtcEngine, so both stored mute choices are reset to false before
        // joining with profile 3 and scenario 3.
        initRtcEngine(channel, uid, 3, 3);
    }

    public void joinHighQualityChannel(long channel, long uid, boolean needRecord) {
        // Set before joining so that the first-join message (what 0) sees it and starts AAC
        // recording.
        this.needRecord = needRecord;
        initRtcEngine(channel, uid, 4, 1);
    }

    public void reJoinChannel(long channel, long uid) {
        // Skips initRtcEngine, so the uid string and the stored mute choices survive and are
        // re-applied after the join. The profile and scenario only take effect if the engine is
        // null, because setAudioProfile runs only when the engine is created.
        enterChannel(channel, (int) uid, 2, 3);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    public void reJoinHighQualityChannel(long channel, long uid, boolean needRecord) {
        this.needRecord = needRecord;
        enterChannel(channel, (int) uid, 4, 1);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * Kept as text, and parsed back to an int when the SDK reports the local user as uid 0.
     */
    private String uid;//当前uid
    /**
     * Holds the user's own choice, not the effective state: setMute may force a mute while this
     * stays false.
     */
    public boolean isMute;//自己的 音频开关  true没有开 麦风   false 麦风 开关打开了
    public boolean isRemoteMute;//别人的
    /**
     * Read on the first-join message and cleared by leaveChannel.
     */
    private boolean needRecord;//是否需要录制
    private void initRtcEngine(long channel, long uid, int profile, int scenario) {
        this.uid = uid + "";
        isMute = false;
        isRemoteMute = false;
        // The cast keeps only the low 32 bits of the uid.
        enterChannel(channel, (int) uid, profile, scenario);
    }

    /**
     * Creates and configures the engine only when none exists; later calls just join the channel
     * on the existing engine.
     */
    private void enterChannel(long channel, int uid, int profile, int scenario) {
        if (mRtcEngine == null) {
            try {
                eventHandler = new EngineEventHandler(this);
                //创建声网引擎
                mRtcEngine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(),
                        "YOUR_AGORA_APP_ID", eventHandler);
            } catch (Exception e) {
                // Any creation failure becomes an unchecked exception that carries the stack trace
                // text, so the caller's join fails loudly instead of running without an engine.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // Sets the channel profile of the Agora RtcEngine.
            // CHANNEL_PROFILE_COMMUNICATION(0): (Default) The Communication profile.
            // Use this profile in one-on-one calls or group calls, where all users can talk freely.
            // CHANNEL_PROFILE_LIVE_BROADCASTING(1): The Live-Broadcast profile. Users in a live-broadcast
            // channel have a role as either broadcaster or audience. A broadcaster can both send and receive streams;
            // an audience can only receive streams.
            mRtcEngine.setChannelProfile(1);
            // Runs only at creation, so a later join with another profile, such as the
            // high-quality one with 4/1, has no effect while this engine lives.
            mRtcEngine.setAudioProfile(profile, scenario);

            // Asks for a volume report every 1000 ms with smoothing 3; these reports drive
            // onAudioVolumeIndication.
            mRtcEngine.enableAudioVolumeIndication(1000, 3, false);

            // Turns on noise suppression and automatic gain control through JSON parameter
            // strings.
            mRtcEngine.setParameters("{\"che.audio.enable.ns\":true}");
            mRtcEngine.setParameters("{\"che.audio.enable.agc\":true}");

            // Sets the playback signal volume to 90 once, at creation.
            mRtcEngine.adjustPlaybackSignalVolume(90);
            // 设置SDK日志输出
            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + BasicConfig.INSTANCE.getAppContext().getPackageName() + "/log/agora-rtc.log");
        }
        // channel-name
        mRtcEngine.joinChannel(null, String.valueOf(channel), null, uid);


    }

    /**
     * Private; the only instance is built by Helper.
     */
    private RtcEngineManager() {
        System.out.println("hehehehe" + RtcEngine.getSdkVersion());
        speakMembersPosition = new ArrayList<>();
        speakQueueMembersPosition = new ArrayList<>();
    }

    /**
     * Null until the first join and again after leaveChannel or resetChannel, so every engine call
     * below checks it first.
     */
    @Nullable
    private RtcEngine mRtcEngine;

    public static RtcEngineManager get() {
        // The holder class is initialized on the first call, which creates exactly one instance.
        return Helper.INSTANCE;
    }

    /**
     * Updated only by setRole, even when no engine exists.
     */
    public boolean isAudienceRole;//是否是观众

    private  boolean  isOpenKtv;

    /**
     * The two mixing volumes are fractions from 0 to 1, starting at 0.5; the setters ignore values
     * outside that range.
     */
    private  double accompanyVoice = 0.5;
    private  double personVoice  = 0.5;
    private  boolean isAccompany = true ;//true 伴奏，false 原唱
    private  boolean isPlaying ;
    private  boolean isPush;
    private  boolean  isLive;
    private int remoteUid ;

    public  boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPush() {
        return isPush;
    }

    public  boolean isAccompany() {
        return isAccompany;
    }

    public boolean isOpenKtv() {
        return isOpenKtv;
    }

    public synchronized void  closeKtvModel(){
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void stopPush() {
        // Acts only while pushing: it mutes the local video stream, then turns off local video
        // capture.
        if (isPush) {
            isPush = false;
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalVideoStream(true);
                mRtcEngine.enableLocalVideo(false);
            }
        }
    }

    public int getRemoteUid() {
        return remoteUid;
    }

    public  synchronized void openKtvModel(){
    }

    public synchronized void  startMv(String  mvPath){
        // Re-applies the stored volumes through the range-checked setters, then marks the state as
        // playing, pushing and live.
        setAccompanyVoice(accompanyVoice);
        setPersonVoice(personVoice);
        isPlaying = true;
        isPush = true;
        isLive = true;
    }

    public synchronized  void  setupRemoteVideo(VideoCanvas videoCanvas, int uid){
        if(mRtcEngine!=null){
            // Acts only when an engine exists and KTV mode is flagged; then it also marks playback
            // and live as on.
            if(isOpenKtv){
                isPlaying = true;
                isLive = true;
                mRtcEngine.setupRemoteVideo(videoCanvas);
            }
        }
    }

    public  void  playOrPause(){
        // Only toggles the flag; no engine call is made.
        isPlaying = !isPlaying;
    }

    public  double getAccompanyVoice() {
        return accompanyVoice;
    }

    public  double getPersonVoice() {
        return personVoice;
    }

    public double getPlayPos(){
        return 0;
    }


    public void  changeAudioStream(){
        // Switches between accompaniment (true) and original vocals (false), as a flag only.
        isAccompany = !isAccompany;
    }

    public  void  setAccompanyVoice(double value){
        // Both bounds are inclusive. For example, 1.0 is stored, while 1.2 or -0.1 leaves the
        // previous value, such as 0.5, unchanged.
        if (value < 0 || value > 1) {
            return;
        }
        accompanyVoice = value;
    }

    public  void setPersonVoice(double value) {
        if (value < 0 || value > 1) {
            return;
        }
        personVoice = value;
    }

    private  boolean isShowFC;

    public void setShowFC(boolean showFC) {
        isShowFC = showFC;
        // The effective mute depends on isShowFC, so both stored choices are re-applied to take
        // the new flag into account.
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    private boolean isOpenAVRoomActivity;

    public void setOpenAVRoomActivity(boolean openAVRoomActivity) {
        isOpenAVRoomActivity = openAVRoomActivity;
        // Same re-apply as setShowFC, because this flag can cancel the forced mute caused by the
        // FC works flag.
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    private boolean isOpenFCWorksActivity;
    public void setOpenFCWorksActivity(boolean openFCWorksActivity) {
        isOpenFCWorksActivity = openFCWorksActivity;
        // Re-applies both mutes, because while this flag is set and the AV room flag is not, all
        // audio is forced muted.
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * 设置是否屏蔽所有人的声音
     *
     * @param remoteMute true 屏蔽
     */
    public void setRemoteMute(boolean remoteMute) {
        if (mRtcEngine != null) {
            // && binds tighter than ||, so this is remoteMute || isShowFC ||
            // (isOpenFCWorksActivity && !isOpenAVRoomActivity). Only the caller's choice is
            // stored, and only when the SDK returns 0. For example, with remoteMute false and FC
            // works open, everyone is muted but isRemoteMute stays false, so clearing the flag
            // unmutes them again.
            if (mRtcEngine.muteAllRemoteAudioStreams(remoteMute || isShowFC || isOpenFCWorksActivity && !isOpenAVRoomActivity) == 0) {
                isRemoteMute = remoteMute;
            }
        }
    }

    /**
     * 根据用户暂停播放声音
     */
    public void setRemoteMute(ChatRoomMember member, boolean isMute) {
        // A non-numeric account makes Integer.valueOf throw NumberFormatException. Uid 0 is
        // skipped because SDK callbacks use 0 for the local user.
        if (member != null && !TextUtils.isEmpty(member.getAccount())) {
            Integer uid = Integer.valueOf(member.getAccount());
            if (uid != 0) {
                get().setRemoteMute(uid, isMute);
            }
        }
    }
    /**
     * 设置用户订阅
     */
    public void setRemoteMute(int uid, boolean mute) {
        // Mutes a single remote user, separately from the mute-all state; nothing is stored.
        if (mRtcEngine != null) {
            mRtcEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    /**
     * 客户端对应的角色，是主播还是听众
     */
    public void setRole(int role) {
        // Role 2 is audience and 1 is broadcaster, as onClientRoleChanged also assumes.
        isAudienceRole = role == 2;
        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(role);
        }
    }

    /**
     * 禁言麦克风
     */
    @SuppressLint("CheckResult")
    public void setMute(boolean mute) {
        if (mRtcEngine != null) {
            //暂停本地
            if (mRtcEngine.muteLocalAudioStream(isShowFC || isOpenFCWorksActivity && !isOpenAVRoomActivity ? true : mute) == 0) {
                isMute = mute;
            }
        }
    }

    /**
     * 调整当前音频播放的音量
     */
    public void adjustAudioMixingVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    /**
     * 录音时调整音量
     */
    public void adjustRecordingSignalVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    /**
     * 恢复音频
     */
    public int resumeAudioMixing() {
        // Returns the SDK result, or -1 when there is no engine.
        if (mRtcEngine != null) {
            return mRtcEngine.resumeAudioMixing();
        }
        return -1;
    }

    /**
     * 暂停音频
     */

    public int pauseAudioMixing() {
        // Same convention as resumeAudioMixing: -1 means no engine.
        if (mRtcEngine != null) {
            return mRtcEngine.pauseAudioMixing();
        }
        return -1;
    }

    /**
     * 音频播放
     *
     * @param filePath  filePath
     * @param loopback  loopback
     * @param playCount playCount
     * @return int
     */
    public int startAudioMixing(String filePath, boolean loopback, int playCount) {
        if (mRtcEngine != null) {
            // Stops any current track first, so only one file mixes at a time. An exception from
            // the SDK is reported as -1, the same as having no engine.
            stopAudioMixing();
            try {
                return mRtcEngine.startAudioMixing(filePath, loopback, false, playCount);
            } catch (Exception e) {

                return -1;
            }
        }
        return -1;
    }

    /**
     * 停止播放伴奏
     *
     * @return int
     */

    public int stopAudioMixing() {
        // Also called by both teardown methods before they leave the channel.
        if (mRtcEngine != null) {
            return mRtcEngine.stopAudioMixing();
        }
        return -1;
    }


    /**
     * Tears down the engine but, unlike leaveChannel, keeps the mute choices, needRecord and
     * inRoom. On the next join a new event handler sends the first-join message again, but because
     * inRoom is still true, IM is not told to join again; recording restarts if needRecord is set.
     */
    public void resetChannel() {
        if (mRtcEngine != null) {
            stopAudioMixing();
            // 先离开之前的channel
            mRtcEngine.leaveChannel();
            // destroy is static, and nulling the field makes the next enterChannel build a new
            // engine.
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        if (handler != null) {
            // A null token removes every pending message, so queued volume reports cannot run
            // after teardown.
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * A full exit: after the engine is gone it resets every flag, so the next first join notifies
     * IM again.
     */
    public void leaveChannel() {
        if (mRtcEngine != null) {
            stopAudioMixing();
            // 先离开之前的channel
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
    }


    /**
     * 扬声器是否正在说话
     *
     * @param position 麦位
     */
    public boolean isSpeaking(int position) {
        // Returns false when the list is null.
        return speakMembersPosition != null && speakMembersPosition.contains(position);
    }

    /**
     * 队列中是否正在说话
     *
     * @param position 麦位
     */
    public boolean isQueueSpeaking(int position) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(position);
    }


    private Map<String, Integer> speakers;
    /**
     * Set by the first-join message and cleared only by leaveChannel; it ensures joinAvRoom is
     * called only once per stay.
     */
    private boolean inRoom;

    /**
     * Runs SDK-originated work on this handler's Looper thread, so the position list is changed on
     * one thread only.
     */
    private static class RtcEngineHandler extends Handler {
        private WeakReference<RtcEngineManager> mReference;

        RtcEngineHandler(RtcEngineManager helper) {
            mReference = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Does nothing once the manager is no longer reachable.
            RtcEngineManager helper = mReference.get();
            if (helper == null) {
                return;
            }

            // Message 0 is sent once per engine, on its first successful join.
            if (msg.what == 0) {
                //首次入会时通知IM加入房间
                if (!RtcEngineManager.get().inRoom) {
                    IMNetEaseManager.get().joinAvRoom();
                }
                RtcEngineManager.get().inRoom = true;
                if (helper.needRecord && helper.mRtcEngine != null) {
                    // Names the file after the current milliseconds, so each join records to a new
                    // file under the package's audio folder.
                    helper.mRtcEngine.startAudioRecording(Environment.getExternalStorageDirectory()
                            + File.separator + BasicConfig.INSTANCE.getAppContext().getPackageName()
                            + "/audio/" + System.currentTimeMillis() + ".aac", 0);
                }
            } else if (msg.what == 1) {
                // 每次动态更新的时候，全部清空再添加
                IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;

                // Returning here, before the clear, leaves the previous positions in place.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;

                if (helper.speakQueueMembersPosition.size() > 0) {
                    helper.speakQueueMembersPosition.clear();
                }

                // An empty report leaves the list empty but posts no event, so listeners keep the
                // last list they received.
                if (speakers == null || speakers.length == 0) {
                    return;
                }

                // 一旦判定无法说话的人，立马禁麦处理
                for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                    int uid;
                    // uid为0表示自己
                    if (speaker.uid == 0) {
                        // The SDK reports the local speaker as 0, so it is mapped to the stored
                        // uid.
                        uid = Integer.valueOf(helper.uid);
                    } else {
                        uid = speaker.uid;
                    }

                    // Integer.MIN_VALUE is treated below as "not on a mic".
                    int myMicPosition = AvRoomDataManager.get().getMicPosition((long) uid);
                    //房间类型为5时，房主不在麦上也按在麦上处理
                    if (uid == AvRoomDataManager.get().mCurrentRoomInfo.getUid()
                            && AvRoomDataManager.get().mCurrentRoomInfo.getType() == RoomInfo.ROOMTYPE_LIGHT_CHAT) {
                        // In a light-chat room, the owner off the mic is counted at position -1,
                        // so the owner is neither demoted nor muted.
                        if(myMicPosition == Integer.MIN_VALUE){
                           myMicPosition = -1; //就当入场吧
                        }
                    }



                    // 不在麦上：自己切为观众，别人静音
                    if (myMicPosition == Integer.MIN_VALUE && uid == AuthModel.get().getCurrentUid()) {
                        // A local speaker who is off the mic is switched to audience so the voice
                        // stops being sent; a remote speaker off the mic is muted on this device
                        // only.
                        RtcEngineManager.get().setRole(2);
                    } else if (myMicPosition == Integer.MIN_VALUE && uid != AuthModel.get().getCurrentUid()) {
                        RtcEngineManager.get().setRemoteMute(uid, true);
                    }

                    if (myMicPosition != Integer.MIN_VALUE) {
                        // Positions are added in report order; everyone off the mic is left out.
                        helper.speakQueueMembersPosition.add(myMicPosition);
                    }
                }


                // Event 13 carries the list that the next volume message clears and refills.
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent()
                                .setEvent(13)
                                .setMicPositionList(helper.speakQueueMembersPosition));

            } else if (msg.what == 2) {
                Integer uid = (Integer) msg.obj;
            }

        }
    }

    //创建监听用户回调函数
    private EngineEventHandler eventHandler;
    /**
     * A new one is created with each engine, so isEnter starts as true again after every teardown.
     */
    private static class EngineEventHandler extends IRtcEngineEventHandler {

        private WeakReference<RtcEngineManager> mReference;

        /**
         * Stays true until the first join succeeds, so rejoins by the SDK do not send message 0
         * again.
         */
        private boolean isEnter;//用于记录第一次是否成功入会

        EngineEventHandler(RtcEngineManager wm) {
            this.mReference = new WeakReference<>(wm);
            isEnter = true;
        }

        /**
         * @param channel 我当前的channel  code暂时不用管
         * @param uid     uid
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // The statistics log type is "1" for join, "3" for rejoin and "2" for leave.
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_AUDIO_LOG, LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "1")
                    .append("room_id", channel));
            //只处理第一次入会
            if (mReference.get() != null) {
                if (isEnter) {
                    isEnter = false;
                    // Message 0 also tells IM about the join, so no separate IM call is made here.
                    mReference.get().handler.sendEmptyMessage(0);
                    //内部已经同时通知IM入会 所以不需要单独
                }
            }
        }


        /**
         * @param channel code
         * @param uid     uid
         */
        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_AUDIO_LOG, LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "3")
                    .append("room_id", channel));

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_AUDIO_LOG, LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "2"));

        }

        /**
         * 自己和别人加入到频道前需要免麦，所以需要监听用户加入事件
         * @param uid     uid
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            //自己加入时先静音
            if (uid == AuthModel.get().getCurrentUid()) {
                RtcEngineManager.get().setMute(true);
            }
        }


        /**
         * 用户离开
         * @param reason 离开原因
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            // Unmutes only when the offline uid is the current user and the room owner is on a
            // mic.
            if (uid == AuthModel.get().getCurrentUid()) {
                //房主在麦上时取消静音
                if(AvRoomDataManager.get().isOwnerOnMic()){
                    RtcEngineManager.get().setMute(false);
                }
            }
        }

        /**
         *
         * @param uid 当前的说话人
         */
        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }

        /**
         * 网络质量回调，质量较差时通知房间
         * @param quality 网络质量
         */
        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // Any quality of 3 or more posts event 26; lower values post nothing.
            if (quality >= 3) {
                IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(26));
            }
        }

        /**
         *
         * SDK 连接服务器暂时中断时回调。 SDK 已经进入重新连接服务器状态
         */
        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            // Event 27 is posted here and also when the connection is lost.
            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(27));
        }

        /**
         * SDK 连接服务器丢失时候调用，SDK 将不间断地尝试重连。
         */
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            // The same event 27 as an interruption, so listeners cannot tell the two apart.
            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(27));
        }

        /**
         * 当前是否有人在说话音量提示  每隔1000ms提示一次
         *
         * @param speakers 声音信息
         * @param totalVolume 总音量
         */
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // 1.通过每一个的回调更新每一个麦上的uid
            // 2.麦下的直接不用处理
            // 3.频道内其他人的回调更新其他uid对应的背景
            // 4.也许回调不全，不全的时候需要主动拉取，因为不能每一秒0.1都更新整组麦
            // 5.频道内每秒回调一次，所以可以在这个方法内推送消息更新麦位
            super.onAudioVolumeIndication(speakers, totalVolume);
            RtcEngineManager helper = mReference.get();
            if (helper != null) {
                // Reports with a total volume of 35 or less are dropped. For example, a report
                // totaling 30 leaves the last positions lit until a louder report arrives.
                if (totalVolume > 35) {
                    Message message = helper.handler.obtainMessage();
                    message.what = 1;
                    message.obj = speakers;
                    // The array is handed over as msg.obj and cast back by message 1.
                    helper.handler.sendMessage(message);
                }
            }
        }

        /**
         * 禁言的时候修改禁言状态
         */
        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            RtcEngineManager helper = mReference.get();
            if (helper != null) {
                // Only muted=true sends message 2, with the uid boxed as an Integer.
                if (muted) {
                    Message message = helper.handler.obtainMessage();
                    message.what = 2;
                    message.obj = uid;
                    helper.handler.sendMessage(message);
                }
            }
        }

        /**
         * 用户监听的角色发生变化
         */
        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            // 1: 主播
            if (newRole == 1) {
                //变成观众再修改为主播后需要重新mute状态
                RtcEngineManager.get().setMute(RtcEngineManager.get().isMute);
            }

        }

        /**
         * 伴奏播放完毕
         */
        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            //通知音乐播放结束
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(28));
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // Publishes the uid and stores it for getRemoteUid.
            RxBus.get().post(new RemoteVideoEvent(uid));
            RtcEngineManager.get().remoteUid = uid;
        }
    }

    /**
     * Initialized only on the first call to get(), which gives lazy, one-time creation.
     */
    private static final class Helper {
        private static final RtcEngineManager INSTANCE = new RtcEngineManager();
    }
}
