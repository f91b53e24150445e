/*
 * Carries the remaining countdown time, in milliseconds, that PkModel posts on RxBus.
 */
package com.dratavan.xchat_android_core.room.pk;

public class CountDowmEvent{

    public long time;

    public CountDowmEvent(long time) {
        this.time = time;
    }
}
