/*
 * Posts local alert notifications. notifyMsg builds one with createNotification, raises the
 * launcher badge to the application's incremented message count, then shows it under a fixed id.
 * createNotification first ensures the channel exists, falls back to an intent that opens
 * MainActivity in a new task, and wraps the intent in a PendingIntent. Because the id never
 * changes, each new alert replaces the previous one on screen, while the badge count keeps
 * growing.
 */
package cn.soldaro.minshcampus.common.module;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.soldaro.minshcampus.MainActivity;
import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Description: 本地通知
 * </p>
 */
public class SoldaroNotification {
    private static final String CHANNEL_ID = "SOLDARO_CAMPUS_NOTIFICATION";
    private static final String CHANNEL_NAME = "SOLDARO_ALERT_NOTIFICATION ";
    /**
     * Shared by every alert; notify with an id already showing replaces that notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 30002;
    private static final int IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
    private static final String CHANNEL_DESCRIPTION = "about campus security alert";
    public static void notifyMsg(String title, String content, Intent intent){
        NotificationManagerCompat notificationManagerCompat
                = NotificationManagerCompat.from(SoldaroApplication.getmInstance());
        Notification notification = createNotification(title, content, intent);
        //更新消息数量
        ShortcutBadger.applyCount(SoldaroApplication.getmInstance(), SoldaroApplication.getmInstance().addMessageCount());
        notificationManagerCompat.notify(NOTIFICATION_ID, notification);
    }
    public static Notification createNotification(String title, String content, Intent intent) {
        createNotificationChannel();
        if(intent==null){
            intent = new Intent(SoldaroApplication.getmInstance(), MainActivity.class);
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes calls whose intents differ only in extras
        // reuse one PendingIntent, overwriting its extras with the newest ones.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(SoldaroApplication.getmInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each setDefaults call replaces the previous value, so only DEFAULT_ALL (sound, vibration
        // and lights) takes effect. setAutoCancel removes the notification when tapped. Before
        // Android 8.0 the priority set here governs importance; from 8.0 the channel's importance
        // does.
        return new NotificationCompat.Builder(SoldaroApplication.getmInstance(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.campus_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
    }
    public static void createNotificationChannel() {
        // Channels exist only from API 26. Creating one again with the same id leaves its
        // user-visible settings unchanged, so calling this before every notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE);
            channel.setDescription(CHANNEL_DESCRIPTION);
            NotificationManager notificationManager = SoldaroApplication.getmInstance().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

}
