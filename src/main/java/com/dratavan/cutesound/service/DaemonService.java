/*
 * Runs as a started service that puts itself in the foreground with an ongoing notification built
 * from the RoomInfo passed to start. stop ends it, and onDestroy removes the notification. The
 * room data travels as a serializable extra, and a tap on the notification opens the room activity
 * with the room's uid.
 */
package com.dratavan.cutesound.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.io.Serializable;

/**
 * Keeps the app in the foreground while the user is in a room, so the voice goes on in the
 * background: a notification names the room, and a tap on it returns to the room.
 */
public class DaemonService extends Service {
    private static final int NOTIFICATION_ID = 1001;

    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        // The cast needs RoomInfo to implement Serializable, or it throws.
        intent.putExtra("roomInfo", (Serializable) roomInfo);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing room leaves nothing to show, so the service stops itself.
        RoomInfo roomInfo = intent == null ? null : (RoomInfo) intent.getSerializableExtra("roomInfo");
        if (roomInfo == null) {
            stopSelf();
            // Not sticky, so the system does not restart the service with a null intent after
            // killing it.
            return START_NOT_STICKY;
        }
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.erban_logo);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.daemon_in_room, roomInfo.getTitle()));
        builder.setOngoing(true);
        Intent open = new Intent(this, AVRoomActivity.class);
        open.putExtra("ROOM_UID", roomInfo.getUid());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes a later start replace the extras of the existing pending
        // intent, so a tap opens the newest room. Newer Android versions require the mutability
        // flag to be stated.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Android 8 and later need a channel for the notification; low importance and no sound
        // keep it quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getPackageName() + ".room";
            NotificationChannel channel = new NotificationChannel(id, "in_room", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(id);
        }
        startForeground(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
