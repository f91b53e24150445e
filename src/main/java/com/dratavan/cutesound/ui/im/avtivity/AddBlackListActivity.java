/*
 * Screen that shows one user, given by the account extra, and lets the current user add that
 * account to the black list or remove it. Membership is read from NimFriendModel's black list on
 * every resume and on each toggle tap, and it decides both the labels and which confirm dialog
 * appears. Confirmed actions go to AddBlackListPresenter, which reports back through
 * addToBlackListSuccessOrNot and removeFromBlackListSuccessOrNot so the screen can be relabelled.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.utils.SpecialCharFilter;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

@RequiresPresenter(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<IAddBlackListView, AddBlackListPresenter> implements View.OnClickListener, IAddBlackListView {
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvAddBlackList;
    private ImageView ivAvatar;
    private ImageView ivBack;
    private RelativeLayout rlContent;
    private RelativeLayout rvAddBlackList;

    private String account;//该用户的account

    /**
     * The flag pair brings an existing instance to the top and clears anything above it, instead
     * of stacking a second copy.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.setClass(context, AddBlackListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);

        account = getIntent().getStringExtra("account");
        // An empty or missing extra falls back to "0", so the Long.valueOf calls later always get
        // a number.
        if (TextUtils.isEmpty(account)) {
            account = "0";
        }

        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvAddBlackList = (RelativeLayout) findViewById(R.id.rv_add_black_list);
        tvAddBlackList = (TextView) findViewById(R.id.tv_add_black_list);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ivBack.setOnClickListener(this);
        rlContent.setOnClickListener(this);
        rvAddBlackList.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so changes made elsewhere show when the screen comes back; a
        // null list leaves the labels as laid out.
        List<String> blackList = NimFriendModel.get().getMyBlackListAccount();
        if (blackList != null)
            changeText(blackList.contains(account));
        initTarget();
    }

    /**
     * Keeps the title and the button label in step; true means the account is already on the list
     * and offers removal.
     */
    void changeText(boolean isContained) {
        tvAddBlackList.setText(isContained ? "移除黑名单" : "加入黑名单");
        tvTitle.setText(isContained ? "移除黑名单" : "加入黑名单");
    }

    private void initTarget() {
        // Only the cached profile is used; with no cache entry the avatar and name stay empty.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        if (userInfo == null)
            return;

        ImageLoadUtils.loadAvatar(this, userInfo.getAvatar(), ivAvatar, true);
        tvName.setText(SpecialCharFilter.removeSpecialChars(userInfo.getNick()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(account)) {
                UserProfileNavigator.startUserInfo(this, Long.valueOf(account));
            }
        } else if (v.getId() == R.id.rv_add_black_list) {
            List<String> blackList = NimFriendModel.get().getMyBlackListAccount();
            // Reads the list at tap time, so the dialog matches the current membership rather than
            // the last shown label.
            boolean isAdd = !blackList.contains(account);
            if (isAdd) {
                ensureAddToBlackList();
            } else {
                ensureRemoveFromBlackList();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 确定移除黑名单
     */
    private void ensureRemoveFromBlackList() {
        getDialogManager().showOkCancelDialog("移除黑名单,你将正常收到对方的信息?", true, new ConfirmDialog.OnOkListener() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(account);
            }
        });
    }

    /**
     * 确定加入黑名单
     */
    private void ensureAddToBlackList() {
        getDialogManager().showOkCancelDialog("加入黑名单,你将不再收到对方的信息?", true, new ConfirmDialog.OnOkListener() {
            @Override
            public void onOk() {
                // This one account is refused with a toast after confirming and is never sent to
                // the presenter.
                if ("90000058".equals(account)) {
                    ToastUtils.show("不能拉黑小秘书哦!");
                    return;
                }
                getMvpPresenter().addToBlackList(account);
                StatisticManager.Instance().onEvent("Btn_Message_AddBlack", "消息-加入黑名单");
            }
        });
    }

    @Override
    public void addToBlackListSuccessOrNot(boolean success) {
        // Success means the account is now on the list and shows the remove labels; failure keeps
        // the add labels.
        changeText(success);
        toast(success ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    @Override
    public void removeFromBlackListSuccessOrNot(boolean success) {
        // Inverted because a successful removal means the account is off the list, e.g. success
        // true gives changeText(false) and the add labels.
        changeText(!success);
        toast(success ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }
}
