/*
 * Lets the user pick up to ten users from the room ranking list and save them as the room's
 * consortium. init loads the room detail first and seeds selectedUsers with its rich details, then
 * loads the rankings. showRankings fills the vertical select list and the horizontal strip of
 * selected users. selectedUsers is the single shared selection: onSelectChanged and the strip's
 * delete button both edit it, then push it back into both adapters and the count label. Saving
 * joins the selected uids with commas and sends them through the owner update when the current
 * user owns the room, otherwise through the admin update.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomConsortiumListAdapter;
import com.dratavan.cutesound.avroom.adapter.RoomConsortiumSelectListAdapter;
import com.dratavan.cutesound.avroom.viewmodel.RoomDetailModel;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.databinding.SelectedListBinding;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsListInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 财团管理
 */
@LayoutId(R.layout.activity_room_consortium_manager)
public class RoomConsortiumManagerActivity extends BaseVmActivity implements RoomConsortiumSelectListAdapter.SelectChangeListener {
    private RoomConsortiumListAdapter listAdapter;
    private RoomConsortiumSelectListAdapter selectListAdapter;
    /**
     * Room whose detail is loaded and updated; it is 0 when the starting intent carries no roomUid
     * extra.
     */
    private long roomUid;
    /**
     * Page marker for the ranking list. A value of 1 means a fresh load, where results replace the
     * data and errors show the empty view; any other value takes the load-more branches.
     */
    private int pageIndex = 1;
    /**
     * Current selection, seeded from the server and then edited locally. The ten-user cap is
     * checked only when a user is added through onSelectChanged.
     */
    private List<UserInfo> selectedUsers = new ArrayList<>();

    /**
     * Passes roomUid as an extra, which init reads back with getLongExtra.
     */
    public static void start(Context context, long roomUid) {
        Intent intent = new Intent(context, RoomConsortiumManagerActivity.class);
        intent.putExtra("roomUid", roomUid);
        context.startActivity(intent);
    }

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * Separate factory so a subclass can supply its own RoomDetailModel, the type the casts below
     * expect.
     */
    protected RoomDetailModel createViewModel() {
        return new RoomDetailModel();
    }

