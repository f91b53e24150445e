// Stand-in for Agora's RtcEngine (a voice device SDK with native code): no audio; each call records its state and answers 0,
// and joining or leaving a channel reports back to the handler on the main thread as the SDK would.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int role = 2;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private String mixingFile;
    private boolean mixingPaused;
    private int recordingVolume = 100;
    private int mixingVolume = 100;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * An empty body: nothing is released, whereas Agora's destroy frees the engine and its native
     * resources.
     */
    public static void destroy() {
    }

    /**
     * A fixed label, not a version number as Agora returns.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        channel = channelName;
        main.post(new Runnable() {
            @Override
            public void run() {
                // The uid comes back exactly as passed, even 0, and elapsed is always 0. Agora
                // assigns a uid when 0 is passed and reports that assigned uid instead.
                handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }

    public int setClientRole(final int newRole) {
        final int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onClientRoleChanged(oldRole, newRole);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return 0;
    }

    /**
     * Only records the file. Loopback, replace and cycle are ignored, and onAudioMixingFinished is
     * never called, whereas Agora calls it when playback of the file ends.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingFile = filePath;
        mixingPaused = false;
        return 0;
    }

    public int pauseAudioMixing() {
        mixingPaused = true;
        return 0;
    }

    public int resumeAudioMixing() {
        mixingPaused = false;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    /**
     * This reader and the ones below exist only in this stub and are not part of Agora's
     * RtcEngine. They read back what the calls above recorded.
     */
    public String getChannel() {
        return channel;
    }

    public int getClientRole() {
        return role;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isAllRemoteAudioMuted() {
        return allRemoteAudioMuted;
    }

    public String getMixingFile() {
        return mixingFile;
    }

    public boolean isMixingPaused() {
        return mixingPaused;
    }

    public int getRecordingVolume() {
        return recordingVolume;
    }

    public int getMixingVolume() {
        return mixingVolume;
    }
}
