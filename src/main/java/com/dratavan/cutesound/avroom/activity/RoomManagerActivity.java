/*
 * Room detail screen that binds a RoomInfo taken from the launching intent and shows or hides
 * sections depending on the room's permit flag, on whether the viewer is a manager, and on whether
 * the viewer is the owner. Each onResume reloads room data for AvRoomDataManager's current room
 * and reloads the manager list. Both loads run through Rx chains and update the data binding. The
 * follow button uses roomModel, which loadManagerList creates, so it depends on a resume having
 * run first. Sharing goes through ShareDialog callbacks, and an in-app share finishes in
 * onActivityResult.
 */
package com.dratavan.cutesound.avroom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.RoomConsortiumListAdapter;
import com.dratavan.cutesound.avroom.adapter.GiftWallAdapter2;
import com.dratavan.cutesound.avroom.viewmodel.RoomInfoModel;
import com.dratavan.cutesound.avroom.widget.ShareRoomToHomeDialog;
import com.dratavan.cutesound.databinding.RoomDetailBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.PreventDoubleClickUtil;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@LayoutId(R.layout.activity_room_manager)
public class RoomManagerActivity extends BaseVmActivity<RoomDetailBinding, RoomInfoModel> implements ShareDialog.OnShareDialogItemClick  {

    /**
     * Starts as the intent's room, then is replaced by AvRoomDataManager's current room on each
     * loadRoomInfo; sharing reads whichever value is held last.
     */
    private RoomInfo roomInfo;
    /**
     * Created lazily in loadManagerList during onResume; the follow click in init depends on that
     * having happened before the user taps.
     */
    private RoomBaseModel roomModel;

    /**
     * Both adapters are created only for rooms whose permit flag is 1 and stay null otherwise.
     */
    private RoomConsortiumListAdapter consortiumAdapter;
    private GiftWallAdapter2 giftWallAdapter;

