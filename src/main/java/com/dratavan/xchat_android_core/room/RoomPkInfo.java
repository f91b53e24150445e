/*
 * Holds the state of one PK round in a room: who started it, its topic, timing, status, winner and
 * the teams taking part. Each team carries its own score and member list. Instances are filled
 * through the setters and read through the getters, and the class does no computation of its own.
 * Both it and its nested team type implement Serializable, so a round and its teams serialize
 * together only if the element types in the lists can be serialized too.
 */
package com.dratavan.xchat_android_core.room;

import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * pk房间信息
 */

public class RoomPkInfo implements Serializable {
    /**
     * Each PkTeamsBean also carries its own pkId and pkType, and nothing here keeps those in step
     * with these fields.
     */
    private String pkId;//pkId
    private int pkType;//PkType    1:个人pk 2:组队pk
    private String operUid;//发起用户Id
    private String pkTopic;//pk主题
    /**
     * duration is an int while beginTime and endTime are longs, and the class never relates them,
     * so any check that the end time follows from the begin time plus the duration is left to
     * callers.
     */
    private int duration;//pk时长
    private long beginTime;//pk开始时间
    private long endTime;//pk结束时间
    /**
     * Compare against the PKING and END constants below rather than the raw numbers.
     */
    private int pkStatus;//当前pk状态  12:pk中 13:pk结束
    private String winner;//胜利的一方，如果没有就是空
    private String roomUid;//创建房间时的房间id(流名称)
    private List<PkTeamsBean> pkTeams;//相关队伍信息

    /**
     * Any other status, including the default 0 of an object whose status was never set, matches
     * neither PKING nor END.
     */
    public static final int PKING = 12;
    public static final int END = 13;

    /**
     * pkRemainTime is only reached through its own getter and setter, and it is left out of
     * toString, so it never shows in the printed form.
     */
    private long pkRemainTime;


    /**
     * Builds a debug string from every field except pkRemainTime. pkTeams is printed through the
     * list's own toString, which calls PkTeamsBean.toString for each team, and a null list or
     * string prints as "null".
     */
    @Override
    public String toString() {
        return "RoomPkInfo{" +
                "pkId='" + pkId + '\'' +
                ", pkType=" + pkType +
                ", operUid='" + operUid + '\'' +
                ", pkTopic='" + pkTopic + '\'' +
                ", duration=" + duration +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", pkStatus=" + pkStatus +
                ", winner='" + winner + '\'' +
                ", roomUid='" + roomUid + '\'' +
                ", pkTeams=" + pkTeams +
                '}';
    }

    public long getPkRemainTime() {
        return pkRemainTime;
    }

    public void setPkRemainTime(long pkRemainTime) {
        this.pkRemainTime = pkRemainTime;
    }


    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getOperUid() {
        return operUid;
    }

    public void setOperUid(String operUid) {
        this.operUid = operUid;
    }

    public String getPkTopic() {
        return pkTopic;
    }

    public void setPkTopic(String pkTopic) {
        this.pkTopic = pkTopic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<PkTeamsBean> getPkTeams() {
        return pkTeams;
    }

    public void setPkTeams(List<PkTeamsBean> pkTeams) {
        this.pkTeams = pkTeams;
    }

    /**
     * One side of the round: a team id, the round and type it belongs to, its score, the operating
     * user and its members.
     */
    public static class PkTeamsBean implements Serializable{
        private String teamId;//teamId
        private String pkId;//pkId
        private int pkType;//pkType
        private int score;//分数 (仅在进行中显示)
        private String operUid;//操作者用户Id

        /**
         * teamMembers is printed through the list's toString, so each member's text comes from
         * SimpleUserInfo's own toString.
         */
        @Override
        public String toString() {
            return "PkTeamsBean{" +
                    "teamId='" + teamId + '\'' +
                    ", pkId='" + pkId + '\'' +
                    ", pkType=" + pkType +
                    ", score=" + score +
                    ", operUid='" + operUid + '\'' +
                    ", teamMembers=" + teamMembers +
                    '}';
        }

        /**
         * Declared after toString, but it is an ordinary field, and member order in a class has no
         * effect on behaviour.
         */
        private List<SimpleUserInfo> teamMembers;//Team成员列表

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public int getPkType() {
            return pkType;
        }

        public void setPkType(int pkType) {
            this.pkType = pkType;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getOperUid() {
            return operUid;
        }

        public void setOperUid(String operUid) {
            this.operUid = operUid;
        }

        public List<SimpleUserInfo> getTeamMembers() {
            return teamMembers;
        }

        public void setTeamMembers(List<SimpleUserInfo> teamMembers) {
            this.teamMembers = teamMembers;
        }
    }
}
