/*
 * Shows the detail screen for one moment. The moment id arrives as an intent extra, and a
 * CircleDetailFragment renders the content. The view model separately loads the MeCircleBean that
 * the action menu needs, and until that load emits a non-null bean the menu click does nothing.
 * The menu offers share, privacy, delete or report depending on who owns the moment. Sharing goes
 * either to an external platform through ShareModel, or through SelectFriendActivity and
 * onActivityResult to an in-app chat as a custom IM message that carries the moment.
 */
package com.mellador.siyu.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.feiyan.duoduo.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.avroom.UserCardButtons;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.ShareCircleAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.mellador.siyu.circle.detail.CircleDetailFragment;
import com.mellador.siyu.circle.moment.CommentListViewModel;

import java.util.ArrayList;

@LayoutId(value = R.layout.ar)
public class CircleDetailActivity extends BaseVmActivity implements ShareDialog.OnShareDialogItemClick {

    /**
     * Loaded asynchronously in init and null until then. The menu, privacy, delete and share paths
     * all read it.
     */
    private MeCircleBean meCircle;
    private String meCircleId;

    /**
     * Despite its name, the meCircle argument is the moment id string, not a bean.
     */
    public static void start(Context context, String meCircle) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("meCircle", meCircle);
        context.startActivity(intent);
    }

    @Override
    protected BaseViewModel creatModel() {
        // Delegates to a protected factory so a subclass can supply another view model. The rest
        // of the class casts getViewModel() to CommentListViewModel.
        return createDetailViewModel();
    }

    protected CommentListViewModel createDetailViewModel() {

        return new CommentListViewModel();
    }

    @Override
    protected void init() {

        // The id is null or empty when the extra is missing, and addDetailFragment then adds no
        // fragment.
        meCircleId = getIntent().getStringExtra("meCircle");
        initTitleBar("动态详情");

        addDetailFragment();

        ((CommentListViewModel) getViewModel()).getMomentById(meCircleId).subscribe((meCircleBean) -> {
            // Only a non-null emission replaces meCircle, so a null result leaves the menu
            // inactive.
            if (meCircleBean != null) {
                meCircle = meCircleBean;
            }
        });
        StatisticManager.Instance().onEvent("Page_DynamicIn","打开动态详情");
    }

    private void addDetailFragment() {
        // Skips when there is no id, or when a fragment with this tag already exists because the
        // fragment manager restored it after recreation. Without this check a second copy would be
        // stacked.
        if (TextUtils.isEmpty(meCircleId)
                || getSupportFragmentManager().findFragmentByTag(CircleDetailFragment.class.getSimpleName()) != null) {
            return;
        }
        CircleDetailFragment circleDetailFragment = CircleDetailFragment.newInstance(meCircleId);
        // commitAllowingStateLoss lets the add go through even after state has been saved. The
        // cost is that this transaction is lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.qi, circleDetailFragment, CircleDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the tf view finishes the screen, and a click on th builds the action menu.
        if (id == R.id.tf) {
            finish();
        } else if (id == R.id.th) {
            // The menu needs the loaded bean for ownership, the author uid and the moment id, so
            // it is not shown before the load completes.
            if (meCircle == null) {
                return;
            }
            //数据列表
            ArrayList<ButtonItem> list = new ArrayList<>();
            ButtonItem shareBtn = new ButtonItem("分享", () -> {
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setType(ShareDialog.TYPE_SHARE_CIRCLE);

                shareDialog.setOnShareDialogItemClick(this);
                shareDialog.show();
            });
            // The report targets the uid of the moment's author.
            ButtonItem reportBtn = UserCardButtons.reportButton(this, "举报", meCircle.me.getUid());

            // The confirmation result goes to CircleDetailDialogListener, which receives this
            // activity.
            ButtonItem deleteBtn = new ButtonItem("删除",
                    () -> getDialogManager().showOkCancelDialog("确认删除该动态？", true, new CircleDetailDialogListener(this)));

            ButtonItem setPrivacyBtn = new ButtonItem("设为私密动态",
                    () -> {
                        //数据列表
                        ArrayList<ButtonItem> btnList = new ArrayList<>();
                        // Privacy codes sent to the server are 3 for public, 2 for following only,
                        // 1 for friends only and 0 for only me, the same values that
                        // bindPubPrivacy labels.
                        ButtonItem setPublicBtn = new ButtonItem("公开", () -> updatePrivacy(meCircle.id, 3));

                        ButtonItem setNoticeBtn = new ButtonItem("仅关注", () -> updatePrivacy(meCircle.id, 2));

                        ButtonItem setFriendBtn = new ButtonItem("仅好友", () -> updatePrivacy(meCircle.id, 1));

                        ButtonItem setSelfBtn = new ButtonItem("仅自己", () -> updatePrivacy(meCircle.id, 0));
                        btnList.add(setPublicBtn);
                        btnList.add(setNoticeBtn);
                        btnList.add(setFriendBtn);
                        btnList.add(setSelfBtn);

                        getDialogManager().showCommonPopupDialog(btnList, "取消", false);

                    });

            // Ownership compares the author's uid with the logged-in uid as numbers.
            boolean isMine = meCircle.getMe().getUid() == AuthModel.get().getCurrentUid();

            if (isMine) {
                // 自己的动态仅在 legality 为 2 时可分享
                if (2 == meCircle.getLegality()) {
                    list.add(shareBtn);
                }
            } else {
                list.add(shareBtn);
            }

            // 自己的动态可设置权限和删除，别人的动态可举报
            if (isMine) {
                list.add(setPrivacyBtn);
                list.add(deleteBtn);
            } else {
                list.add(reportBtn);
            }

            // Example: another user's moment gets share then report. One's own moment with
            // legality 2 gets share, privacy and delete. With any other legality it gets only
            // privacy and delete.
            getDialogManager().showCommonPopupDialog(list, "取消", false);
        }
    }

    /**
     * Deletes through the view model's deleteComment using the moment id. Once the call emits, it
     * shows a toast and closes the screen.
     */
    final void deleteCircle() {
        ((CommentListViewModel) getViewModel()).deleteComment(meCircle.id).subscribe(booleanServiceResult -> {

            toast("删除成功");
            finish();
        });
    }

    /**
     * Sends the chosen privacy code for the moment and shows a toast on success. The local
     * meCircle is not changed here.
     */
    private void updatePrivacy(String id, int privacy) {
        ((CommentListViewModel) getViewModel()).setCommentPrivacy(id, privacy).subscribe((result) -> {
            toast("修改成功");
        });
    }

    /**
     * 105 is used both as the request code here and as the type value that onActivityResult looks
     * for in the returned intent.
     */
    @Override
    public void onInAppSharingItemClick() {
        //站内分享
        SelectFriendActivity.startForResult(this, 105);
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        // The returned stream is subscribed with no handlers, so its outcome is ignored.
        ShareModel.get().shareCircle(meCircle, platform).subscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check reads the type extra from the result data rather than requestCode. The session
        // type defaults to P2P when the extra is absent.
        if (resultCode == RESULT_OK && data.getIntExtra("type", 0) == 105) {
            String toUid = data.getStringExtra("EXTRA_TARGET_UID");
            // 分享给站内好友
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", SessionType.P2P);

            // meCircle is non-null here, because sharing is reachable only from the menu, and the
            // menu requires the loaded bean.
            sendShareToSession(sessionType, toUid, meCircle);
        }
    }

    private void sendShareToSession(int type, String uid, MeCircleBean circleInfo) {
        ShareCircleAttachment attachment = new ShareCircleAttachment();
        attachment.circleInfo = circleInfo;
        // The moment bean travels inside a ShareCircleAttachment, sent as a custom NetEase IM
        // message to uid in the given session type.
        IMMessage message = MessageBuilder.createCustomMessage(uid, SessionType.get(type), attachment);
        // Sending runs on the computation scheduler and reports back on the main thread, and
        // nothing is done with the result.
        IMNetEaseManager.get().sendMessage(message)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }
}