    @Override
    protected BaseViewModel creatModel() {
        return createRoomViewModel();
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * The room travels as a Parcelable under "roomInfo", which init reads back with the same key.
     */
    public static void start(Context context, RoomInfo roomInfo){
        Intent intent = new Intent(context, RoomManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo",roomInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * creatModel delegates here, so a subclass can override this to supply another RoomInfoModel.
     */
    protected RoomInfoModel createRoomViewModel() {
        return new RoomInfoModel();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        // Later steps in init read roomInfo's uid and permit flag, so the extra must be present.
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        mBinding.setVariable(44, roomInfo);
        // Permit flag 1 shows a five-column member grid and a four-column gift wall, starting
        // empty until loadRoomInfo fills them; any other value hides both sections.
        if (roomInfo.getIsPermitRoom()==1){  //是否是家族房间
            mBinding.consortiumList.setLayoutManager(new GridLayoutManager(this,5));
            consortiumAdapter = new RoomConsortiumListAdapter(R.layout.item_room_consortium_list, 56);
            consortiumAdapter.setOnItemClickListener((adapter, view, position) -> {
                UserInfo userInfo = (UserInfo) adapter.getData().get(position);
                if (userInfo != null) {
                    UserProfileNavigator.openUserInfo(this, userInfo.getUid());
                }
            });
            mBinding.consortiumList.setAdapter(consortiumAdapter);

            mBinding.giftList.setLayoutManager(new GridLayoutManager(this,4));
            giftWallAdapter = new GiftWallAdapter2(this);
            giftWallAdapter.setGiftList(null);
            mBinding.giftList.setAdapter(giftWallAdapter);
        }else{
            mBinding.consortiumManagerLayout.setVisibility(View.GONE);
            mBinding.giftLayout.setVisibility(View.GONE);
        }
        // The host label list holds exactly one entry, the owner's nickname looked up by the room
        // uid.
        UserModel.get().getUserInfo(roomInfo.getUid()).subscribe(userInfo -> {
            ArrayList<String> labels = new ArrayList<>(Collections.singletonList(userInfo.getNick()));
            mBinding.hostLabels.setLabels(labels);
        }, Throwable::printStackTrace);
        initTitleBar("房间详情");
        mTitleBar.setTitleColor(android.graphics.Color.WHITE);
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        mBinding.shareRoomText.setOnClickListener(view -> {
            StatisticManager.Instance().onEvent("Btn_Room_More_Share", "直播间-房内详情-分享");
            ShareDialog dialog = new ShareDialog(RoomManagerActivity.this);
            dialog.setType(ShareDialog.TYPE_SHARE_ROOM);
            dialog.setOnShareDialogItemClick(RoomManagerActivity.this);
            dialog.show();
        });
        mTitleBar.setActionTextColor(Color.WHITE);
        // Non-managers get a report action that opens a web page with the owner uid as a query
        // parameter, and the consortium management entry is hidden and made unclickable. Managers
        // get a manage action, see the room-flow caption, and can open consortium management for
        // this room.
        if (!AvRoomDataManager.get().isManager()) {
            mTitleBar.addAction(new TitleBar.TextAction("举报") {
                @Override
                public void performAction(View view) {
                    CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL
                            + "/bibi/modules/report/index.html?reportUid="+ UserHelper.getCurrentRoomOwnerUid());
                }
            });
            mBinding.giftText.setText("礼物");
            mBinding.consortiumManager.setVisibility(View.GONE);
            mBinding.consortiumManagerLayout.setOnClickListener(null);
        } else {
            mBinding.giftText.setText("房间流水");
            mTitleBar.addAction(new TitleBar.TextAction("管理") {
                @Override
                public void performAction(View view) {
                    RoomSettingActivity.start(RoomManagerActivity.this, AvRoomDataManager.get().mCurrentRoomInfo);
                }
            });
            mBinding.followAndGiftLayout.setVisibility(View.VISIBLE);
            mBinding.consortiumManager.setVisibility(View.VISIBLE);
            mBinding.consortiumManagerLayout.setOnClickListener(v -> RoomConsortiumManagerActivity.start(this, roomInfo.getUid()));
        }

        // The owner sees the visitors entry instead of the follow button.
        if (AvRoomDataManager.get().isRoomOwner()) {
            mBinding.visitorsButtonLayout.setVisibility(View.VISIBLE);
            mBinding.visitorsButtonLayout.setOnClickListener(v -> RoomVisitorListActivity.start(this));
            mBinding.followLayout.setVisibility(View.GONE);
        }else {
            mBinding.visitorsButtonLayout.setVisibility(View.GONE);
            mBinding.followLayout.setVisibility(View.VISIBLE);
            mBinding.followLayout.setOnClickListener(v -> {
                // On success the room info is reloaded so the follower count refreshes, and the
                // server's text is toasted; on failure the error message is toasted.
                roomModel.starRoom(roomInfo.getUid()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        onStarSuccess(data);
                    }

                    public void onStarSuccess(String content) throws Exception {
                        loadRoomInfo();
                        ToastUtils.show(content);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable data) throws Exception {
                        onStarError(data);
                    }

                    public void onStarError(Throwable throwable) throws Exception {
                        ToastUtils.show(throwable.getMessage());
                    }
                });
                StatisticManager.Instance().onEvent("Btn_Room_More_Follow", "直播间-房内详情-关注");
            });
        }
    }

