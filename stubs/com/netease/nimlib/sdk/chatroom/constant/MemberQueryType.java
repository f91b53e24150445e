// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Fixed members (creator, admins, normal, limited) that are online. */
    ONLINE_NORMAL,
    /** All fixed members, online or not. */
    NORMAL,
    /** Online guests, latest entered first. */
    GUEST
}
