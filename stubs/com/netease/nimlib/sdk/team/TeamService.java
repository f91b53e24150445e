// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamService {
    public Team queryTeamBlock(String teamId) {
        synchronized (Cloud.get()) {
            return Cloud.get().teams.get(teamId);
        }
    }
}
