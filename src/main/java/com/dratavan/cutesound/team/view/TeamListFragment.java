/*
 * Lists the signed-in user's teams from TeamModel and routes a tap by the type argument given to
 * newInstance. A fragment created without arguments reads type 0, so a tap opens the chat. In
 * picker mode, the tapped team's id and name, the TEAM session type and the second-operator value
 * the host activity was started with go back to that activity as its OK result, and the activity
 * then closes.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.team.adapter.TeamListAdapter;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;

/**
 * My teams. In the share picker (type 4) a tap returns the team as the target, the way the
 * picker's other lists return a user; otherwise it opens the team's chat.
 */
public class TeamListFragment extends BaseFragment {
    private int type;
    private TeamListAdapter adapter;

    public static TeamListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        TeamListFragment fragment = new TeamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        type = bundle == null ? 0 : bundle.getInt("type");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TeamListAdapter(getContext());
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_team_text)));
        // This is a child-click listener, so only the child views that TeamListAdapter registers
        // for clicks reach onTeamClick, not a tap anywhere on the row.
        adapter.setOnItemChildClickListener((a, view, position) -> onTeamClick((TeamInfo) adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        // bindToLifecycle drops the result once the fragment's lifecycle ends. A load error only
        // shows a toast and leaves the list as it was.
        TeamModel.get().loadMyTeams().compose(bindToLifecycle()).subscribe(adapter::setNewData, e -> toast(e.getMessage()));
    }

    private void onTeamClick(TeamInfo team) {
        Activity activity = getActivity();
        if (type != 4) {
            NimTeamMessageActivity.start(activity, team.getTid());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TARGET_UID", team.getTid());
        intent.putExtra("EXTRA_TARGET_NAME", team.getName());
        intent.putExtra("EXTRA_SESSION_TYPE", SessionType.TEAM);
        // Passes the host intent's KEY_SECOND_OPERATOR extra back under "type", defaulting to 0,
        // so whoever started the picker gets its own value back along with the target.
        intent.putExtra("type", activity.getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
