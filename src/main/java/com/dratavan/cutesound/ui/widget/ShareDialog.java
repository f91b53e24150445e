/*
 * Shows a share sheet whose content depends on a share type and two flags, and sends each tap to a
 * single OnShareDialogItemClick listener. onCreate finds the fixed buttons, routes them to
 * onClick, and fills a three-column grid of OptAction items whose actions call the same listener.
 * The grid's click handler then dismisses the dialog. The listener is dropped when the window
 * detaches, and every callback site checks it for null, so any later tap only dismisses.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OptAction;
import com.dratavan.xchat_android_core.utils.StringUtils;

import java.util.List;

public class ShareDialog extends AppCompatDialog implements View.OnClickListener {

    private final static String TAG = "ShareDialog";

    //分享默认
    public static final int TYPE_SHARE_NORMAL = 0;
    //分享-房间
    public static final int TYPE_SHARE_ROOM = 1;
    //分享-家族
    public static final int TYPE_SHARE_FAMILY = 2;
    //分享-战队
    public static final int TYPE_SHARE_TEAM = 3;
    //H5
    public static final int TYPE_SHARE_H5 = 4;
    //分享-朋友圈
    public static final int TYPE_SHARE_CIRCLE = 5;

    private Context context;
    private TextView tvName;
    private TextView tvInAppShare;
    private TextView tvWeixin;
    private TextView tvWeixinpy;
    private TextView tvQq;
    private TextView tvQqZone;
    private TextView tvReport;
    private TextView tvDelete;
    private TextView tvCancel;
    private RecyclerView recyclerView;
    private OptAdapter optAdapter;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and onDetachedFromWindow
     * clears it.
     */
    public void setOnShareDialogItemClick(OnShareDialogItemClick onShareDialogItemClick) {
        this.onShareDialogItemClick = onShareDialogItemClick;
    }

    private OnShareDialogItemClick onShareDialogItemClick;

    /**
     * Read in onCreate and while the grid is built, so setType must be called before the dialog is
     * first shown. A change after that only affects the in-app share check in onClick.
     */
    private int type = TYPE_SHARE_NORMAL;
    /**
     * Like type, both flags set view visibility only in onCreate, and onClick checks them again
     * before it calls the report or delete callback.
     */
    private boolean isShowReportItem = false;//显示举报按钮的标记
    private boolean isShowDeleteItem = false;//显示删除按钮的标记

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener stops the dialog from keeping the caller reachable after it leaves
        // the window. The null checks then turn later taps into plain dismisses.
        onShareDialogItemClick = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);

        // findViews must run before setListeners and before the visibility changes below, because
        // all of them use the views it looks up.
        findViews();
        setListeners();
        // A transparent window background removes the default dialog backdrop, so only the
        // layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // H5 and room shares hide the fixed in-app button. For rooms, the grid's in-app item from
        // addShareFriend takes its place.
        if (type == TYPE_SHARE_H5 || type == TYPE_SHARE_ROOM) {
            tvInAppShare.setVisibility(View.GONE);
        }
        tvReport.setVisibility(isShowReportItem ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(isShowDeleteItem ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        tvName = (TextView) findViewById(R.id.tv_title);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvWeixinpy = (TextView) findViewById(R.id.tv_weixinpy);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvQqZone = (TextView) findViewById(R.id.tv_qq_zone);
        tvInAppShare = (TextView) findViewById(R.id.tv_in_app_share);
        tvReport = (TextView) findViewById(R.id.tv_report);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void setListeners() {
        tvWeixin.setOnClickListener(this);
        tvWeixinpy.setOnClickListener(this);
        tvQq.setOnClickListener(this);
        tvQqZone.setOnClickListener(this);
        tvInAppShare.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Three columns, with items in the order they are added. For example, a room opened by a
        // manager in a non-licence room gets home, in-app friend, QZone and QQ. A circle share
        // gets friend, QZone and QQ. Every other type gets only QZone and QQ.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter starts with no data, and each add method appends to it with addData.
        optAdapter = new OptAdapter(null);
        addShareHome(optAdapter);//发布到首页
        addShareFriend(optAdapter);//站内好友
        // 三方平台
        addThreePlatform(optAdapter, ShareSDK.getPlatform(QZone.NAME), "QQ空间", R.drawable.ic_share_qzon);
        addThreePlatform(optAdapter, ShareSDK.getPlatform(QQ.NAME), "QQ", R.drawable.ic_share_qq);
        recyclerView.setAdapter(optAdapter);
    }

    /**
     * Appends a grid item that passes the given platform to onSharePlatformClick. This action does
     * not dismiss; OptAdapter's click handler closes the dialog.
     */
    private void addThreePlatform(OptAdapter optAdapter, Platform platform, String name, int icon) {
        optAdapter.addData(new OptAction(icon, name, new OptAction.OnAction() {
            @Override
            public void onAction() {
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(platform);
                }
            }
        }));
    }

    /**
     * 发布到首页
     */
    private void addShareHome(OptAdapter optAdapter) {
        //发布到首页,只有是房间才需要
        if (type != TYPE_SHARE_ROOM) {
            // The home item needs all three conditions: room type, a room that is not a licence
            // room, and a current user who is a manager according to AvRoomDataManager.
            return;
        }
        //不是授权房间
        if (AvRoomDataManager.get().isLicenseRoom()) {
            return;
        }

        //当前是房间管理身份
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }

        optAdapter.addData(new OptAction(R.drawable.ic_share_dialog_home, "发布到首页", new OptAction.OnAction() {
            @Override
            public void onAction() {
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onInShareHomeClick();
                    // This dismiss runs only when a listener exists. OptAdapter's click handler
                    // also dismisses after every action.
                    dismiss();
                }
            }
        }));

    }

    /**
     * 展示站内分享
     */
    private void addShareFriend(OptAdapter optAdapter) {
        //站内好友,只有朋友圈或房间才需要
        if (type == TYPE_SHARE_CIRCLE || type == TYPE_SHARE_ROOM) {
            // Added only for circle and room types. Without a listener, the tap just closes the
            // dialog through the adapter.
            optAdapter.addData(new OptAction(R.drawable.ic_share_ms, "站内好友", new OptAction.OnAction() {
                @Override
                public void onAction() {
                    if (onShareDialogItemClick != null) {
                        onShareDialogItemClick.onInAppSharingItemClick();
                    }
                }
            }));
        }
    }

    /**
     * 房间举报
     */
    private void addReport(OptAdapter optAdapter) {
        //当前房间信息为空
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        optAdapter.addData(new OptAction(R.drawable.ic_share_dialog_report, "举报", new OptAction.OnAction() {
            @Override
            public void onAction() {
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onReportItemClick();
                }
            }
        }));
    }

    /**
     * tvName is assigned only in onCreate, so this must be called after the dialog has been shown.
     * A null or empty title keeps the layout's text.
     */
    public void setName(String title) {
        if (!StringUtils.isEmpty(title)) {
            tvName.setText(title);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowReportItem(boolean showReportItem) {
        isShowReportItem = showReportItem;
    }

    public void setShowDeleteItem(boolean showDeleteItem) {
        isShowDeleteItem = showDeleteItem;
    }

    @Override
    public void onClick(View v) {
        // Each platform button looks up its ShareSDK platform by name and dismisses even when
        // there is no listener.
        switch (v.getId()) {
            case R.id.tv_weixin:   //微信朋友
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(ShareSDK.getPlatform(Wechat.NAME));
                }
                dismiss();
                break;
            case R.id.tv_weixinpy:  //微信朋友圈
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq:  //QQ
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(ShareSDK.getPlatform(QQ.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq_zone: //QQ空间
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(ShareSDK.getPlatform(QZone.NAME));
                }
                dismiss();
                break;
            case R.id.tv_in_app_share: // 站内好友
                // The H5 check repeats the rule from onCreate, where this button is hidden for H5.
                if (onShareDialogItemClick != null && type != TYPE_SHARE_H5) {
                    onShareDialogItemClick.onInAppSharingItemClick();
                }
                dismiss();
                break;
            case R.id.tv_report: //举报
                // Report and delete fire only when the matching flag allowed the button to be
                // shown.
                if (onShareDialogItemClick != null && isShowReportItem) {
                    onShareDialogItemClick.onReportItemClick();
                }
                dismiss();
                break;
            case R.id.tv_delete: //删除
                if (onShareDialogItemClick != null && isShowDeleteItem) {
                    onShareDialogItemClick.onDeleteItemClick();
                }
                dismiss();
                break;
            case R.id.tv_cancel: //取消
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only onSharePlatformClick is abstract. The other callbacks default to the empty helpers in
     * OnShareDialogItemClickDefaults, so leaving them out does nothing.
     */
    public interface OnShareDialogItemClick {
        //分享平台-回调
        void onSharePlatformClick(Platform platform);

        default void onInAppSharingItemClick() {//站内分享点击-回调
            OnShareDialogItemClickDefaults.onInAppSharingItemClick(this);
        }

        //删除-回调
        default void onDeleteItemClick() {
            OnShareDialogItemClickDefaults.onDeleteItemClick(this);
        }

        //举报-回调
        default void onReportItemClick() {
            OnShareDialogItemClickDefaults.onReportItemClick(this);
        }

        //【房间】发布到首页
        default void onInShareHomeClick() {
            OnShareDialogItemClickDefaults.onInShareHomeClick(this);
        }
    }

    /**
     * Binds each OptAction to an item_share row showing its name and icon.
     */
    private class OptAdapter extends BaseQuickAdapter<OptAction, BaseViewHolder> {

        OptAdapter(@Nullable List<OptAction> data) {
            super(R.layout.item_share, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OptAction item) {
            helper.setText(R.id.tv_name, item.name).setImageResource(R.id.iv_icon, item.icon);
            // The listener is set on every bind, so a recycled row always runs the action of the
            // item it currently shows and then closes the dialog.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onAction.onAction();
                    ShareDialog.this.dismiss();
                }
            });
        }
    }
}
