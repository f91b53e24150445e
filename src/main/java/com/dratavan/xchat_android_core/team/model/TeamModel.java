package com.dratavan.xchat_android_core.team.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** My teams, and the team whose chat is open (the current team, with my role in it). */
public class TeamModel {

    interface Api {
        @GET("team/list")
        Single<ServiceResult<List<TeamInfo>>> getMyTeams(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("team/get")
        Single<ServiceResult<TeamInfo>> getTeam(@Query("uid") long uid, @Query("ticket") String ticket, @Query("tid") String tid);
    }

    private static final TeamModel INSTANCE = new TeamModel();
    private final Api api = ApiServiceFactory.create(Api.class);
    private volatile TeamInfo currentTeamInfo;

    public static TeamModel get() {
        return INSTANCE;
    }

    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    public Single<List<TeamInfo>> loadMyTeams() {
        return api.getMyTeams(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket()).compose(RxHelper.singleMainResult());
    }

    /** Loads the team whose chat opens and makes it the current team. */
    public Single<TeamInfo> enterTeam(String tid) {
        return api.getTeam(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), tid)
                .compose(RxHelper.singleMainResult())
                .doOnSuccess(team -> currentTeamInfo = team);
    }

    /** Its chat closed: tid is no longer the current team. */
    public void exitTeam(String tid) {
        TeamInfo team = currentTeamInfo;
        if (team != null && tid.equals(team.getTid())) {
            currentTeamInfo = null;
        }
    }
}
