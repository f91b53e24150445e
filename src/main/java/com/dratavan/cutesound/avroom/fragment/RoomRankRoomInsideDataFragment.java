/*
 * Shows a room's ranking page: a podium for the top three entries, a paged list below it, and a
 * strip with the current user's own rank and amount. The integer subType selects the page's kind.
 * It decides which presenter call loads data, the label beside each amount and whether the label
 * comes before or after the number. Loading starts the first time the page becomes visible, or
 * from initiate when subType is 3. Swipe-to-refresh resets the shared page counter to 1 and
 * load-more advances it. The presenter answers through showTopThree, showRankList, showMineInfo,
 * finishLoading and showLoadError, and the last three read page to decide between replacing data,
 * appending it or ending the list.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.adapter.RoomRankRoomInsideListAdapter;
import com.dratavan.cutesound.avroom.presenter.RoomRankRoomInsideDataPresenter;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.GuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 房内排行榜
 */
@RequiresPresenter(value = RoomRankRoomInsideDataPresenter.class)
public class RoomRankRoomInsideDataFragment extends BaseMvpFragment<RoomRankInsideDataView, RoomRankRoomInsideDataPresenter>
        implements RoomRankInsideDataView {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.recycler_room_rank_list)
    RecyclerView mRoomRankRecycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.layout_top_1)
    RelativeLayout mTop1Layout;
    @BindView(R.id.iv_top_1_avatar)
    CircleImageView mTop1Avatar;
    @BindView(R.id.top_1_tags_view_name)
    TagsView mTop1Name;
    @BindView(R.id.top_1_tags_view_level)
    TagsView mTop1Level;
    @BindView(R.id.tv_top_1_value)
    TextView mTop1Value;
    @BindView(R.id.layout_top_2)
    RelativeLayout mTop2Layout;
    @BindView(R.id.iv_top_2_avatar)
    CircleImageView mTop2Avatar;
    @BindView(R.id.top_2_tags_view_name)
    TagsView mTop2Name;
    @BindView(R.id.top_2_tags_view_level)
    TagsView mTop2Level;
    @BindView(R.id.tv_top_2_value)
    TextView mTop2Value;
    @BindView(R.id.layout_top_3)
    RelativeLayout mTop3Layout;
    @BindView(R.id.iv_top_3_avatar)
    CircleImageView mTop3Avatar;
    @BindView(R.id.top_3_tags_view_name)
    TagsView mTop3Name;
    @BindView(R.id.top_3_tags_view_level)
    TagsView mTop3Level;
    @BindView(R.id.tv_top_3_value)
    TextView mTop3Value;
    @BindView(R.id.tv_top_1_love_value)
    TextView mTop1LoveValue;
    @BindView(R.id.tv_top_2_love_value)
    TextView mTop2LoveValue;
    @BindView(R.id.tv_top_3_love_value)
    TextView mTop3LoveValue;
    @BindView(R.id.rl_rank_mine_info)
    RelativeLayout mRlMineInfo;
    @BindView(R.id.iv_room_rank_mine_avatar)
    AvatarView mMineAvatar;
    @BindView(R.id.tv_room_rank_mine_nick)
    TextView mMineNick;
    @BindView(R.id.tv_room_rank_mine_ranking)
    TextView mMineRanking;
    @BindView(R.id.tv_room_rank_mine_value)
    TextView mMineValue;
    @BindView(R.id.ll_rank_mine_info)
    LinearLayout mMineInfo;

    /**
     * Set true by swipe-to-refresh and false by the first-visibility load.
     */
    private boolean refreshing;

    /**
     * Created in onSetListener with the subType current at that moment. It supplies the clicked
     * items and receives every load-more state change from finishLoading, loadData and
     * showLoadError.
     */
    private RoomRankRoomInsideListAdapter listAdapter;

    /**
     * Puts isCharm and type into the arguments Bundle. The callback is kept in a field on the
     * instance, not in the Bundle.
     */
    public static RoomRankRoomInsideDataFragment newInstance(boolean isCharm, String type, RankDataCallback callback) {
        Bundle args = new Bundle();
        args.putBoolean("isCharm", isCharm);
        args.putString("type", type);
        RoomRankRoomInsideDataFragment fragment = new RoomRankRoomInsideDataFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Only subType goes into the arguments here, so micUid stays null.
     */
    public static RoomRankRoomInsideDataFragment newInstanceForSubType(int subType) {
        Bundle args = new Bundle();
        args.putInt("subType", subType);
        RoomRankRoomInsideDataFragment fragment = new RoomRankRoomInsideDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * micUid names the user whose ranking loadMicRanking fetches when subType is 3.
     */
    public static RoomRankRoomInsideDataFragment newInstanceForMic(int subType, String micUid) {
        Bundle args = new Bundle();
        args.putInt("subType", subType);
        args.putString("micUid", micUid);
        RoomRankRoomInsideDataFragment fragment = new RoomRankRoomInsideDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes the statistic event and the first load happen once per instance, however often
     * visibility toggles.
     */
    private boolean statisticSent = false;
    /**
     * 0, 1 and 2 map to the charm, wealth and PK labels in getValueLabel. 3 loads the paged mic
     * ranking. It defaults to 0 when nothing is restored.
     */
    private int subType = 0;
    private String micUid;

    /**
     * Restores subType and micUid only from a non-null saved state. On a fresh start both keep
     * their defaults, 0 and null.
     */
    @Override
    protected void onInitArguments(Bundle savedInstanceState) {
        super.onInitArguments(savedInstanceState);
        if (savedInstanceState != null) {
            subType = savedInstanceState.getInt("subType");
            micUid = savedInstanceState.getString("micUid");
        }
    }

    /**
     * Wires clicks, refresh and load-more. Each trigger adjusts page before calling loadData, so
     * loadData and the presenter callbacks see the page being requested.
     */
    @Override
    public void onSetListener() {

        listAdapter = new RoomRankRoomInsideListAdapter(getActivity(), subType);
        // A null item is ignored, so a click with no backing data opens nothing.
        listAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            RoomRankingsInfo roomRankingsInfo = listAdapter.getItem(position);
            if (roomRankingsInfo != null) {
                openUser(String.valueOf(roomRankingsInfo.getUid()));
            }
        });

        mSwipeRefresh.setOnRefreshListener(() -> {
            refreshing = true;
            page = 1;
            loadData();
        });

        listAdapter.setOnLoadMoreListener(() -> {
            // The increment happens before the request. If the request fails, showLoadError steps
            // page back, so a retry asks for the same page again.
            page++;
            loadData();
        }, mRoomRankRecycler);

        mRoomRankRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRoomRankRecycler.setAdapter(listAdapter);

    }

    /**
     * On the first visible call it logs an event chosen by subType, with no event for subType 3,
     * then loads with the current page, which is 1 unless a refresh or load-more already changed
     * it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !statisticSent) {
            if (subType == 0) {
                StatisticManager.Instance().onEvent("Page_Room_RankCharm", "直播间-房内排行榜-魅力周榜");
            } else if (subType == 1) {
                StatisticManager.Instance().onEvent("Page_Room_RankRich", "直播间-房内排行榜-财富总榜");
            } else if (subType == 2) {
                StatisticManager.Instance().onEvent("Page_Room_RankFire", "直播间-房内排行榜-火力榜");
            }
            refreshing = false;
            statisticSent = true;
            loadData();
        }
    }

    /**
     * Only the mic ranking starts loading here. Other kinds wait for setUserVisibleHint.
     */
    @Override
    public void initiate() {
        if (subType == 3) {
            loadData();
        }
    }

    /**
     * One-based page counter shared by loadData and every presenter callback. Example: after two
     * load-mores it is 3, and a failure on that request returns it to 2.
     */
    private int page = 1;

    /**
     * subType 3 按页加载麦位排行, 其他类型只在第一页时加载
     */
    private void loadData() {
        // Without a network connection nothing is requested; a pending load-more is failed and
        // its page stepped back.
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showNetworkErr();
            if (page > 1) {
                showLoadError();
            }
            return;
        }
        // Mic ranking is fetched 15 entries at a time. That matches the threshold of 15 in
        // finishLoading, which decides whether more pages exist.
        if (subType == 3) {
            getMvpPresenter().loadMicRanking(micUid, page, 15);
            return;
        }
        // Other kinds arrive in a single request, so any load-more past page 1 ends the list at
        // once without a request.
        if (page == 1) {
            getMvpPresenter().loadRankings(subType);
        } else {
            listAdapter.loadMoreEnd(true);
        }
    }

    /**
     * Null unless set through newInstance or setCallback. openUser checks it before use.
     */
    private RankDataCallback callback;

    /**
     * Notifies the callback first, then opens the profile for the uid converted by
     * AccountUtils.toAccount.
     */
    private void openUser(String uid) {
        if (callback != null) {
            callback.onUserClick();
        }
        UserProfileNavigator.openProfile(getContext(), AccountUtils.toAccount(uid));
    }

    /**
     * A null info changes nothing, not even the strip's visibility. An empty avatar or nick, or a
     * null headwear, leaves the view's earlier value in place.
     */
    @Override
    public void showMineInfo(RoomMeInfo roomMeInfo) {
        if (roomMeInfo != null) {
            mRlMineInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(roomMeInfo.getAvatar())) {
                mMineAvatar.setAvatar(roomMeInfo.getAvatar());
            }
            if (roomMeInfo.getUserHeadwear() != null) {
                mMineAvatar.setHeadWear(roomMeInfo.getUserHeadwear());
            }
            if (!TextUtils.isEmpty(roomMeInfo.getNick())) {
                mMineNick.setText(roomMeInfo.getNick());
            }
            String ranking = roomMeInfo.getRanking();
            if (ranking != null && !TextUtils.isEmpty(ranking)) {
                mMineRanking.setText(ranking);
            } else {
                mMineRanking.setText("未上榜");
            }
            // The PK kind puts the label first, as "PK胜场： <count>". The other kinds put the count
            // first, as "<count> 魅力值". For subType 3 the label is empty, so the text is the count
            // followed by a space.
            if (subType == 2) {
                mMineValue.setText(String.format(Locale.CHINA, "%s %s", getValueLabel(), CountFormatter.formatCount(roomMeInfo.getAmount())));
            } else {
                mMineValue.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(roomMeInfo.getAmount()), getValueLabel()));
            }
        }
    }

    /**
     * A null list is treated as empty, which leaves all three slots on the placeholder. Only
     * indexes 0 to 2 are used, and later entries are ignored.
     */
    @Override
    public void showTopThree(List<RoomRankingsInfo> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // The names and level badges are reset first so that missing ranks show "虚位以待" without
        // an earlier user's badges. Avatars, values and click listeners are not reset.
        mTop1Name.setUserName("虚位以待", getActivity().getResources().getColor(R.color.white)).setUserNameSize(13);
        mTop2Name.setUserName("虚位以待", getActivity().getResources().getColor(R.color.white)).setUserNameSize(13);
        mTop3Name.setUserName("虚位以待", getActivity().getResources().getColor(R.color.white)).setUserNameSize(13);
        mTop1Level.setNamePlate(null).setWealth(null).setCharm(null);
        mTop2Level.setNamePlate(null).setWealth(null).setCharm(null);
        mTop3Level.setNamePlate(null).setWealth(null).setCharm(null);

        // Each index fills exactly one podium slot. The three branches differ only in which set of
        // views they write.
        for (int i = 0; i < list.size(); i++) {
            RoomRankingsInfo roomRankingsInfo = list.get(i);
            // A null entry stops the whole pass. It and every later slot keep the placeholder set
            // above.
            if (roomRankingsInfo == null) {
                return;
            }

            // First place: avatar, name, badges, amount and a click target.
            if (i == 0) {
                if (roomRankingsInfo.getAvatar() != null && !TextUtils.isEmpty(roomRankingsInfo.getAvatar())) {
                    ImageLoadUtils.loadAvatar(mContext, list.get(i).getAvatar(), mTop1Avatar, true);
                }

                mTop1Name.setUserName(roomRankingsInfo.getNick(), getActivity().getResources().getColor(R.color.white)).setUserNameSize(13).setUserNameMaxEms(3);
                // The group flag changes only when the current room has a rich group. Otherwise
                // the flag keeps whatever value an earlier call gave it.
                String richGroup = AvRoomDataManager.get().mCurrentRoomInfo.getRichGroup();
                if (richGroup != null) {
                    if (AvRoomDataManager.get().mCurrentRoomInfo.isInRichGroup(String.valueOf(roomRankingsInfo.getUid()))) {
                        mTop1Name.setGroup(true);
                    } else {
                        mTop1Name.setGroup(false);
                    }
                }
                // The guest card is set only when the card and its big image both exist. It is
                // never cleared, so an earlier image can remain.
                UserGuestCardInfo userGuestCardInfo = roomRankingsInfo.getUserGuestCard();
                if (userGuestCardInfo != null) {
                    GuestCardInfo guestCardInfo = userGuestCardInfo.getGuestCard();
                    if (guestCardInfo != null) {
                        String bigImg = guestCardInfo.getBigImg();
                        if (bigImg != null) {
                            mTop1Name.setGuestCard(bigImg);
                        }
                    }
                }
                // The badges were cleared above, so a missing nameplate or level URL leaves that
                // badge empty rather than stale.
                String nameplatePic = roomRankingsInfo.getNameplatePic();
                if (nameplatePic != null) {
                    mTop1Level.setNamePlate(nameplatePic);
                }
                UserLevelVo userLevelVo = roomRankingsInfo.getUserLevelVo();
                if (userLevelVo != null) {
                    String life = userLevelVo.getWealthUrl();
                    if (life != null) {
                        mTop1Level.setWealth(life);
                    }
                    String charmLevel = userLevelVo.getCharmUrl();
                    if (charmLevel != null) {
                        mTop1Level.setCharm(charmLevel);
                    }
                }

                // The mic ranking shows only the bare formatted count in the love-value view. The
                // other kinds show labelled text in the value view, with one of the two views
                // hidden.
                if (subType == 3) {
                    mTop1Value.setVisibility(View.GONE);
                    mTop1LoveValue.setVisibility(View.VISIBLE);
                    mTop1LoveValue.setText(CountFormatter.formatCount(roomRankingsInfo.getAmount()));
                } else {
                    mTop1Value.setVisibility(View.VISIBLE);
                    mTop1LoveValue.setVisibility(View.GONE);
                    if (subType == 2) {
                        mTop1Value.setText(String.format(Locale.CHINA, "%s %s", getValueLabel(), CountFormatter.formatCount(roomRankingsInfo.getAmount())));
                    } else {
                        mTop1Value.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(roomRankingsInfo.getAmount()), getValueLabel()));
                    }
                }
                // The lambda captures this entry. A later call replaces the listener, while a
                // missing entry keeps the old one.
                mTop1Layout.setOnClickListener(v -> openUser(String.valueOf(roomRankingsInfo.getUid())));
            }

            // Second place, filled the same way as the first slot.
            if (i == 1) {
                if (roomRankingsInfo.getAvatar() != null && !TextUtils.isEmpty(roomRankingsInfo.getAvatar())) {
                    ImageLoadUtils.loadAvatar(mContext, list.get(i).getAvatar(), mTop2Avatar, true);
                }
                mTop2Name.setUserName(roomRankingsInfo.getNick(), getActivity().getResources().getColor(R.color.white)).setUserNameSize(13).setUserNameMaxEms(3);
                String richGroup = AvRoomDataManager.get().mCurrentRoomInfo.getRichGroup();
                if (richGroup != null) {
                    if (AvRoomDataManager.get().mCurrentRoomInfo.isInRichGroup(String.valueOf(roomRankingsInfo.getUid()))) {
                        mTop2Name.setGroup(true);
                    } else {
                        mTop2Name.setGroup(false);
                    }
                }
                UserGuestCardInfo userGuestCardInfo = roomRankingsInfo.getUserGuestCard();
                if (userGuestCardInfo != null) {
                    GuestCardInfo guestCardInfo = userGuestCardInfo.getGuestCard();
                    if (guestCardInfo != null) {
                        String bigImg = guestCardInfo.getBigImg();
                        if (bigImg != null) {
                            mTop2Name.setGuestCard(bigImg);
                        }
                    }
                }
                String nameplatePic = roomRankingsInfo.getNameplatePic();
                if (nameplatePic != null) {
                    mTop2Level.setNamePlate(nameplatePic);
                }
                UserLevelVo userLevelVo = roomRankingsInfo.getUserLevelVo();
                if (userLevelVo != null) {
                    String life = userLevelVo.getWealthUrl();
                    if (life != null) {
                        mTop2Level.setWealth(life);
                    }
                    String charmLevel = userLevelVo.getCharmUrl();
                    if (charmLevel != null) {
                        mTop2Level.setCharm(charmLevel);
                    }
                }
                if (subType == 3) {
                    mTop2Value.setVisibility(View.GONE);
                    mTop2LoveValue.setVisibility(View.VISIBLE);
                    mTop2LoveValue.setText(CountFormatter.formatCount(roomRankingsInfo.getAmount()));
                } else {
                    mTop2Value.setVisibility(View.VISIBLE);
                    mTop2LoveValue.setVisibility(View.GONE);
                    if (subType == 2) {
                        mTop2Value.setText(String.format(Locale.CHINA, "%s %s", getValueLabel(), CountFormatter.formatCount(roomRankingsInfo.getAmount())));
                    } else {
                        mTop2Value.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(roomRankingsInfo.getAmount()), getValueLabel()));
                    }
                }
                mTop2Layout.setOnClickListener(v -> openUser(String.valueOf(roomRankingsInfo.getUid())));
            }

            // Third place, filled the same way as the first slot.
            if (i == 2) {
                if (roomRankingsInfo.getAvatar() != null && !TextUtils.isEmpty(roomRankingsInfo.getAvatar())) {
                    ImageLoadUtils.loadAvatar(mContext, list.get(i).getAvatar(), mTop3Avatar, true);
                }
                mTop3Name.setUserName(roomRankingsInfo.getNick(), getActivity().getResources().getColor(R.color.white)).setUserNameSize(13).setUserNameMaxEms(3);
                String richGroup = AvRoomDataManager.get().mCurrentRoomInfo.getRichGroup();
                if (richGroup != null) {
                    if (AvRoomDataManager.get().mCurrentRoomInfo.isInRichGroup(String.valueOf(roomRankingsInfo.getUid()))) {
                        mTop3Name.setGroup(true);
                    } else {
                        mTop3Name.setGroup(false);
                    }
                }
                UserGuestCardInfo userGuestCardInfo = roomRankingsInfo.getUserGuestCard();
                if (userGuestCardInfo != null) {
                    GuestCardInfo guestCardInfo = userGuestCardInfo.getGuestCard();
                    if (guestCardInfo != null) {
                        String bigImg = guestCardInfo.getBigImg();
                        if (bigImg != null) {
                            mTop3Name.setGuestCard(bigImg);
                        }
                    }
                }
                String nameplatePic = roomRankingsInfo.getNameplatePic();
                if (nameplatePic != null) {
                    mTop3Level.setNamePlate(nameplatePic);
                }
                UserLevelVo userLevelVo = roomRankingsInfo.getUserLevelVo();
                if (userLevelVo != null) {
                    String life = userLevelVo.getWealthUrl();
                    if (life != null) {
                        mTop3Level.setWealth(life);
                    }
                    String charmLevel = userLevelVo.getCharmUrl();
                    if (charmLevel != null) {
                        mTop3Level.setCharm(charmLevel);
                    }
                }
                if (subType == 3) {
                    mTop3Value.setVisibility(View.GONE);
                    mTop3LoveValue.setVisibility(View.VISIBLE);
                    mTop3LoveValue.setText(CountFormatter.formatCount(roomRankingsInfo.getAmount()));
                } else {
                    mTop3Value.setVisibility(View.VISIBLE);
                    mTop3LoveValue.setVisibility(View.GONE);
                    if (subType == 2) {
                        mTop3Value.setText(String.format(Locale.CHINA, "%s %s", getValueLabel(), CountFormatter.formatCount(roomRankingsInfo.getAmount())));
                    } else {
                        mTop3Value.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(roomRankingsInfo.getAmount()), getValueLabel()));
                    }
                }
                mTop3Layout.setOnClickListener(v -> openUser(String.valueOf(roomRankingsInfo.getUid())));
            }
        }
    }

    /**
     * Returns the text shown beside amounts. Any subType other than 0, 1 or 2, including 3, gets
     * an empty label.
     */
    private String getValueLabel() {
        String valueLabel = "";
        if (subType == 0) {
            valueLabel = "魅力值";
        } else if (subType == 1) {
            valueLabel = "财富值";
        } else if (subType == 2) {
            valueLabel = "PK胜场：";
        }
        return valueLabel;
    }

    /**
     * A null list leaves the current rows untouched. Page 1 replaces all rows and re-evaluates
     * header scrolling, and later pages append.
     */
    @Override
    public void showRankList(List<RoomRankingsInfo> list) {
        if (list == null) {
            return;
        }
        if (page == 1) {
            listAdapter.setNewData(list);
            adjustAppBarScroll(list.size());
        } else {
            listAdapter.addData(list);
        }
    }

    /**
     * 列表条数不超过1时, 不让appBar和RecyclerView一起滚动
     */
    private void adjustAppBarScroll(int size) {
        // The AppBarLayout's first child is the header whose scroll flags are switched.
        View child = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) child.getLayoutParams();

        // The change runs inside post on the list view, so it is applied after the current pass.
        // Example: one row gives flags 0 and the header stays fixed, while five rows make it
        // scroll away and reappear on any downward scroll.
        mRoomRankRecycler.post(() -> {
            if (size <= 1) {
                params.setScrollFlags(0);
                child.setLayoutParams(params);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                child.setLayoutParams(params);
            }
        });
    }

    /**
     * Settles refresh and load-more state once a page arrives. On page 1, fewer than 15 rows turns
     * load-more off, while 15 or more leaves it as it was. On later pages, fewer than 15 rows ends
     * the list, and exactly 15 lets another page load.
     */
    @Override
    public void finishLoading(List<RoomRankingsInfo> list) {
        //非空列表
        if (!CollectionUtils.isEmpty(list)) {
            if (page == 1) {
                mSwipeRefresh.setRefreshing(false);
                if (list.size() < 15) {
                    listAdapter.setEnableLoadMore(false);
                }
            } else {
                if (list.size() < 15) {
                    listAdapter.loadMoreEnd(true);
                } else {
                    listAdapter.loadMoreComplete();
                }
            }
            return;
        }
        //空列表
        if (page == 1) {
            mSwipeRefresh.setRefreshing(false);
            showNoData("暂无数据~");
            return;
        }
        //空列表 && page>1
        listAdapter.loadMoreEnd(true);
    }

    /**
     * Also called directly by loadData when the network is unavailable on a page above 1. On page
     * 1 it only stops the refresh spinner.
     */
    @Override
    public void showLoadError() {
        if (page == 1) {
            mSwipeRefresh.setRefreshing(false);
        } else {
            // The retry advances page again, so step back to the failed page.
            page--;
            listAdapter.loadMoreFail();
        }
    }

    /**
     * The only way besides newInstance to supply the callback that openUser notifies.
     */
    public void setCallback(RankDataCallback callback) {
        this.callback = callback;
    }

    /**
     * The layout inflated by the base fragment. It must contain every view id bound above.
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room_data_list;
    }
}
