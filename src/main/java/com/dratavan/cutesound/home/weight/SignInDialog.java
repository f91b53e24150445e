/*
 * Shows the daily sign-in dialog. It turns the check-in configs from the passed bean into grid
 * items and marks the day already received. On confirm it asks the view model to claim a reward,
 * then swaps the day grid for a text summary of what was granted. The bean is read in onCreate,
 * and receivedDay is copied from it once and reused by the click handler.
 */
package com.dratavan.cutesound.home.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.home.adapter.SignInAdapter;
import com.dratavan.cutesound.home.viewmodel.SignInViewModel;
import com.dratavan.cutesound.ui.widget.dialog.BaseDialog;
import com.dratavan.xchat_android_core.home.bean.SignInGetBean;
import com.dratavan.xchat_android_core.home.bean.SignInListBean;
import com.dratavan.xchat_android_core.home.bean.SignInSetBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SignInDialog extends BaseDialog {
    private Context context;
    private SignInGetBean signInGetBean;
    private List<SignInListBean> signInList = new ArrayList<>();
    private int receivedDay;

    public SignInDialog(Context context, SignInGetBean signInGetBean) {
        super(context);
        this.context = context;
        this.signInGetBean = signInGetBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A null config list leaves the grid empty, but the dialog still opens and the confirm
        // button still works.
        if (signInGetBean.getCheckInConfigs() != null) {
            for (SignInListBean signInListBean : signInGetBean.getCheckInConfigs()) {
                // Configs with a getHeavenNum value below 7 get the small cell type and the rest
                // the large one, so for days 1 to 7 only day 7 uses the large cell.
                if (signInListBean.getHeavenNum() < 7) {
                    signInListBean.setItemType(SignInListBean.SIGN_MIN);
                } else {
                    signInListBean.setItemType(SignInListBean.SIGN_MAX);
                }
                signInList.add(signInListBean);
            }
        }
        receivedDay = signInGetBean.getReceivedDay();

        LinearLayout llSignList = findViewById(R.id.ll_sign_list);
        RelativeLayout rlSignText = findViewById(R.id.rl_sign_text);
        ImageView ivSignDiamond = findViewById(R.id.iv_sign_diamond);
        TextView tvSignDay = findViewById(R.id.tv_sign_day);
        TextView tvSignDiamond = findViewById(R.id.tv_sign_diamond);

        RecyclerView rvSignList = findViewById(R.id.rv_sign_list);
        rvSignList.setLayoutManager(new GridLayoutManager(context, 4));
        SignInAdapter signInAdapter = new SignInAdapter(signInList);
        // The received-day count is handed to the adapter as the selected position.
        signInAdapter.setSelectedPosition(receivedDay);
        rvSignList.setAdapter(signInAdapter);
        findViewById(R.id.tv_sure).setOnClickListener((v) -> {
            SignInViewModel signInViewModel = new SignInViewModel();
            // If today is already checked in, the claim is sent for receivedDay; otherwise for the
            // next day. For example, receivedDay 3 and not checked in sends 4.
            signInViewModel.receiveAward(signInGetBean.isCheckIn() ? receivedDay : receivedDay + 1).subscribe(new SingleObserver<SignInSetBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(SignInSetBean signInSetBean) {
                    // A null result changes nothing and shows no message.
                    if (signInSetBean != null) {
                        StatisticManager.Instance().onEvent("Btn_Home_Person_SignReward",
                                "首页-个人-签到弹窗-领取奖励");
                        SignInListBean signInListBean = signInSetBean.getCheckInConfig();
                        int loginDay = signInSetBean.getLoginDay();
                        // The grid is hidden and the reward summary is shown in the same place.
                        llSignList.setVisibility(View.GONE);
                        rlSignText.setVisibility(View.VISIBLE);
                        // A login-day count of exactly 7 shows the box image; every other count
                        // shows the diamond image.
                        if (loginDay != 7) {
                            ivSignDiamond.setImageResource(R.drawable.home_img_sign_in_diamond_max);
                        } else {
                            ivSignDiamond.setImageResource(R.drawable.home_img_sign_in_box_max);
                        }
                        tvSignDay.setText("已连登" + loginDay + "天");
                        // Each reward is appended only when its amount is positive, always in the
                        // same order. Every part after the red-diamond one starts with a space, so
                        // with redDiamond 0 and experience 10 the text begins with a space. With
                        // all amounts at zero the text is empty.
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        int redDiamond = signInListBean.getRedDiamond();
                        if (redDiamond > 0) {
                            spannableStringBuilder.append("获得红钻+" + redDiamond);
                        }
                        int experience = signInListBean.getExperience();
                        if (experience > 0) {
                            spannableStringBuilder.append(" 经验+" + experience);
                        }
                        int goldBean = signInListBean.getGoldBean();
                        if (goldBean > 0) {
                            spannableStringBuilder.append(" 金豆+" + goldBean);
                        }
                        int silverBean = signInListBean.getSilverBean();
                        if (silverBean > 0) {
                            spannableStringBuilder.append(" 银豆+" + silverBean);
                        }
                        int blackBean = signInListBean.getBlackBean();
                        if (blackBean > 0) {
                            spannableStringBuilder.append(" 黑豆+" + blackBean);
                        }
                        tvSignDiamond.setText(spannableStringBuilder);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure only a long toast with the error message appears; the grid stays
                    // visible, so the user can tap confirm again.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        });
        // The page-view event is sent once per onCreate, whether or not the user claims.
        StatisticManager.Instance().onEvent("Page_Home_Person_Sign", "首页-个人-签到弹窗");
    }

}
