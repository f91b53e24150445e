/*
 * Base screen for the app's activities: it sets up window styling, title bar, status placeholders,
 * toasts, the soft keyboard and permission requests, and it shows queued pop-up dialogs from NIM
 * broadcast messages. While the activity is resumed, a BroadcastObserver forwards each broadcast's
 * "body" text to onReceivedNimBroadcastMessage, which parses it, queues gift entries in giftList
 * and starts showGiftDialog. showGiftDialog shows entries one after another on an RxJava timer.
 * onResume registers the observer and an RxBus listener for progress dialogs, and onPause undoes
 * both. Loading, reload, no-data and network-error states are fragments swapped into the
 * R.id.status_layout container under STATUS_TAG, so hideStatus can find and remove whichever one
 * is current.
 */
package com.dratavan.cutesound.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.application.XChatApplication;
import com.dratavan.cutesound.common.LoadingFragment;
import com.dratavan.cutesound.common.NetworkErrorFragment;
import com.dratavan.cutesound.common.NoDataFragment;
import com.dratavan.cutesound.common.ReloadFragment;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.common.permission.PermissionHelper;
import com.dratavan.cutesound.common.widget.StatusLayout;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.reciever.ConnectiveChangedReceiver;
import com.dratavan.cutesound.ui.login.AddUserInfoActivity;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.widget.dialog.AllServiceFortuneCatDialog;
import com.dratavan.cutesound.ui.widget.dialog.AllServiceGiftDialog;
import com.dratavan.cutesound.ui.widget.dialog.AllServiceGiftLevelOneDialog;
import com.dratavan.cutesound.ui.widget.dialog.SysNotifyDialog;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ActivityUtil2;
import com.dratavan.xchat_android_library.utils.LoginDialogUtil;
import com.dratavan.xchat_android_library.utils.NetworkUtil2;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends UI implements View.OnClickListener, IDataStatus, PermissionHelper.PermissionCallback, ConnectiveChangedReceiver.NetworkChangeListener {

    /**
     * Tag shared by every status fragment put in the status_layout container; hideStatus looks up
     * the current one by this tag.
     */
    private static final String STATUS_TAG = "STATUS_TAG";

    /**
     * Created on first use by getDialogManager and then reused, so the progress dialog that the
     * RxBus "show" and "hide" events drive is always the same instance.
     */
    private ConfirmDialog mDialogManager;

    public interface CheckPermListener {
        void superPermission();
    }

    /**
     * String resource id exposed to subclasses.
     */
    protected static int reSting = R.string.ask_again;
    /**
     * called when permission granted.
     */
    private PermissionActivity.PermissionAction mListener;

    /**
     * Request code passed to PermissionHelper.requestPermissions by checkPermission.
     */
    protected static final int RC_PERM = 123;

    protected TitleBar mTitleBar;

    /**
     * Kept across resume cycles so that registerNimBroadcastMessage(false) passes the same object
     * that registerNimBroadcastMessage(true) registered.
     */
    private BroadcastObserver observer;

    /**
     * Created in onCreate and disposed and set to null in onDestroy; subclasses can add their
     * subscriptions here so they end with the activity.
     */
    protected CompositeDisposable mCompositeDisposable;

    private AllServiceGiftDialog giftDialog;

    /**
     * FIFO queue of gift broadcasts waiting to be shown; entries are appended by
     * onReceivedNimBroadcastMessage and taken from index 0 by showGiftDialog.
     */
    private ArrayList<AllServiceGiftProtocol.DataBean> giftList;

    /**
     * Timer for the dialog currently shown; a new display chain starts only when this is null or
     * reports disposed.
     */
    private Disposable giftTimer;

    /**
     * True between onResume and onPause; gift broadcasts that arrive while it is false are
     * dropped, not queued.
     */
    private boolean isResume;

    protected Context context;

    private static final Object TAG = "BaseActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this activity as a Context field that subclasses can use.
        context = this;

        mCompositeDisposable = new CompositeDisposable();
        // A positive value is used as a drawable resource id for the window background; the
        // default 0 leaves the theme background in place.
        if (setBgColor() > 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
        if (needSteepStateBar()) {
            setStatusBar();
        }
        //android5.0起才有，设置透明statusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //获得窗口对象
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //由窗口绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    protected int setBgColor() {
        return 0;
    }

    /**
     * Registers or unregisters the same observer with the NIM message service; onResume calls it
     * with true and onPause with false.
     */
    private void registerNimBroadcastMessage(boolean register) {
        if (observer == null) {
            observer = new BroadcastObserver(this);
        }

        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, register);
    }

    /**
     * Parses a broadcast body into BaseProtocol and acts on its first and second codes; a body
     * that fails to parse is silently ignored.
     */
    protected void onReceivedNimBroadcastMessage(String content) {
        BaseProtocol protocol = null;
        try {
            protocol = JSON.parseObject(content, BaseProtocol.class);
        } catch (Exception e) {

        }
        if (protocol == null) {
            return;
        }
        // Codes 3 and 44 queue a gift entry, 46 with second code 462 shows a system notice, and 49
        // queues an entry with fixed display values; any other code does nothing.
        switch (protocol.getFirst()) {
            case 3:
            case 44:
                // Broadcasts that arrive while the activity is paused are discarded, so nothing
                // queues up in the background.
                if (!isResume)
                    return;
                if (giftList == null) {
                    giftList = new ArrayList<>();
                }
                // These two login screens never queue or show gift dialogs.
                if (this instanceof BinderPhoneActivity || this instanceof AddUserInfoActivity) {
                    return;
                }

                int second = protocol.getSecond();
                AllServiceGiftProtocol.DataBean data = JSON.parseObject(String.valueOf(protocol.getData()), AllServiceGiftProtocol.DataBean.class);
                // An entry is dropped unless it has at least a gift image URL or an SVGA URL to
                // show.
                if (data == null || (data.getGiftUrl() == null && data.getSvgaImgUrl() == null)) {
                    return;
                }
                // The entry is queued even when the second code does not match, so it can still be
                // shown later when another display chain reaches it.
                giftList.add(data);
                // Only these second codes start a display; if a dialog is already showing, the new
                // entry just waits in the queue.
                if (second == 32 || second == 444) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        if (giftList.get(0) != null) {
                            return;
                        }
                        if (isValid())
                            giftDialog.dismiss();
                    } else if (giftTimer == null || giftTimer.isDisposed()) {
                        showGiftDialog();
                    }

                }
                break;
            case 46:
                if (protocol.getSecond() == 462) {
                    LogUtil.e("全局广播" + protocol.getData());
                    try {
                        JSONObject object = new JSONObject(String.valueOf(protocol.getData()));
                        // Second code 462 data is parsed with org.json and handed to
                        // SysNotifyDialog; malformed JSON is only printed.
                        new SysNotifyDialog(this, object).showDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 49:
                if (!isResume)
                    return;
                if (giftList == null) {
                    giftList = new ArrayList<>();
                }
                if (this instanceof BinderPhoneActivity || this instanceof AddUserInfoActivity) {
                    return;
                }
                int second1 = protocol.getSecond();
                AllServiceGiftProtocol.DataBean data1 = JSON.parseObject(String.valueOf(protocol.getData()), AllServiceGiftProtocol.DataBean.class);
                if (data1 == null)
                    return;
                // Fixed values for this code: the dialog stays 2 seconds, and level "4" becomes
                // the integer 4 given to AllServiceGiftLevelOneDialog when the entry has no SVGA
                // URL.
                data1.setNotifyStaySecond(2L);
                data1.setLevelNum("4");
                giftList.add(data1);
                if (second1 == 491) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        if (giftList.get(0) != null) {
                            return;
                        }
                        if (isValid())
                            giftDialog.dismiss();
                    } else if (giftTimer == null || giftTimer.isDisposed()) {
                        showGiftDialog();
                    }

                }
                break;
        }

    }

    /**
     * Shows the head of giftList and schedules the next one. Each timer run calls this again, so
     * the queue drains one entry per stay interval. For example, two code-49 entries show 2
     * seconds apart, and the chain stops when the list is empty.
     */
    private void showGiftDialog() {
        if (giftList.size() == 0)
            return;
        AllServiceGiftProtocol.DataBean data = giftList.get(0);
        giftDialog = generateAllServiceGiftDialog(this, data);
        // Entries with no stay time fall back to 10 seconds.
        long second = data != null ? data.getNotifyStaySecond() : 10;

        // bindToLifecycle ends the timer with the activity, and observeOn moves the next dialog
        // onto the main thread.
        giftTimer = Single.timer(second, TimeUnit.SECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // If the activity is no longer valid when the timer fires, the whole queue
                        // is dropped instead of shown.
                        if (isValid())
                            showGiftDialog();
                        else
                            giftList.clear();
                    }

                });
        // The head is removed before the dialog is shown, so the next timer run reads the
        // following entry.
        giftList.remove(0);
        if (isValid())
            giftDialog.showDialog();
    }


    /**
     * 生成礼物Dialog
     */
    private AllServiceGiftDialog generateAllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        if (!TextUtils.isEmpty(data.getSvgaImgUrl())) {
            return new AllServiceFortuneCatDialog(context, data);
        }
        //判断等级
        Integer congfigGiftNum = AccountUtils.toInteger(data.getLevelNum());
        return new AllServiceGiftLevelOneDialog(context, data, congfigGiftNum);
    }


    /**
     * Static class holding only a weak reference, so a registration that NIM still holds does not
     * keep a destroyed activity in memory.
     */
    private static class BroadcastObserver implements Observer<BroadcastMessage> {

        private WeakReference<BaseActivity> mReference;

        BroadcastObserver(BaseActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage == null)
                return;
            String content = broadcastMessage.getContent();
            Logger.d("全局广播111:" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            BaseActivity activity = mReference.get();
            if (activity == null)
                return;
            // Broadcasts are processed only while the activity is valid; the content must be a
            // JSON object with a non-empty "body" string, which is passed on as raw text.
            if (activity.isValid()) {
                com.alibaba.fastjson.JSONObject broadcast = null;
                try {
                    broadcast = JSON.parseObject(content);
                } catch (Exception e) {

                }
                if (broadcast == null) {
                    return;
                }
                if (broadcast.containsKey("body")) {
                    String body = broadcast.getString("body");
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    activity.onReceivedNimBroadcastMessage(body);
                }
            }
        }
    }

    /**
     * Runs automatically from setContentView(int); it styles the view with id title_bar if the
     * layout has one and does nothing otherwise.
     */
    public void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            // Immersive mode follows needSteepStateBar and needs API 19 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar())
                mTitleBar.setImmersive(true);
            mTitleBar.setDividerColor(0);
            mTitleBar.setTitleColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * For screens that want a titled bar with a left arrow; the arrow routes through
     * onLeftClickListener, which subclasses can override instead of finishing.
     */
    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setDividerColor(0);
            mTitleBar.setTitleColor(getResources().getColor(R.color.black));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(v -> BaseActivity.this.onLeftClickListener());
        }
    }

    protected void onLeftClickListener() {
        finish();
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection and converts it to
     * pixels; any failure is printed and 0 is returned.
     */
    protected int getStatusBarHeight() {
        int height = 0;
        Resources resources = this.getResources();
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            height = resources.getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Only the resource-id overload is wrapped, so layouts set through other setContentView
     * overloads do not get initTitleBar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
    }

    protected boolean shouldConfigStatusBar() {
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops subscriber callbacks from reaching a destroyed
        // activity; the field is set to null so a repeated call skips this.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        // The dismiss listener is cleared first so that dismissing here does not run any follow-up
        // logic attached to the dialog.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }
        super.onDestroy();

        LogUtil.i(getClass().getName(), "onDestroy");


        // Only debuggable builds hand the destroyed activity to the application's leak watcher.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            XChatApplication.getLeakWatcher(this).watch(this);
        }

    }

    /**
     * Lazily created; clicks outside the dialog do not dismiss it.
     */
    public ConfirmDialog getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new ConfirmDialog(this);
            mDialogManager.setCanceledOnClickOutside(false);
        }
        return mDialogManager;
    }

    /**
     * The visible BaseFragment gets the key event first; the activity's own handling runs only if
     * the fragment returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fm = getTopFragment();

        if (fm != null && fm instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) fm;
            if (fragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The visible BaseFragment is given the result before the activity's default dispatch runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Fragment lastFragment = getTopFragment();
        if (lastFragment != null && lastFragment instanceof BaseFragment) {
            lastFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible; this is not necessarily the one most recently added.
     */
    public Fragment getTopFragment() {
        List<Fragment> mFragments = getSupportFragmentManager().getFragments();
        if (mFragments != null) {
            for (Fragment fragment : mFragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, and an open gift dialog consumes the back press without
        // leaving the screen.
        hideIME();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismisDialog();
            return;
        }
        // Exceptions from the default back handling are logged instead of crashing.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LogHelper.e(this, e);
        }
    }

    /**
     * Only the home/up item is handled here: the visible BaseFragment may consume it, and
     * otherwise it acts as a back press and always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Fragment lastFragment = getTopFragment();
        if (lastFragment != null && lastFragment instanceof BaseFragment) {
            if (((BaseFragment) lastFragment).onOptionsItemSelected(item)) {
                return true;
            }
        }
        onBackPressed();
        return true;
    }

    /**
     * For action bar menus backed by MenuBuilder, setOptionalIconsVisible is enabled by reflection
     * so that overflow items show their icons; a failure is ignored.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {

                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Scans the fragment list from the end and returns the last BaseFragment, skipping null
     * entries; it returns null when there is none.
     */
    private Fragment getLastFragment() {
        List<Fragment> mFragments = getSupportFragmentManager().getFragments();
        Fragment lastFragment = null;
        int size = 0;
        if (mFragments != null && (size = mFragments.size()) > 0) {
            for (int i = size - 1; i >= 0; i--) {
                final Fragment f = mFragments.get(i);
                if (f != null) {
                    if (f instanceof BaseFragment) {
                        lastFragment = f;
                        break;
                    }
                }
            }
        }
        return lastFragment;
    }

    /**
     * INCLUSIVE pops the named back stack entry as well as everything above it.
     */
    public void popFragment(String name) {
        getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Name of the newest back stack entry, or null when the back stack is empty.
     */
    public String getTopFragmentName() {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        }
        return null;
    }


    @Override
    protected void onResume() {
        // Exceptions from the superclass resume are swallowed, so the flag and registrations below
        // still run.
        try {
            super.onResume();
        } catch (Exception e) {

        }
        isResume = true;
        // bindUntilEvent(PAUSE) ends this subscription at onPause, so each onResume adds exactly
        // one listener and they do not pile up. "show" opens a cancellable progress dialog, "hide"
        // dismisses it, and any other string is ignored.
        RxBus.get().register(String.class).compose(bindUntilEvent(ActivityEvent.PAUSE)).subscribe(type -> {
            if ("show".equals(type)) {
                getDialogManager().showProgressDialog(this, "请稍后...", true);
            } else if ("hide".equals(type)) {
                getDialogManager().dismissDialog();
            }
        }, throwable -> {
        });

        registerNimBroadcastMessage(true);
        StatisticManager.Instance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Clearing isResume and unregistering here means broadcasts received while paused are
        // neither queued nor shown.
        super.onPause();
        isResume = false;
        registerNimBroadcastMessage(false);
        StatisticManager.Instance().onPause(this);
    }

    @Override
    public void change2NoConnection() {
        this.isTopActive();
    }

    @Override
    public void connectiveWifi() {
        this.isTopActive();
    }

    @Override
    public void connectiveMobileData() {
        this.isTopActive();
    }


    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void mobileDataChange2Wifi() {

    }

    /**
     * Status methods check this first, so nothing is committed to a finishing or destroyed
     * activity.
     */
    protected boolean checkActivityValid() {
        return ActivityUtil2.isValid(this);
    }

    public void showLoginDialog() {
        LoginDialogUtil.show(this);
    }

    /**
     * The listener given to reload, no-data and network-error fragments; clicking it calls
     * onReloadDate, which subclasses override to fetch data again.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadDate();
            }
        };
    }

    public void onReloadDate() {

    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showNoLogin() {

    }

    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    /**
     * resId and stringId are not used here. The loading fragment replaces whatever status fragment
     * is in status_layout, and the call is only logged when the layout has no such container.
     */
    @Override
    @SuppressLint("ResourceType")
    public void showLoading(int resId, int stringId) {
        if (!checkActivityValid()) {
            return;
        }

        View view = findViewById(R.id.status_layout);

        if (view != null && view.getId() > 0) {
            LoadingFragment fragment = new LoadingFragment();
            // commitAllowingStateLoss avoids an exception when the state is changed after it has
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogHelper.i(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showLoading(View view, int resId, int stringId) {

    }

    @Override
    @SuppressLint("ResourceType")
    public void showReload(int resId, int stringId) {
        if (!checkActivityValid()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            // Builds the fragment from resId and stringId (0 and 0 from the no-argument form) and
            // wires its retry to getLoadListener.
            Fragment fragment = ReloadFragment.newInstance(resId, stringId);
            ((ReloadFragment) fragment).setLoadListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogHelper.i(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showReload(View view, int resId, int stringId) {

    }

    @Override
    public void showNoData(CharSequence tipe) {
        showNoData(0, tipe);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNoData(int resId, CharSequence tipe) {
        if (!checkActivityValid()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            // The no-argument form passes resId 0 and an empty tip.
            NoDataFragment fragment = NoDataFragment.newInstance(resId, tipe);
            fragment.setLoadListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogHelper.i(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showNoData(View view, int resId, CharSequence tipe) {

    }

    @Override
    @SuppressLint("ResourceType")
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            Fragment fragment = new NetworkErrorFragment();
            ((NetworkErrorFragment) fragment).setLoadListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogHelper.i(this, "devuser, had not set layout id ");
        }
    }

    /**
     * Removes whichever status fragment is current, found by STATUS_TAG; it does nothing if none
     * is present.
     */
    @Override
    public void hideStatus() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPageError(int resId) {
        if (!checkActivityValid()) {
            return;
        }
        // Requires the view with id loading_more to sit directly inside a StatusLayout, because
        // its parent is cast to that type; the retry uses getLoadMoreListener, which is null here
        // unless a subclass overrides it.
        View view = findViewById(R.id.loading_more);
        if (view == null) {
            LogHelper.i(this, "devuser, showReload more is NULL");
            return;
        }
        ((StatusLayout) view.getParent()).showError(resId, getLoadMoreListener());
    }

    @Override
    public void showPageError(View view, int resId) {

    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        View view = findViewById(R.id.loading_more);
        if (view == null) {
            LogHelper.i(this, "devuser, showReload more is NULL");
            return;
        }
        ((StatusLayout) view.getParent()).showLoading();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil2.isNetworkAvailable(this);
    }

    /**
     * Shows a toast when the network is unavailable, using the application context, and returns
     * the availability either way.
     */
    public boolean checkNetToast() {
        boolean avail = isNetworkAvailable();
        if (!avail) {
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable);
        }
        return avail;
    }


    /**
     * Hides the keyboard for the currently focused view; it does nothing when no view has focus.
     */
    public void hideIME() {
        View view = getCurrentFocus();
        if (view != null) {
            hideIME(view);
        }
    }

    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Falls back to the focused view when view is null, and does nothing if neither exists.
     */
    public void showIME(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } else {
                return;
            }
        }
    }

    /**
     * True only when this activity is on top and its fragment manager has no added fragment; null
     * or not-yet-added entries are skipped, and the first added one makes it false.
     */
    public boolean isTopActive() {
        if (isTopActivity()) {
            List<Fragment> mFragments = getSupportFragmentManager().getFragments();
            if (mFragments == null || mFragments.size() == 0) {
                return true;
            }
            int size = mFragments.size();
            for (int i = 0; i < size; i++) {
                if (mFragments.get(i) == null || !mFragments.get(i).isAdded()) {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isTopActivity() {
        return ActivityUtil2.isTopActivity(this);
    }

    /**
     * Resource-id toasts default to short length, while string toasts default to long.
     */
    public void toast(int resId) {
        this.toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(String str) {
        this.toast(str, Toast.LENGTH_LONG);
    }

    public void toast(int resId, int length) {
        ToastUtils.show(this, resId, length);
    }

    public void toast(String str, int length) {
        ToastUtils.show(this, str, length);
    }

    /**
     * On API 21+ the status bar is drawn opaque in the primary color. On API 19 and 20 it is made
     * translucent and tinted with SystemBarTintManager instead.
     */
    private void configStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.primary));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            com.readystatesoftware.systembartint.SystemBarTintManager mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintResource(R.color.primary);
        }
    }


    /**
     * The listener is stored before the check, so that a later grant callback for RC_PERM can
     * reach it. descriptionId is resolved to the rationale text shown with the request.
     */
    public void checkPermission(PermissionActivity.PermissionAction listener, int descriptionId, String... perms) {
        this.mListener = listener;
        if (PermissionHelper.hasPermissions(this, perms)) {
            if (mListener != null) {
                mListener.superPermission();
            }
        } else {
            PermissionHelper.requestPermissions(this, getString(descriptionId), RC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper interprets the grant results and calls back into the PermissionCallback
        // methods below.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsAllGranted() {
        if (mListener != null) {
            mListener.superPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Any denial shows a dialog with settings and cancel buttons listing the denied permissions;
     * the stored listener is not called.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionHelper.showDeniedDialog(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);

    }

    protected void updateBottomBar(boolean show) {
    }

    /**
     * Returns CryptoHelper's encryption of text, or an empty string if encryption throws.
     */
    public String DESAndBase64(String text) {
        String base = "";
        try {
            base = CryptoHelper.encrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }
}
