/*
 * Hosts a three-page pager of the user's cars, headwear and plates, with a tab strip, a bottom
 * purchase bar and an overlay that previews a car's animated effect. The callbacks buyCar,
 * showHeadWear, showUid and showCar fill the shared fields selectedCar, selectedHeadWear,
 * previewEffect and needBuy, and refresh the bottom bar that onClick later acts on. The overlay is
 * inflated from a ViewStub on the first preview and is only hidden after that, so every later use
 * has to null-check overlayLayout. Purchases go through showBuyDialog, which subscribes to
 * CarModel.buyThisCar and turns each result code into a dialog, toast or list refresh.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityMyDecorationBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.decoration.view.widget.BuyCarDialog;
import com.dratavan.cutesound.decoration.view.widget.CarTabAdapter;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.widget.LoadingDialog;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的装扮。
 */
@LayoutId(layoutId = R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<ActivityMyDecorationBinding> implements View.OnClickListener, CarTabAdapter.OnTabClickListener, CarShopView {

    /**
     * The position extra picks the first page shown, in pager order 0 cars, 1 headwear, 2 plates;
     * init reads it back with a default of 0.
     */
    public static void start(Context context, int position) {
        Intent openHeadWear = new Intent(context, MyDecorationActivity.class);
        openHeadWear.putExtra("position", position);
        context.startActivity(openHeadWear);
    }



    private ViewPager viewPager;
    private int position;
    private ViewStub viewStub;
    private RelativeLayout overlayLayout;
    private SVGAImageView svgaImageView;
    private SVGAParser svgaParser;
    private TextView cancelButton;
    private MyCarFragment carFragment;
    private MyHeadWearFragment headWearFragment;
    private MyPlateFragment badgeFragment;
    private MagicIndicator indicator;
    private CarInfo selectedCar;
    /** The effect URL the overlay plays, which names the car its buy-now button buys. */
    private String previewEffect;
    private TextView buyNowButton;
    //中间底部点击购买
    private TextView actionButton;
    private TextView priceText;
    private TextView unitText;
    /**
     * True when the bottom button reads 购买 and false when it reads 续费; showBuyDialog works out its
     * own local value from the car rather than reading this field.
     */
    private boolean needBuy;
    /**
     * Chooses which selection the bottom button buys in onClick: 2 targets selectedCar and 1
     * targets selectedHeadWear. Only setTab changes it.
     */
    private int selectedTab = 2;
    private HeadWearInfo selectedHeadWear;
    //中间的部分
    private LinearLayout bottomBar;
    private BuyCarDialog buyDialog;
    private boolean isFirstLoad = true;

    public void setTab(int tabIndex) {
        selectedTab = tabIndex;
    }


    /**
     * The SVGA parser has to exist before any preview can decode. The position extra is read
     * before setupViews so that the pager opens on the requested page.
     */
    @Override
    protected void init() {
        initTitleBar("我的装扮");
        svgaParser = new SVGAParser(this);
        position = getIntent().getIntExtra("position", 0);
        setupViews();
        StatisticManager.Instance().onEvent("Page_Mine_Dress", "我的-我的装扮");
    }

    /**
     * Caches the bound views and builds the tab strip and pager. ViewPagerHelper.bind moves the
     * indicator when the user swipes, while onTabClick moves the pager when a tab is tapped.
     */
    private void setupViews() {
        viewPager = mBinding.viewPager;
        viewStub = mBinding.viewStub.getViewStub();
        indicator = mBinding.magicIndicator;
        actionButton = mBinding.tvBuy;
        priceText = mBinding.tvPrice;
        unitText = mBinding.tvUnit;
        bottomBar = mBinding.llBuy;
        actionButton.setOnClickListener(this);

        // Tab order matches the pager order below: car, headwear, plate.
        List<TabInfo> tabList = new ArrayList<>(3);
        tabList.add(new TabInfo(1, "座驾"));
        tabList.add(new TabInfo(2, "头饰"));
        tabList.add(new TabInfo(3, "铭牌"));
        CarTabAdapter adapter = new CarTabAdapter(this, tabList, 0);
        adapter.setIndicatorColor(ContextCompat.getColor(this, R.color.color_262626));
        adapter.setSelectedColor(ContextCompat.getColor(this, R.color.color_262626));
        adapter.setNormalColor(ContextCompat.getColor(this, R.color.color_8c8c8c));
        adapter.setRoundRadius(2f);
        adapter.setLineHeight(3f);
        adapter.setLineWidth(6f);
        adapter.setTextSize(14f);
        adapter.setOnTabClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // Padding of 50dp on each side pulls the adjust-mode tabs toward the centre of the strip.
        commonNavigator.setLeftPadding(UIUtil.dip2px(this, 50));
        commonNavigator.setRightPadding(UIUtil.dip2px(this, 50));
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        carFragment = MyCarFragment.newInstance(this);
        headWearFragment = new MyHeadWearFragment();
        badgeFragment = new MyPlateFragment();
        // All three fragments are created once in setupViews. instantiateItem keeps the fields
        // pointing at the fragments the pager actually shows, including restored ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter returns the fragment manager's existing fragment for this
                // position when there is one, and calls getItem only when there is not.
                // Reassigning the fields here keeps later calls such as carFragment.getAdapter()
                // aimed at the visible fragment.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    carFragment = (MyCarFragment) fragment;
                } else if (position == 1) {
                    headWearFragment = (MyHeadWearFragment) fragment;
                } else if (position == 2) {
                    badgeFragment = (MyPlateFragment) fragment;
                }
                return fragment;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return carFragment;
                } else if (position == 1) {
                    return headWearFragment;
                } else if (position == 2) {
                    return badgeFragment;
                }
                // getCount is 3, so this fallback covers only out-of-range positions.
                return carFragment;
            }
        });
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onLeftClickListener() {
        super.onLeftClickListener();
        hideOverlay();
    }

    /**
     * While the overlay is showing, the first back press only closes it. Otherwise any inflated
     * overlay is cleared before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
            svgaImageView.clearAnimation();
            svgaImageView.setImageDrawable(null);
            overlayLayout.setVisibility(View.GONE);
        } else {
            if (overlayLayout != null && svgaImageView != null) {
                svgaImageView.clearAnimation();
                svgaImageView.setImageDrawable(null);
                overlayLayout.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_buy_cancel) {
            hideOverlay();
        } else if (v.getId() == R.id.tv_buy_now) {
            // Buys the car whose effect the overlay plays (showUid), not the one last selected.
            if (!TextUtils.isEmpty(previewEffect) && carFragment != null && carFragment.getAdapter() != null) {
                // Scans the car fragment's adapter data and opens the dialog for the first car
                // whose effect string equals previewEffect. If no car matches, the tap does
                // nothing.
                for (CarInfo car : carFragment.getAdapter().getData()) {
                    if (previewEffect.equals(car.getEffect())) {
                        showBuyDialog(car);
                        break;
                    }
                }
            }
        } else if (v.getId() == R.id.tv_buy) {
            // The car branch also needs a positive car id. A null or zero-id selection, or a
            // headwear tab with no selection, makes the tap do nothing.
            if (selectedCar != null && selectedCar.getCarId() > 0 && selectedTab == 2) {
                showBuyDialog(selectedCar);
            } else if (selectedTab == 1 && selectedHeadWear != null) {
                headWearFragment.showBuyDialog(selectedHeadWear);
            }
        }
    }

    /**
     * The null check covers calls made before the stub was ever inflated. Passing true to
     * stopAnimation also clears the drawn frame.
     */
    private void hideOverlay() {
        if (overlayLayout != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView.setImageDrawable(null);
            overlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renewal applies only when remainingDay is at least 0 and status is 3. For example, remaining
     * 0 with status 3 shows renewPrice and 续费, while remaining -1, or any other status, shows
     * price and 购买. A null car or an id of 0 or less hides the bar.
     */
    @Override
    public void buyCar(CarInfo car) {
        selectedCar = car;
        if (car != null && car.getCarId() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            // Builds the unit label from the car's days. For example, 30 days gives "/30天".
            unitText.setText("/" + car.getDays() + "天");
            boolean enableRenew = car.getRemainingDay() >= 0;
            if (enableRenew && car.getStatus() == 3) {
                priceText.setText(car.getRenewPrice() + "");
                actionButton.setText("续费");
                needBuy = false;
            } else {
                priceText.setText(car.getPrice() + "");
                actionButton.setText("购买");
                needBuy = true;
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }


    }

    /**
     * Headwear uses status 1 alone to decide renewal, with no remaining-day check. The bar shows
     * only for a positive headwear id.
     */
    public void showHeadWear(HeadWearInfo headWearInfo) {
        selectedHeadWear = headWearInfo;
        if (headWearInfo != null && headWearInfo.getHeadwearId() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            unitText.setText("/" + headWearInfo.getDays() + "天");
            if (headWearInfo.getStatus() == 1) {
                priceText.setText(headWearInfo.getRenewPrice() + "");
                needBuy = false;
                actionButton.setText("续费");
            } else {
                priceText.setText(headWearInfo.getPrice() + "");
                needBuy = true;
                actionButton.setText("购买");
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }

    }

    /**
     * The argument is an effect URL. It is stored first so the buy-now button can match it to a
     * car. The overlay is made visible before decoding starts, so the visibility check in
     * onComplete passes.
     */
    @Override
    public void showUid(String uid) {
        previewEffect = uid;
        showOverlay();
        playSvga(uid);
    }

    private void showOverlay() {
        // A ViewStub can inflate only once, so the first call inflates it and wires the close,
        // buy-now and cancel listeners. Later calls just unhide the overlay.
        if (overlayLayout == null) {
            overlayLayout = (RelativeLayout) viewStub.inflate();
            overlayLayout.setOnClickListener(this);
            svgaImageView = (SVGAImageView) overlayLayout.findViewById(R.id.svga_car_play);
            buyNowButton = (TextView) overlayLayout.findViewById(R.id.tv_buy_now);
            cancelButton = (TextView) overlayLayout.findViewById(R.id.tv_buy_cancel);
            overlayLayout.findViewById(R.id.iv_close).setOnClickListener(view -> {
                if (overlayLayout != null) {
                    svgaImageView.stopAnimation(true);
                    svgaImageView.setImageDrawable(null);
                    overlayLayout.setVisibility(View.GONE);
                }
            });

            buyNowButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void playSvga(String uid) {
        try {
            // A malformed URL throws here and is only printed below. In that case the overlay
            // stays open with nothing playing.
            URL url = new URL(uid);
            svgaParser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // Decoding finishes asynchronously. If the user closed the overlay in the
                    // meantime, the result is dropped instead of playing on a hidden view.
                    if (overlayLayout.getVisibility() == View.GONE)
                        return;
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    // A loop count of -1 repeats the effect until stopAnimation is called.
                    svgaImageView.setLoops(-1);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    svgaImageView.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    Toast.makeText(MyDecorationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showBuyDialog(CarInfo car) {
        if (car != null && car.getCarId() > 0) {
            boolean enableRenew = car.getRemainingDay() >= 0;
            // Uses the same rule as buyCar: renewal only when remainingDay is at least 0 and
            // status is 3. The value is computed from the car passed in, not from the bottom-bar
            // state.
            boolean needBuy = !enableRenew || car.getStatus() != 3;
            buyDialog = new BuyCarDialog(this, needBuy, car, new BuyCarDialog.OnCarClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(CarInfo carInfo) {
                    final LoadingDialog loadingDialog = new LoadingDialog(MyDecorationActivity.this);
                    loadingDialog.show();
                    // Every outcome first dismisses the loading and buy dialogs. Code 2103 then
                    // offers a recharge, 6202 reports that the car has been taken off sale,
                    // success updates that car in the list, and any other failure shows its code
                    // and message.
                    CarModel.get().buyThisCar(carInfo.getCarId())
                            .subscribe((result, throwable) -> {
                                loadingDialog.dismiss();
                                if (buyDialog != null) {
                                    buyDialog.dismiss();
                                }
                                if (throwable != null) {
                                    Toast.makeText(MyDecorationActivity.this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
                                } else if (result != null && result.getCode() == 2103) {
                                    getDialogManager().showOkCancelDialog("余额不足，请充值",true, new ConfirmDialog.OnOkListener() {
                                        @Override
                                        public void onOk() {
                                            ChargeActivity.start(MyDecorationActivity.this);
                                        }
                                    });
                                } else if (result != null && result.getCode() == 6202) {
                                    getDialogManager().showOkDialog("该车辆已下架，无法购买！",true, null);
                                } else if (result != null && result.isSuccess()) {
                                    //刷新
                                    if (carFragment != null && carFragment.getAdapter() != null) {
                                        carFragment.getAdapter().updateCar(carInfo);
                                    }

                                } else if (result != null && !result.isSuccess()) {
                                    Toast.makeText(MyDecorationActivity.this, "购买失败：" + "错误码 " + result.getCode() + result.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyDecorationActivity.this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            buyDialog.show();
        }
    }

    /**
     * Opens the buy dialog straight away, without a preview.
     */
    @Override
    public void showCar(CarInfo car) {
        showBuyDialog(car);
    }

    /**
     * The tab index equals the pager page index, so it is passed through unchanged.
     */
    @Override
    public void onTabClick(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }
}
