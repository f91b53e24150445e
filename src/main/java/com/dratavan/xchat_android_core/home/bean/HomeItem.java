/*
 * One row of a multi-type home list: it carries either ranking data, a featured room, hot,
 * headline or recommended room lists, plus a title. It is tagged with one of four view-type
 * constants that the adapter library reads through getItemType.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * MultiItemEntity lets a multi-type RecyclerView adapter pick a layout per row from getItemType.
 */
public class HomeItem implements Parcelable, MultiItemEntity {
    public static final int TOP_MSG = 1;//头部礼物和高贵用户消息等显示
    public static final int HORIZONTAL = 2;    //订阅火箭和财神
    public static final int TOP_LIST = 3;          //热门推荐和活动、新人福利、弹窗推送
    public static final int VERTICAL = 4;          //最新房间和关注房间信息
    /**
     * Ranking lists for the rank-style row.
     */
    private FunRoomRank rank;
    /**
     * Single room highlighted on its own.
     */
    private FunRoomInfo expose;
    private List<FunRoomInfo> hot;
    private List<FunHeadlinesInfo> headlines;
    private String typeTitle;
    private int itemType;
    private List<FunRoomInfo> recommend;

    /**
     * Sets only the view type; every data field stays null until filled by its setter.
     */
    public HomeItem(int type) {
        itemType = type;
    }

    /**
     * Reads the same five values writeToParcel writes, in the same order. typeTitle and itemType
     * are not in the parcel, so a rebuilt item has a null title and itemType 0.
     */
    protected HomeItem(Parcel in) {
        rank = in.readParcelable(FunRoomRank.class.getClassLoader());
        expose = in.readParcelable(FunRoomInfo.class.getClassLoader());
        hot = in.createTypedArrayList(FunRoomInfo.CREATOR);
        headlines = in.createTypedArrayList(FunHeadlinesInfo.CREATOR);
        recommend = in.createTypedArrayList(FunRoomInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rank, flags);
        dest.writeParcelable(expose, flags);
        dest.writeTypedList(hot);
        dest.writeTypedList(headlines);
        dest.writeTypedList(recommend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel in) {
            return new HomeItem(in);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };

    public FunRoomRank getRank() {
        return rank;
    }

    public void setRank(FunRoomRank rank) {
        this.rank = rank;
    }

    public FunRoomInfo getExpose() {
        return expose;
    }

    public void setExpose(FunRoomInfo expose) {
        this.expose = expose;
    }

    public List<FunRoomInfo> getHot() {
        return hot;
    }

    public void setHot(List<FunRoomInfo> hot) {
        this.hot = hot;
    }

    public List<FunHeadlinesInfo> getHeadlines() {
        return headlines;
    }

    public void setHeadlines(List<FunHeadlinesInfo> headlines) {
        this.headlines = headlines;
    }


    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    /**
     * Returns the value passed to the constructor or setItemType, normally one of TOP_MSG (1) to
     * VERTICAL (4).
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<FunRoomInfo> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<FunRoomInfo> recommend) {
        this.recommend = recommend;
    }
}
