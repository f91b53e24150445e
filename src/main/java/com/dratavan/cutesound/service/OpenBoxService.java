/*
 * Runs a repeating box-opening loop: every two seconds it calls BoxModel.openBox for the current
 * box type with a count of 1 and the static autoOpen flag. Each result updates the cached wallet
 * gold and is posted on RxBus for listeners. The first error sends the ACTION_AUTO_OPEN_BOX_FAILED
 * broadcast, shows a toast with the message and ends the loop. stopOpening stops the service, and
 * onDestroy clears running and disposes the loop.
 */
package com.dratavan.cutesound.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class OpenBoxService extends Service {
    /**
     * True from the first onStartCommand until onDestroy. It is static so other code can check it
     * without binding to the service.
     */
    public static boolean running = false;
    /**
     * The flag is read on every tick, so changing it while the loop runs affects the later
     * requests.
     */
    public static boolean autoOpen = false;
    private int boxType;
    private Disposable openDisposable;

    public static void stopOpening(Context context) {
        context.stopService(new Intent(context, OpenBoxService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing "type" extra means box type 1. With a null intent, boxType keeps whatever
            // value it already held.
            boxType = intent.getIntExtra("type", 1);
        }
        running = true;
        // Disposes the earlier loop so a repeated start never leaves two intervals running.
        if (openDisposable != null) {
            openDisposable.dispose();
        }
        // The interval fires at once and then every 2 s. Because flatMap does not wait for earlier
        // requests, replies can overlap if one request takes longer than the period.
        openDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<OpenBoxResult>>) aLong -> BoxModel.get().openBox(boxType, 1, autoOpen).toObservable())
                .doOnError(throwable -> {
                    sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
                    ToastUtils.show(throwable.getMessage());
                })
                .subscribe(openBoxResult -> {
                    PayModel.get().getCurrentWalletInfo().setGoldNum(openBoxResult.getGoldNum());
                    RxBus.get().post(openBoxResult);
                }, throwable -> {
                    // The failure is already reported in doOnError; the loop just ends.
                });
        // From Android O on, the service goes to the foreground with a notification on a silent
        // high-importance channel. The channel id is the package name with "1" appended. Below O
        // it runs as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.erban_logo);
            builder.setContentTitle("砸蛋中");
            builder.setTicker("正在砸蛋");
            String id = this.getPackageName() + 1;
            NotificationChannel mChannel = new NotificationChannel(id, "enter_room", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(null, null);
            NotificationManager notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(id);
            startForeground(1000, builder.build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (openDisposable != null) {
            openDisposable.dispose();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound. It is only started and stopped.
        return null;
    }
}
