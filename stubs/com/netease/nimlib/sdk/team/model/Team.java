// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.Cloud;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** A team (group); its members are kept here, in the in-process cloud (see Cloud.createTeam). */
public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String creator;
    public final Set<String> members = new LinkedHashSet<>();

    public Team(String id, String name, String creator) {
        this.id = id;
        this.name = name;
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public int getMemberCount() {
        return members.size();
    }

    public boolean isMyTeam() {
        return members.contains(Cloud.get().account);
    }
}
