/*
 * Drives the home entertainment feed, a multi-type list of HomeItem. Type 1 rows hold a headline
 * marquee, type 3 rows a ranking marquee, and types 2 and 4 room cards that share one layout.
 * Every bind, with or without payloads, ends in dispatchItem, which branches on the item type. The
 * roomSource value set by the caller is passed to the room screen whenever a headline or a room
 * card is tapped. Each bind builds new marquee adapters and click listeners from the current item,
 * so nothing from an earlier bind is reused.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;
import com.dratavan.xchat_android_core.home.bean.FunRoomInfo;
import com.dratavan.xchat_android_core.home.bean.FunRoomRank;
import com.dratavan.xchat_android_core.home.bean.FunRoomRankInfo;
import com.dratavan.xchat_android_core.home.bean.FunRoomRankList;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description
 * 首页娱乐直播间列表 适配器
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter {

    private Context                 context;
    /**
     * Holds the drawable from the latest bindRoomItem call; each room bind replaces it.
     */
    private AnimationDrawable       liveDrawable;

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    /**
     * Stays 0 until setRoomSource is called. It is read when clicked, so a change applies to later
     * clicks on rows already bound.
     */
    private int                     roomSource;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        dispatchItem(holder, (HomeItem) item);
    }

    /**
     * Casts from the raw data list, so every element of data must be a HomeItem.
     */
    @Override
    public HomeItem getItem(int position) {
        return (HomeItem) super.getItem(position);
    }

    /**
     * All binds that carry payloads are routed through bindWithPayloads so they end in
     * dispatchItem.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    /**
     * Maps item types to layouts before any binding happens. Types 2 and 4 both use
     * item_erban_recommend and both bind through bindRoomItem.
     */
    public HomeAdapter(Context context, List<HomeItem> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_home_top_message);
        addItemType(2, R.layout.item_erban_recommend);
        addItemType(3, R.layout.item_home_top_list);
        addItemType(4, R.layout.item_erban_recommend);
    }

    /**
     * Runs the super class bind for the position first, then binds the HomeItem at that position
     * through dispatchItem.
     */
    public void bindWithPayloads(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        final HomeItem item = getItem(position);
        dispatchItem(holder, item);
    }

    /**
     * A null item or an unlisted type leaves the row as it is.
     */
    protected void dispatchItem(BaseViewHolder helper, HomeItem item) {
        if (item == null) {
            return;
        }

        switch (item.getItemType()) {
            case 1:
                bindHeadlines(helper, item);
                break;
            case 2:
                bindRoomItem(helper, item.getExpose());
                break;
            case 3:
                bindTopRank(helper, item);
                break;
            case 4:
                bindRoomItem(helper, item.getExpose());
                break;
            default:
                break;
        }
    }

    /**
     * 头条
     */
    private void bindHeadlines(BaseViewHolder helper, HomeItem item) {
        // A null or empty headline list returns early, so the marquee keeps its earlier content.
        List<FunHeadlinesInfo> headlinesList = item.getHeadlines();
        if (headlinesList == null || headlinesList.isEmpty()) {
            return;
        }
        BetterMarqueeView marqueeView = helper.getView(R.id.bmv_marquee_view);
        HeadlinesMarqueeAdapter headlinesAdapter = new HeadlinesMarqueeAdapter(context, item.getHeadlines());
        // The click handler indexes the captured list by marquee position. Only a positive room
        // uid opens the room; 0 or a negative uid does nothing.
        headlinesAdapter.setHeadlineClickListener(position -> {
            long uid = headlinesList.get(position).getRoomUid();
            if (uid > 0) {
                AVRoomActivity.start3(context, uid, 2, roomSource);
            }
        });
        marqueeView.setAdapter(headlinesAdapter);
        marqueeView.start();
    }

    private void bindTopRank(BaseViewHolder helper, HomeItem item) {
        FunRoomRank rank = item.getRank();
        if (rank == null) {
            return;
        }
        // Builds up to three rank groups in fixed order: krypton (type 1), vigour (type 2) and
        // room (type 3). A null or empty source list drops its group.
        List<FunRoomRankList> rankListList = new ArrayList<>();

        // 财富榜前3名头像
        List<String> kryptonList = rank.getKrypton();
        if (kryptonList != null && !kryptonList.isEmpty()) {
            FunRoomRankList funRoomRankList1 = new FunRoomRankList();
            funRoomRankList1.setRankType(1);
            List<FunRoomRankInfo> kryptonInfoList = new ArrayList<>();
            // Blank avatar strings are skipped, so the group can end up shorter than its source
            // list.
            for (String avatar : kryptonList) {
                if (TextUtils.isEmpty(avatar)) {
                    continue;
                }
                FunRoomRankInfo info = new FunRoomRankInfo();
                info.setAvatar(avatar);
                kryptonInfoList.add(info);
            }
            // Pads the group to three entries with empty FunRoomRankInfo. One avatar gets two
            // blanks, reaching 3, so the next check fails. Two avatars get one blank. For example,
            // ["a", "", "b"] keeps a and b and then gains one blank. If every avatar was blank the
            // group stays empty, and lists longer than three are kept whole.
            if (kryptonInfoList.size() == 1) {
                FunRoomRankInfo info = new FunRoomRankInfo();
                FunRoomRankInfo info2 = new FunRoomRankInfo();
                kryptonInfoList.add(info);
                kryptonInfoList.add(info2);
            }
            if (kryptonInfoList.size() == 2) {
                FunRoomRankInfo info = new FunRoomRankInfo();
                kryptonInfoList.add(info);
            }
            funRoomRankList1.setRankInfo(kryptonInfoList);
            rankListList.add(funRoomRankList1);
        }

        // 魅力榜前3名头像
        List<String> vigourList = rank.getVigour();
        if (vigourList != null && !vigourList.isEmpty()) {
            FunRoomRankList funRoomRankList2 = new FunRoomRankList();
            funRoomRankList2.setRankType(2);
            List<FunRoomRankInfo> vigourInfoList = new ArrayList<>();
            for (String avatar : vigourList) {
                if (TextUtils.isEmpty(avatar)) {
                    continue;
                }
                FunRoomRankInfo info = new FunRoomRankInfo();
                info.setAvatar(avatar);
                vigourInfoList.add(info);
            }
            // Same padding to three as for the krypton group.
            if (vigourInfoList.size() == 1) {
                FunRoomRankInfo info = new FunRoomRankInfo();
                FunRoomRankInfo info2 = new FunRoomRankInfo();
                vigourInfoList.add(info);
                vigourInfoList.add(info2);
            }
            if (vigourInfoList.size() == 2) {
                FunRoomRankInfo info = new FunRoomRankInfo();
                vigourInfoList.add(info);
            }
            funRoomRankList2.setRankInfo(vigourInfoList);
            rankListList.add(funRoomRankList2);
        }

        // 房间榜 前3名头像
        List<String> roomList = rank.getRoom();
        if (roomList != null && !roomList.isEmpty()) {
            FunRoomRankList funRoomRankList3 = new FunRoomRankList();
            funRoomRankList3.setRankType(3);
            List<FunRoomRankInfo> roomInfoList = new ArrayList<>();
            for (String avatar : roomList) {
                if (TextUtils.isEmpty(avatar)) {
                    continue;
                }
                FunRoomRankInfo info = new FunRoomRankInfo();
                info.setAvatar(avatar);
                roomInfoList.add(info);
            }
            // Same padding to three as for the krypton group.
            if (roomInfoList.size() == 1) {
                FunRoomRankInfo info = new FunRoomRankInfo();
                FunRoomRankInfo info2 = new FunRoomRankInfo();
                roomInfoList.add(info);
                roomInfoList.add(info2);
            }
            if (roomInfoList.size() == 2) {
                FunRoomRankInfo info = new FunRoomRankInfo();
                roomInfoList.add(info);
            }
            funRoomRankList3.setRankInfo(roomInfoList);
            rankListList.add(funRoomRankList3);
        }

        BetterMarqueeView marqueeView = helper.getView(R.id.bmv_marquee_view_top_list);
        // A new marquee adapter is built on every bind from the groups above, then the marquee is
        // restarted.
        TopListMarqueeAdapter topListAdapter = new TopListMarqueeAdapter(context, rankListList);
        // Maps the tapped rank type to a rank name and a statistics event, then opens the rank
        // page. Type 2 appends "&rank=vigour" to the base URL. A type other than 1, 2 or 3 logs no
        // event and appends "&rank=".
        topListAdapter.setRankClickListener(rankType -> {
            String rankName = "";
            if (rankType == 2) {rankName = "vigour";
                StatisticManager.Instance().onEvent("Page_Home_FunCharmRank", "首页-娱乐-魅力榜");
            } else if (rankType == 1) {
                rankName = "krypton";
                StatisticManager.Instance().onEvent("Page_Home_FunRichRank", "首页-娱乐-财富榜");
            } else if (rankType == 3) {
                rankName = "room";
                StatisticManager.Instance().onEvent("Page_Home_FunRoomRank", "首页-娱乐-房间榜");
            }
            CommonWebViewActivity.start(context, UriProvider.getFunRank() + "&rank=" + rankName);
        });
        marqueeView.setAdapter(topListAdapter);
        marqueeView.start();
    }

    /**
     * 直播间列表
     */
    private void bindRoomItem(BaseViewHolder helper, FunRoomInfo info) {
        // A null room leaves the card's views exactly as they were.
        if (info == null) {
            return;
        }

        //直播状态
        ImageView liveImageView = helper.getView(R.id.live);
        // Each bind creates a new looping animation for this card's live icon.
        liveDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_recommend_live);
        liveDrawable.start();
        liveDrawable.setOneShot(false);
        liveImageView.setImageDrawable(liveDrawable);

        //房间封面
        RoundedImageView ivRoomAvatar = helper.getView(R.id.iv_room_avatar);
        // The online count shows only when a cover URL exists. For example, 25 online renders as
        // "25人". With no cover, the default image is used and the count row is hidden.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            ImageLoadUtils.loadKtvRoundBackground(context, info.getAvatar(), ivRoomAvatar);
            helper.setVisible(R.id.ll_room_online, true);
            helper.setText(R.id.tv_room_online, String.valueOf(info.getOnlineNum()) + "人");
        } else {
            ivRoomAvatar.setImageResource(R.drawable.default_cover);
            helper.setVisible(R.id.ll_room_online, false);
        }

        //关注状态
        ImageView ivRoomAttention = helper.getView(R.id.iv_room_attention);
        if (info.isAttention()) {
            ivRoomAttention.setVisibility(View.VISIBLE);
        } else {
            ivRoomAttention.setVisibility(View.GONE);
        }

        //房间类型
        LinearLayout llRoomTypeTag = helper.getView(R.id.ll_room_type_tag);
        TextView tvRoomTypeTag = helper.getView(R.id.tv_room_type_tag);
        String roomTag = info.getRoomTag();
        // A null tag hides the tag block. An empty tag is shown as "娱乐" with that tag's
        // background. Any tag not listed in the switch falls back to bg_room_tag_man.
        if (roomTag != null) {
            llRoomTypeTag.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(roomTag))
                roomTag = "娱乐";
            switch (roomTag) {
                case "娱乐":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_9a8df0));
                    break;
                case "游戏":
                case "吃鸡":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_f8b52a));
                    break;
                case "真心话":
                case "聊天":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_man));
                    break;
                case "电台":
                case "连麦睡":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_radio));
                    break;
                case "男神":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_man));
                    break;
                case "交友":
                case "相亲":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_dating));
                    break;
                case "点唱":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_sing));
                    break;
                case "王者":
                case "音乐":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_2ab0d1));
                    break;
                case "女神":
                case "处CP":
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_woman));
                    break;
                default:
                    llRoomTypeTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_man));
                    break;
            }
            tvRoomTypeTag.setText(roomTag);
        } else {
            llRoomTypeTag.setVisibility(View.GONE);
        }

        //房间标题
        TextView tvRoomTitle = helper.getView(R.id.tv_room_title);
        // A missing or empty title shows the placeholder "虚位以待". The nick below follows the same
        // rule.
        if (info.getTitle() != null && !TextUtils.isEmpty(info.getTitle())) {
            tvRoomTitle.setText(info.getTitle());
        } else {
            tvRoomTitle.setText("虚位以待");
        }

        //房主头像
        CircleImageView civRoomAvatar = helper.getView(R.id.iv_user_head);
        // A missing avatar URL shows the default head, so a recycled card does not keep the
        // previous owner's picture.
        if (info.getUserAvatar() != null && !TextUtils.isEmpty(info.getUserAvatar())) {
            ImageLoadUtils.loadAvatar(context, info.getUserAvatar(), civRoomAvatar);
        } else {
            civRoomAvatar.setImageResource(R.drawable.default_user_head);
        }

        //房主名称
        TextView tvRoomName = helper.getView(R.id.tv_user_name);
        if (info.getNick() != null && !TextUtils.isEmpty(info.getNick())) {
            tvRoomName.setText(info.getNick());
        } else {
            tvRoomName.setText("虚位以待");
        }

        // The click listener is replaced on every bind. A room uid of 0 or less does nothing and
        // logs no statistics event.
        helper.itemView.setOnClickListener(v -> {
            if (info.getUid() > 0) {
                AVRoomActivity.start3(context, info.getUid(), 2, roomSource);

                //首页房间表统计
                StatisticManager.Instance().onEvent("Page_Home_FunRoom", "首页-娱乐-直播间");
            }
        });
    }
}