    @Override
    protected void init() {
        initTitleBar("管理财团");
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_ff547c));
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                // Built at click time, so it reflects every add and delete made since the screen
                // opened; three users with uids 3, 7 and 9 give "3,7,9".
                String strUid = buildSelectedUidString();
                // Owners go through updateRoom and everyone else through updateRoomByAdmin. Both
                // toast the same success text and show the error message on failure.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    ((RoomDetailModel) getViewModel()).updateRoom(roomUid, strUid).subscribe(info -> {
                        ToastUtils.show("保存成功");
                    }, e -> ToastUtils.show(e.getMessage()));
                } else {
                    ((RoomDetailModel) getViewModel()).updateRoomByAdmin(roomUid, strUid).subscribe(info -> {
                        ToastUtils.show("保存成功");
                    }, e -> ToastUtils.show(e.getMessage()));
                }

            }
        });
        // Read after the save action is registered, which works because the action reads roomUid
        // only when tapped.
        roomUid = getIntent().getLongExtra("roomUid", 0);
        // the second argument is the data binding variable id of the item layout
        listAdapter = new RoomConsortiumListAdapter(R.layout.item_room_consortium_selected_list, 56);
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserInfo userInfo = (UserInfo) adapter.getItem(position);
            if (userInfo == null) return;
            // Only the delete icon acts. The user leaves the selection, the strip is rebuilt, and
            // the select list gets the new selection and a full redraw so its rows are bound
            // against it.
            if (view.getId() == R.id.iv_delete) {
                selectedUsers.remove(userInfo);
                listAdapter.setNewData(selectedUsers);
                selectListAdapter.setSelectedUsers(selectedUsers);
                selectListAdapter.notifyDataSetChanged();
                ((SelectedListBinding) mBinding).selectCountText.setText("已选择的财团（" + selectedUsers.size() + "/10）");
            }
        });
        ((SelectedListBinding) mBinding).selectedListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((SelectedListBinding) mBinding).selectedListView.setAdapter(listAdapter);
        selectListAdapter = new RoomConsortiumSelectListAdapter(R.layout.item_room_consortium_select_list, 45, this);
        ((SelectedListBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SelectedListBinding) mBinding).recyclerView.setAdapter(selectListAdapter);
        ((SelectedListBinding) mBinding).swipeRefresh.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts from the first page, so results replace the list instead of
            // being appended.
            pageIndex = 1;
            loadRoomRanking();
        });
        //初始化列表
        getDialogManager().showProgressDialog(this, "请稍后...");
        ((RoomDetailModel) getViewModel()).getRoomDetail(roomUid).subscribe(serverUserList -> {
            // Rankings load only after the detail succeeds, so the selection is seeded before
            // showRankings hands it to the adapters. A null detail loads nothing further.
            if (serverUserList != null) {
                if (serverUserList.getRichDetails() != null) {
                    selectedUsers.addAll(serverUserList.getRichDetails());
                }
                loadRoomRanking();
            }
        }, e -> {
            handleLoadError();
            RxBus.get().post("hide");
        });
    }

    private void loadRoomRanking() {
        // Requests the ranking with the fixed argument 1 and routes the result to
        // handleRankingsList or to the error path.
        RoomContributeListModel.get().getRoomRanking(1)
                .subscribe(new SingleObserver<RoomRankingsListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RoomRankingsListInfo roomRankingsListInfo) {
                        handleRankingsList(roomRankingsListInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleLoadError();
                        RxBus.get().post("hide");
                    }
                });
    }

    public void showRankings(List<RoomRankingsInfo> list) {
        // Empty result: on a fresh load, stop the spinner and show the empty view; otherwise mark
        // load-more as finished.
        if (CollectionUtils.isEmpty(list)) {
            if (pageIndex == 1) {
                ((SelectedListBinding) mBinding).swipeRefresh.setRefreshing(false);
                showNoData("暂无数据~");
            } else {
                selectListAdapter.loadMoreEnd(true);
            }
        } else {
            // Given to the select adapter before its data changes, so new rows are bound against
            // the current selection.
            selectListAdapter.setSelectedUsers(selectedUsers);
            if (pageIndex == 1) {
                ((SelectedListBinding) mBinding).swipeRefresh.setRefreshing(false);
                listAdapter.setNewData(selectedUsers);
                selectListAdapter.setNewData(list);
                // A first page of under 15 items is treated as the whole list, so 12 rows turn
                // load-more off. On later pages, under 15 ends load-more and 15 or more leaves it
                // open.
                if (list.size() < 15) {
                    selectListAdapter.setEnableLoadMore(false);
                }
            } else {
                selectListAdapter.addData(list);
                if (list.size() < 15) {
                    selectListAdapter.loadMoreEnd(true);
                } else {
                    selectListAdapter.loadMoreComplete();
                }
            }
        }
        ((SelectedListBinding) mBinding).selectCountText.setText("已选择的财团（" + selectedUsers.size() + "/10）");
    }

    public void handleRankingsList(RoomRankingsListInfo RoomRankingsListInfo) {
        if (RoomRankingsListInfo != null) {
            showRankings(RoomRankingsListInfo.getRankings());
        } else {
            handleLoadError();
        }
        // Posted after both a result and a null response, just as the error paths post it.
        RxBus.get().post("hide");
    }

    public void handleLoadError() {
        // Same split as showRankings: first-page errors show the empty view, and later ones mark
        // load-more as failed.
        if (pageIndex == 1) {
            ((SelectedListBinding) mBinding).swipeRefresh.setRefreshing(false);
            showNoData("暂无数据~");
        } else {
            selectListAdapter.loadMoreFail();
        }
    }

    @Override
    public void onSelectChanged(UserInfo userInfo, boolean isSelected) {
        if (isSelected) {
            // The cap is checked against the size before adding, so with 10 selected an 11th is
            // refused with a toast and the list is left unchanged. Deselecting removes by equals
            // and does nothing if the user is absent.
            if (selectedUsers.size() < 10) {
                selectedUsers.add(userInfo);
                listAdapter.setNewData(selectedUsers);
            } else {
                ToastUtils.show("最多只能选择10个用户");
            }
        } else {
            selectedUsers.remove(userInfo);
            listAdapter.setNewData(selectedUsers);
        }
        ((SelectedListBinding) mBinding).selectCountText.setText("已选择的财团（" + selectedUsers.size() + "/10）");
    }

    private String buildSelectedUidString() {
        StringBuilder uids = new StringBuilder();
        // Joins uids with commas and no trailing separator. An empty selection yields an empty
        // string, which is sent as is.
        for (int i = 0; i < selectedUsers.size(); i++) {
            uids.append(selectedUsers.get(i).getUid());
            if (i != selectedUsers.size() - 1) {
                uids.append(",");
            }
        }
        return uids.toString();
    }
}
