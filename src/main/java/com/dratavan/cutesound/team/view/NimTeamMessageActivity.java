/*
 * Reuses the private chat screen for a team session by overriding its session type, customization
 * and title hooks, so the inherited message list, sending and unread handling all work on the team
 * id held in account. onCreate enters the team through TeamModel and onDestroy exits it, so the
 * two calls bracket the screen's life. The title is first set from the locally cached team, or
 * from the bare id when no team is cached, and is then replaced by the name of the entered team.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * A team's group chat, with the common team customization. While it is open the team is
 * TeamModel's current team (the lucky-money messages read my role in it from there).
 */
public class NimTeamMessageActivity extends NimP2PMessageActivity {

    public static void start(Context context, String tid) {
        start(context, tid, NimTeamMessageActivity.class);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which has already read account from the intent and set
        // the cached title. Errors are only printed, so the cached title stays.
        TeamModel.get().enterTeam(account).compose(bindToLifecycle()).subscribe(team -> initTitleBar(team.getName()), Throwable::printStackTrace);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected SessionCustomization getCustomization() {
        return NimUIKit.getCommonTeamSessionCustomization();
    }

    @Override
    protected void loadTitle() {
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(account);
        initTitleBar(team == null ? account : team.getName());
    }

    @Override
    protected void onDestroy() {
        TeamModel.get().exitTeam(account);
        super.onDestroy();
    }
}
