package com.dratavan.cutesound.public_chat_hall.event;

import java.util.List;

/** The users picked in the @-friend picker: their uids and, at the same index, their nicks. */
public class AitFriendsEvent {
    private final List<String> accounts;
    private final List<String> names;

    public AitFriendsEvent(List<String> accounts, List<String> names) {
        this.accounts = accounts;
        this.names = names;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public List<String> getNames() {
        return names;
    }
}
