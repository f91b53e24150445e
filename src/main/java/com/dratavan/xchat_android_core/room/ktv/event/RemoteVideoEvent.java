package com.dratavan.xchat_android_core.room.ktv.event;

/**
 * Bus event: the first video frame of a remote user (a KTV singer) has been decoded.
 */
public class RemoteVideoEvent {
    public final int uid;

    public RemoteVideoEvent(int uid) {
        this.uid = uid;
    }
}
