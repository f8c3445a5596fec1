/*
 * Static helpers that choose where a push tap leads and post the matching system notification.
 * getPushRedirectIntent maps a push type and login state to an activity intent; HepPushActivity
 * and the five-argument sendAppOpenNotification call it. Each of the three notification builders
 * follows the same steps: build the tap intent, draw a random id, default an empty title to the
 * app name, create the "default" channel on Android O and later, wrap the intent in a
 * PendingIntent and post. They differ only in the target screen and the channel light color.
 */
package com.lanvitia.pop.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.SplashActivity;
import com.lanvitia.pop.WebViewForAUrl;
import com.lanvitia.pop.utils.NativeUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class HepPushUtils {

    /**
     * A logged-out user always gets SplashActivity. For a logged-in user, APP_OPEN_NOTIFICATION
     * yields MainActivity on the NOTIFY tab in a fresh task. Any other type yields SplashActivity
     * when state is NOTIFICATION and null for any other state. Example: type X with state FEED
     * while logged in returns null.
     */
    public static Intent getPushRedirectIntent(Context context, String push_type, String push_id, String redirectUrl, String state) {
        if (NativeUtils.isLogin()) {
            switch (push_type) {
                case "APP_OPEN_NOTIFICATION":
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("TAB_NAME", "NOTIFY");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
            }
            if (state.equals("NOTIFICATION")) {
                return new Intent(context, SplashActivity.class);
            }
        } else {
            return new Intent(context, SplashActivity.class);
        }
        return null;
    }

    /**
     * Builds a notification whose tap opens WebViewForAUrl with the trimmed URL and web title;
     * mUrl and mWebTitle must be non-null, since trim is called on them.
     */
    public static void sendNotification(Context context, String mTitle, String mMessage, String mUrl, String mWebTitle, String mNoti_id) {
        String title = mTitle;
        String message = mMessage;
        String url = mUrl.trim();
        String webTitle = mWebTitle.trim();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context.getApplicationContext(), WebViewForAUrl.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", webTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        SecureRandom random = new SecureRandom();
        // The random value from 0 to 9999 is both the notification id and the PendingIntent
        // request code, so distinct values keep earlier notifications and their extras intact. If
        // two draws match, the later post replaces the earlier one and FLAG_UPDATE_CURRENT
        // overwrites its intent extras.
        int pushId = random.nextInt(10000);
        if (title.equals("")) {
            title = context.getResources().getString(R.string.app_name);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.noti_channel_default);
            // The channel id is "default", and the localized string is only the name users see;
            // creating a channel whose id already exists keeps the user's settings for it.
            NotificationChannel channel = new NotificationChannel("default", channelId, NotificationManager.IMPORTANCE_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            }
            List<NotificationChannel> channels = new ArrayList<>();
            channels.add(channel);
            notificationManager.createNotificationChannels(channels);
        }

        PendingIntent contentIntent;
        // From Android S a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, mNoti_id)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL);

        builder.setSmallIcon(R.mipmap.pop_notify_icon);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        // This replaces the channel id given to the builder constructor, so every notification
        // from these helpers posts to the "default" channel.
        builder.setChannelId("default");
        notificationManager.notify(pushId, builder.build());
    }

    /**
     * Posts a notification whose tap always opens SplashActivity with no extras; notiId only feeds
     * the builder constructor and is then replaced by the "default" channel.
     */
    public static void sendAppOpenNotification(Context context, String title, String message, String notiId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        SecureRandom random = new SecureRandom();
        int pushId = random.nextInt(10000);
        if (title.equals("")) {
            title = context.getResources().getString(R.string.app_name);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.noti_channel_default);
            NotificationChannel channel = new NotificationChannel("default", channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            }
            List<NotificationChannel> channels = new ArrayList<>();
            channels.add(channel);
            notificationManager.createNotificationChannels(channels);
        }

        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notiId)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL);

        builder.setSmallIcon(R.mipmap.pop_notify_icon);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setChannelId("default");
        notificationManager.notify(pushId, builder.build());
    }

    /**
     * Here pushId is the server's push id and push_type picks the tap target through
     * getPushRedirectIntent. The state passed is NOTIFICATION, so the intent is MainActivity for
     * APP_OPEN_NOTIFICATION when logged in and SplashActivity otherwise, and FROM_PUSH is added to
     * it.
     */
    public static void sendAppOpenNotification(Context context, String title, String message, String pushId, String push_type) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = getPushRedirectIntent(context.getApplicationContext(), push_type, pushId, "", "NOTIFICATION");
        if (intent == null) {
            intent = new Intent(context, SplashActivity.class);
        } else {
            intent.putExtra("FROM_PUSH", true);
        }
        // CLEAR_TASK is added on top of any flags getPushRedirectIntent set, such as NEW_TASK for
        // MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        SecureRandom random = new SecureRandom();
        // A separate random id names the notification, because the pushId parameter is a string
        // from the payload.
        int nPushId = random.nextInt(10000);
        if (title.equals("")) {
            title = context.getResources().getString(R.string.app_name);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.noti_channel_default);
            NotificationChannel channel = new NotificationChannel("default", channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            }
            List<NotificationChannel> channels = new ArrayList<>();
            channels.add(channel);
            notificationManager.createNotificationChannels(channels);
        }

        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, nPushId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, nPushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, push_type)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL);

        builder.setSmallIcon(R.mipmap.pop_notify_icon);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setChannelId("default");
        notificationManager.notify(nPushId, builder.build());
    }

}
