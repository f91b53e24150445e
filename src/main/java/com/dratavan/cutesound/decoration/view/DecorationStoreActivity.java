/*
 * Hosts three shop fragments in a pager under a tab indicator. One DecorationItemViewModel holds
 * the chosen car, headwear and background, plus the shop owner's user info. showCar, showHeadWear,
 * showBg, buyCar and setTab store their value, then rebind() redraws the price and actions for the
 * current tab only. Bottom-bar clicks go through onClick to confirmBuy, to the friend picker or to
 * a direct gift. buy picks the purchase call by type, marks the item owned in the user's own shop,
 * and passes failures to onBuyFailed.
 */
package com.dratavan.cutesound.decoration.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.CarDetailBinding;
import com.dratavan.cutesound.decoration.store.DecorationItemViewModel;
import com.dratavan.cutesound.decoration.store.DecorationSender;
import com.dratavan.cutesound.decoration.view.widget.CarTabAdapter;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/**
 * 装扮商城: cars, headwear and backgrounds, previewed on the user uid. In the user's own shop the
 * bottom bar buys or renews for himself and gifts to a friend; in someone else's it gifts to that
 * user or buys for oneself. Tab codes are the decoration types: 1 headwear, 2 car, 3 background.
 */
@LayoutId(R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<CarDetailBinding> {

    /**
     * init falls back to the signed-in uid when this extra is missing, so that case opens the
     * user's own shop.
     */
    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private long uid;
    private boolean mine;
    /**
     * The current decoration type, starting at 2; only setTab changes it.
     */
    private int tab = 2;
    private DecorationItemViewModel decoration;
    private SVGAParser svgaParser;

    @Override
    protected void init() {
        uid = getIntent().getLongExtra("uid", AuthModel.get().getCurrentUid());
        // mine decides decoration.gifted (its negation) and the value passed to setSelected, and
        // owned() and buy() read it later.
        mine = uid == AuthModel.get().getCurrentUid();
        svgaParser = new SVGAParser(this);
        decoration = new DecorationItemViewModel(mBinding);
        decoration.gifted = !mine;
        mBinding.setDecoration(decoration);
        mBinding.setSelected(mine);
        mBinding.ivClose.setOnClickListener(this);
        mBinding.tvBuyCancel.setOnClickListener(this);
        mBinding.tvBuyNow.setOnClickListener(this);

        // A tab click passes its index to the pager, so this list must stay in the same order as
        // the fragments added below.
        List<TabInfo> tabs = Arrays.asList(new TabInfo(1, "座驾"), new TabInfo(2, "头饰"), new TabInfo(3, "背景"));
        CarTabAdapter tabAdapter = new CarTabAdapter(this, tabs, 0);
        tabAdapter.setOnTabClickListener(index -> mBinding.viewPager.setCurrentItem(index));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        mBinding.indicator.setNavigator(navigator);
        String uidText = String.valueOf(uid);
        List<Fragment> fragments = new ArrayList<>();
        // Every fragment receives page 0 and the shop owner's uid as text.
        fragments.add(CarShopFragment.newInstance(0, uidText));
        fragments.add(HeadWearShopFragment.newInstance(0, uidText));
        fragments.add(BgFragment.newInstance(0, uidText));
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"座驾", "头饰", "背景"}));
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);

        // The owner's info arrives asynchronously. Until it does, decoration.userInfo is null, and
        // the gift branch of onClick checks for that.
        UserModel.get().getUserInfo(uid).compose(bindToLifecycle()).subscribe(info -> {
            decoration.userInfo = info;
            ImageLoadUtils.loadAvatar(this, info.getAvatar(), mBinding.ivAvatar);
        }, new ErrorConsumer(true));
    }

    public void setTab(int tab) {
        this.tab = tab;
        rebind();
    }

    public void showCar(CarInfo car) {
        decoration.carInfo = car;
        ImageLoadUtils.loadImage(this, car.getPic(), mBinding.ivPreview);
        rebind();
    }

    /** Test-drives the car: its effect plays in the detail panel, which offers to buy it. */
    public void buyCar(CarInfo car) {
        showCar(car);
        mBinding.tvCarName.setText(car.getName());
        mBinding.tvCarPrice.setText(car.getPrice() + "/" + car.getDays() + "天");
        mBinding.rlCarDetail.setVisibility(View.VISIBLE);
        // With no effect URL, the detail panel still opens but no animation is loaded.
        if (TextUtils.isEmpty(car.getEffect())) {
            return;
        }
        // A malformed URL throws from new URL; the exception is only printed and the panel stays
        // open.
        try {
            svgaParser.decodeFromURL(new URL(car.getEffect()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity entity) {
                    // Decoding finishes later, so the animation starts only if the panel is still
                    // visible by then.
                    if (mBinding.rlCarDetail.getVisibility() == View.VISIBLE) {
                        mBinding.svgaCarPlay.setImageDrawable(new SVGADrawable(entity));
                        mBinding.svgaCarPlay.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    toast("网络异常");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHeadWear(HeadWearInfo headWear) {
        decoration.headWearInfo = headWear;
        rebind();
    }

    public void showBg(BgInfo bg) {
        decoration.bgInfo = bg;
        ImageLoadUtils.loadImage(this, bg.getPic(), mBinding.ivBg);
        rebind();
    }

    /** Previews the background, as a tap on it does. */
    public void buyBg(BgInfo bg) {
        showBg(bg);
    }

    /** Shows the price and actions of the current tab's item, if it has one yet. */
    private void rebind() {
        // For example, with tab 2 and no car chosen yet, no branch matches and nothing is redrawn.
        if (tab == 1 && decoration.headWearInfo != null) {
            decoration.bindHeadWear();
        } else if (tab == 2 && decoration.carInfo != null) {
            decoration.bindCar();
        } else if (tab == 3 && decoration.bgInfo != null) {
            decoration.bindBackground();
        }
    }

    private boolean hasItem(int type) {
        // Any type other than 1 or 2 is treated as a background.
        return type == 1 ? decoration.headWearInfo != null
                : type == 2 ? decoration.carInfo != null : decoration.bgInfo != null;
    }

    /** Renewal when the shop's user owns the item, which only counts in his own shop. */
    private boolean owned(int type) {
        // Call this only after hasItem(type) holds, or the status lookup dereferences null. A car
        // counts as owned at status 3, and the other types at 1. For example, a status-3 car in
        // someone else's shop gives false, because mine is false.
        int status = type == 1 ? decoration.headWearInfo.getStatus()
                : type == 2 ? decoration.carInfo.getStatus() : decoration.bgInfo.getStatus();
        return mine && status == (type == 2 ? 3 : 1);
    }

    @Override
    public void onClick(View v) {
        // The action type is taken from the current tab, read once per click.
        int type = tab;
        int id = v.getId();
        // Back, close and cancel are checked before the item test, so they work even when nothing
        // has been chosen.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_close || id == R.id.tv_buy_cancel) {
            decoration.resetBadge();
        } else if (!hasItem(type)) {
            return;
        } else if (id == R.id.tv_buy_now) {
            decoration.resetBadge();
            confirmBuy(2);
        } else if (id == R.id.tv_buy || id == R.id.tv_pay) {
            confirmBuy(type);
        } else if (id == R.id.tv_car_action) {
            // Passes the type and all three current choices, whether or not they are null.
            SelectFriendActivity.start(this, type, decoration.carInfo, decoration.headWearInfo, decoration.bgInfo);
        } else if (id == R.id.tv_car_action_second) {
            // A redirect link takes precedence over gifting. The gift path also waits until the
            // owner's info has loaded.
            if (decoration.hasRedirect) {
                CommonWebViewActivity.start(this, decoration.redirectLinkOf(type));
            } else if (decoration.userInfo != null) {
                // After the user confirms, the item is sent to uid, the shop owner. Success shows
                // an OK dialog, and errors go through onBuyFailed.
                getDialogManager().showOkCancelDialog("赠送提示", decoration.buildHint(type, true, true), "确定", "取消",
                        () -> DecorationSender.getInstance().sendDecoration(type, decoration.headWearInfo,
                                decoration.carInfo, decoration.bgInfo, String.valueOf(uid))
                                .compose(bindToLifecycle())
                                .subscribe(s -> getDialogManager().showOkDialog("赠送成功"), this::onBuyFailed));
            }
        }
    }

    private void confirmBuy(int type) {
        // Ownership is decided once, before the dialog, so the hint text and the later buy agree
        // on renewal versus new purchase.
        boolean renew = owned(type);
        getDialogManager().showOkCancelDialog("购买提示", decoration.buildHint(type, !renew, false), "确定", "取消",
                () -> buy(type, renew));
    }

    private void buy(int type, boolean renew) {
        Single<String> single;
        if (type == 1) {
            // Headwear sends its id with "2" for a renewal or "1" for a new purchase. Its errors
            // also pass through ErrorConsumer before onBuyFailed sees them.
            single = decoration.buyHeadWear2(String.valueOf(decoration.headWearInfo.getHeadwearId()), renew ? "2" : "1")
                    .doOnError(new ErrorConsumer(true));
        } else if (type == 2) {
            // The car result is unwrapped by RxHelper.singleResult, so a server error reaches
            // onBuyFailed as an exception.
            single = CarModel.get().buyThisCar(decoration.carInfo.getCarId()).compose(RxHelper.singleResult(true));
        } else {
            single = decoration.buyBackground();
        }
        single.compose(bindToLifecycle()).subscribe(s -> {
            // Only in the user's own shop is the local status set to the value owned() treats as
            // owned, for example 3 for a car, so the next confirmBuy offers a renewal. Items in
            // another user's shop keep their status.
            if (mine) {
                if (type == 1) {
                    decoration.headWearInfo.setStatus(1);
                } else if (type == 2) {
                    decoration.carInfo.setStatus(3);
                } else {
                    decoration.bgInfo.setStatus(1);
                }
                rebind();
            }
            getDialogManager().showOkDialog(renew ? "续费成功" : "购买成功");
        }, this::onBuyFailed);
    }

    private void onBuyFailed(Throwable e) {
        // Only a ServerException with code 2103 gets a dialog here, one that can open
        // ChargeActivity. Any other failure shows nothing from this method.
        if (e instanceof ServerException && ((ServerException) e).code == 2103) {
            getDialogManager().showOkCancelDialog("余额不足，请充值", true, () -> ChargeActivity.start(this));
        }
    }
}