    /**
     * Runs on every resume, re-registering click listeners and re-querying the managers so changes
     * made in RoomManagerListActivity show up on return.
     */
    @SuppressLint("CheckResult")
    private void loadManagerList() {
        if (roomModel == null) {
            roomModel = new RoomBaseModel();
        }
        mBinding.adminManagerLayout.setOnClickListener(v -> {
            RoomManagerListActivity.start(this);
        });
        mBinding.administratorLabels.setOnLabelClickListener((view, data, position) -> {
            if (data instanceof UserInfo) {
                UserProfileNavigator.openUserInfo(this, ((UserInfo) data).getUid());
            }
        });
        // Stores the raw member list into AvRoomDataManager as a side effect, maps it to accounts,
        // and loads their profiles. With no managers it emits an empty list without calling the
        // profile loader, and the result is observed on the main thread.
        roomModel.queryManagerList(500).flatMap((Function<List<ChatRoomMember>, SingleSource<List<UserInfo>>>) mRoomManagerList -> {
            AvRoomDataManager.get().mRoomManagerList = mRoomManagerList;
            List<String> accountList = new ArrayList<>();
            for (ChatRoomMember chatRoomMember : mRoomManagerList) {
                accountList.add(chatRoomMember.getAccount());
            }
            if (accountList.size() > 0) {
                return UserModel.get().loadUserInfoByUids(accountList);
            }
            return Single.just(new ArrayList<UserInfo>());
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(data -> {
              // Labels show each manager's nickname; an empty or null list shows the empty text
              // and hides the manager entry.
              mBinding.administratorLabels.setLabels(data, (view, position, NODE) -> NODE.getNick());
              if (data != null && data.size() > 0) {
                  mBinding.emptyAdminText.setVisibility(View.GONE);
                  mBinding.adminManager.setVisibility(View.VISIBLE);
              } else {
                  mBinding.emptyAdminText.setVisibility(View.VISIBLE);
                  mBinding.adminManager.setVisibility(View.GONE);
              }
        }, Throwable::printStackTrace);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The white back icon is set again on every start.
        mTitleBar.setLeftImageResource(R.drawable.common_ic_return_w);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means edits made in the settings screen appear when the user comes back.
        loadRoomInfo();
        loadManagerList();
    }

    @SuppressLint("CheckResult")
    private void loadRoomInfo() {
        // When there is no current room, roomInfo becomes null and nothing is loaded, and later
        // share clicks do nothing.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        getViewModel().getRoomInfo(roomInfo.getUid()).subscribe((info -> {
            mBinding.setRoomInfo(info);
            mBinding.followerCountText.setText(String.valueOf(info.getFavoriteCount()));
            // Managers see the room's total historical flow figure, while others see its gift
            // count.
            if (AvRoomDataManager.get().isManager()) {
                mBinding.giftCountText.setText(info.getTotalHistoryRoomSerial());
            } else {
                mBinding.giftCountText.setText(String.valueOf(info.getGiftCount()));
            }
            if (info.getIsPermitRoom()==1 && consortiumAdapter != null){
                consortiumAdapter.setNewData(info.getRichDetails());
                // With members present, the title and manager entry get 22dp top padding; with
                // none, the empty text shows and the padding is zero.
                if (info.getRichDetails()!=null && info.getRichDetails().size()>0){
                    mBinding.emptyConsortiumText.setVisibility(View.GONE);
                    mBinding.consortiumTitle.setPadding(0, ScreenUtil.dip2px(22), 0, 0);
                    mBinding.consortiumManager.setPadding(0, ScreenUtil.dip2px(22), 0, 0);
                }else {
                    mBinding.emptyConsortiumText.setVisibility(View.VISIBLE);
                    mBinding.consortiumTitle.setPadding(0, 0, 0, 0);
                    mBinding.consortiumManager.setPadding(0, 0, 0, 0);
                }
                // giftWallAdapter is non-null here because consortiumAdapter is non-null only when
                // init took the permit branch, which creates both.
                giftWallAdapter.setGiftList(info.getGiftWalls());
            }
        }), Throwable::printStackTrace);
    }

    @Override
    public void onInShareHomeClick() {
        new ShareRoomToHomeDialog(this).openDialog();
    }

    @Override
    public void onInAppSharingItemClick() {
        SelectFriendActivity.startForResult(this, 100);
    }

    /**
     * Shares using the held roomInfo's uid and title; the chain is bound to the DESTROY event, and
     * doFinally dismisses the dialog whether the share succeeds or fails.
     */
    @Override
    public void onSharePlatformClick(Platform platform) {
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform,roomInfo.getUid(),roomInfo.getTitle())
                      .compose(bindUntilEvent(ActivityEvent.DESTROY))
                      .doFinally(() -> {
                          getDialogManager().dismissDialog();
                      })
                      .subscribe(new SingleObserver<String>() {
                          @Override
                          public void onSubscribe(Disposable d) {
                          }

                          public void onShareSuccess(String content) {
                              RoomManagerActivity.this.toast(content);
                          }

                          @Override
                          public void onSuccess(String s) {
                              onShareSuccess(s);
                          }

                          @Override
                          public void onError(Throwable e) {
                              RoomManagerActivity.this.toast(e.getMessage());
                          }
                      });

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive inside the double-click window are dropped.
        if (PreventDoubleClickUtil.isFastClick()){
            return;
        }
        // The request code is not checked; the share is chosen only by RESULT_OK plus a "type"
        // extra of 100, and the room is shared to the returned target uid.
        if (resultCode == Activity.RESULT_OK && data.getIntExtra("type",0)==100){
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            AvRoomModel.get().shareRoom(uid);
        }
    }
}
