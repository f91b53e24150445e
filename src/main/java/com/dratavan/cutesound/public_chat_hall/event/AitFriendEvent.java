/*
 * Carries one pick change as a type code, a uid and a nick. Each setter returns the event itself,
 * so all three fields can be set in one chained expression.
 */
package com.dratavan.cutesound.public_chat_hall.event;

/** One user picked (type "0") or unpicked (type "1") in the @-friend picker. */
public class AitFriendEvent {
    private String type;
    private String uid;
    private String nick;

    public String getType() {
        return type;
    }

    public AitFriendEvent setType(String type) {
        this.type = type;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public AitFriendEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getNick() {
        return nick;
    }

    public AitFriendEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }
}
