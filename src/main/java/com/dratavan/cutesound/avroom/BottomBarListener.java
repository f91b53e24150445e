package com.dratavan.cutesound.avroom;

/**
 * What the buttons of the room's bottom bar ({@link com.dratavan.cutesound.avroom.widget.BottomView}) ask for.
 */
public abstract class BottomBarListener {

    /** Open or close my mic. */
    public abstract void onOpenMic();

    /** Mute or unmute everyone else (the speaker). */
    public abstract void onRemoteMute();

    public abstract void onSendFace();

    public abstract void onSendMsg();

    public abstract void onSendGift();

    public abstract void onMore();

    /** My private messages. */
    public abstract void onMessage();
}
