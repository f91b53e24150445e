/*
 * Lets the user pick a person from friend, following and fan lists, plus a family group list in
 * some cases, then either gives a decoration to that person or returns the pick to the caller. The
 * int extra "isCar" sets the mode: 1 headwear, 2 car and 3 background are gift modes, while 4 is
 * pick-and-return, with KEY_SECOND_OPERATOR carrying the caller's request code. showGiftConfirm
 * handles a picked user in every mode, and showResultDialog handles a group pick in mode 4.
 * Confirmed picks in mode 4 finish with RESULT_OK and the target uid, while gift modes send
 * through DecorationSender.
 */
package com.dratavan.cutesound.decoration.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.IndicatorPagerBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;
import com.dratavan.cutesound.decoration.store.DecorationSender;
import com.dratavan.cutesound.decoration.view.widget.CarTabAdapter;
import com.dratavan.cutesound.home.fragment.AttentionListFragment;
import com.dratavan.cutesound.team.view.TeamListFragment;
import com.dratavan.cutesound.ui.im.friend.FriendListFragment;
import com.dratavan.cutesound.ui.relation.FansListFragment;
import com.dratavan.cutesound.ui.search.SearchActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

@LayoutId(layoutId = R.layout.activity_select_friend)
public class SelectFriendActivity extends
        BaseBindingActivity<IndicatorPagerBinding> implements CarTabAdapter.OnTabClickListener {

    /**
     * Also used as the offscreen page limit, so every page stays alive. It rises to 4 when the
     * group tab is added.
     */
    private int tabCount = 3;
    private String[] tabTitles;
    private boolean hasTeam;
    private CarInfo car;
    private BgInfo background;
    private int type;
    /**
     * Holds the caller's request code in mode 4. Values 101 and 104 choose the prompt text, and
     * 105 is the share-search code.
     */
    private int secondOperator = 0;     //  邀请加入后对应的操作
    private HeadWearInfo headWear;

    /**
     * Starts a gift mode. Despite its name, the "isCar" extra carries the type, and init reads the
     * three objects back with getSerializableExtra.
     */
    public static void start(Context context, int type, CarInfo car, HeadWearInfo headWear, BgInfo background) {
        Intent starter = new Intent(context, SelectFriendActivity.class);
        starter.putExtra("isCar", type);
        starter.putExtra("carInfo", car);
        starter.putExtra("wearInfo", headWear);
        starter.putExtra("bgInfo", background);
        context.startActivity(starter);
    }

    /**
     * Starts mode 4. The request code is stored both as the activity request code and as
     * secondOperator, so the same value comes back to the caller and drives the prompt here.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, SelectFriendActivity.class);
        starter.putExtra("isCar", 4);
        starter.putExtra("KEY_SECOND_OPERATOR", requestCode);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), SelectFriendActivity.class);
        starter.putExtra("isCar", 4);
        starter.putExtra("KEY_SECOND_OPERATOR", requestCode);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    public void init() {
        // If the extra is missing, the type defaults to 1, the headwear gift mode.
        type = getIntent().getIntExtra("isCar", 1);
        car = (CarInfo) getIntent().getSerializableExtra("carInfo");
        headWear = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        background = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
        initTitleBar("");
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_room_pager_toolbar_search;
            }

            @Override
            public void performAction(View view) {
                // Gift modes hand their decoration context to search. Mode 4 starts share search
                // with request code 105, and onActivityResult relays that pick.
                if (type != 4) {
                    SearchActivity.start(SelectFriendActivity.this, type != 4,
                            type, car, headWear, background);

                } else {
                    SearchActivity.startToShare(SelectFriendActivity.this, 105);
                }
            }
        });
        List<TabInfo> tabList = new ArrayList<>(2);
        tabList.add(new TabInfo(1, "好友"));
        tabList.add(new TabInfo(2, "关注"));
        tabList.add(new TabInfo(3, "粉丝"));
        tabTitles = new String[]{"好友", "关注", "粉丝"};
        // The group tab appears only when the user has a family, the mode is 4 and a non-zero
        // operator was given. createFragments relies on this flag to add the matching page.
        hasTeam = FamilyModel.Instance().getMyFamily() != null && type == 4 && secondOperator != 0;
        if (hasTeam) {
            tabCount = 4;
            tabTitles = new String[]{"好友", "关注", "粉丝", "群"};
            tabList.add(new TabInfo(4, getString(R.string.tab_title_team)));
        }
        mBinding.viewPager.setOffscreenPageLimit(tabCount);
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()
                , createFragments(), tabTitles));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter adapter = new CarTabAdapter(this, tabList, 3);
        adapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(adapter);
        mBinding.viewIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mBinding.viewIndicator, mBinding.viewPager);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The first argument is true in every gift mode and false in mode 4. Each list also
        // receives the type itself.
        fragmentList.add(FriendListFragment.newInstance(type != 4, type));
        fragmentList.add(AttentionListFragment.newInstance(type != 4, type));
        fragmentList.add(FansListFragment.newInstance(type != 4, type));
        if (hasTeam) {
            fragmentList.add(TeamListFragment.newInstance(type));
        }
        return fragmentList;
    }

    @Override
    public void onTabClick(int index) {
        mBinding.viewPager.setCurrentItem(index);
    }

    /**
     * In a gift mode, builds the gift message for the matching object and returns without a dialog
     * if that object is null or the type is unknown. In mode 4, shows a user confirm dialog whose
     * message depends on the operator, with an empty message for 105.
     */
    public void showGiftConfirm(final String uid, String header, final String nickname) {
        String part1;
        if (type == 2 && car != null) {
            part1 = "您将赠送给" + nickname + "“" + car.getName() + "”\n有效期" + car.getDays() + "天";
        } else if (type == 1 && headWear != null) {
            part1 = "您将赠送给" + nickname + "“" + headWear.getName() + "”\n有效期" + headWear.getDays() + "天";
        } else if (type == 3 && background != null) {
            part1 = "您将赠送给" + nickname + "“" + background.getName() + "”\n有效期" + background.getDays() + "天";
        } else if (type == 4) {
            String msg = "";
            if (101 == secondOperator) {
                msg = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                msg = "是否分享该作品？";
            } else if (105 == secondOperator) {
                msg = "";
            }
            getDialogManager().showUserConfirmDialog(header, nickname, msg, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // The result carries the target uid and name, a P2P session type and the
                    // operator, then the screen finishes.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", nickname);
                    setResult(RESULT_OK, intent);
                    intent.putExtra("EXTRA_SESSION_TYPE", SessionType.P2P);
                    intent.putExtra("type", secondOperator);
                    finish();
                }

                @Override
                public void onCancel() {
                    DialogHelper.onCancel(this);
                }
            });
            return;
        } else {
            return;
        }
        SpannableString content = new SpannableString(part1);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The prefix 您将赠送给 is 5 characters long, so the nickname starts at index 5. For example,
        // "Ann" spans 5 to 8 and is drawn 1.2 times larger in a dark grey.
        content.setSpan(sizeSpan, 5, 5 + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(colorSpan, 5, 5 + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showConfirmDialog("购买提示", content, "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // Only confirming sends the gift; cancelling just closes the dialog.
                sendGift(uid);
            }

            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays a pick from the share search started with 105 back to this screen's caller,
        // tagged with type 105.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            String targetUid = data.getStringExtra("EXTRA_TARGET_UID");

            Intent intent = new Intent();
            intent.putExtra("EXTRA_TARGET_UID", targetUid);
            setResult(RESULT_OK, intent);

            intent.putExtra("EXTRA_SESSION_TYPE", SessionType.P2P);
            intent.putExtra("type", 105);
            finish();

        }
    }

    /**
     * The group version of the mode-4 pick. It returns the uid and name with a TEAM session type,
     * and in any other mode it does nothing.
     */
    public void showResultDialog(final String uid, String header, final String nickname) {
        if (type == 4) {
            String msg = "";
            if (101 == secondOperator) {
                msg = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                msg = "是否分享该作品？";
            }
            getDialogManager().showUserConfirmDialog(header, nickname, msg, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", nickname);
                    intent.putExtra("EXTRA_SESSION_TYPE", SessionType.TEAM);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            return;
        }
    }

    /**
     * The request is sent with the current type and all three decoration objects. bindToLifecycle
     * ties the subscription to this screen, and the success tip is shown from doOnSuccess.
     */
    private void sendGift(String targetID) {

        DecorationSender.getInstance().sendDecoration(type, headWear, car, background, targetID)
                .compose(bindToLifecycle()).doOnSuccess(yesN -> {
            getDialogManager().showTipDialog("赠送成功");
        }).subscribe(yesN -> {
        }, throwable -> {
            // A CancellationException only means the screen paused first; the gift may have gone.
            if (!(throwable instanceof CancellationException)) {
                getDialogManager().showTipDialog("赠送失败");
            }
        });
    }

}
