/*
 * Prepares notification state in static fields. showNotification builds a RemoteViews from a
 * layout resource and fetches the NotificationManager. It then creates a
 * NotificationCompat.Builder tied to the low-importance "Notifa" channel where channels exist.
 */
package com.cyrelia.mallshop.discount.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.cyrelia.mallshop.discount.R;

public class FrontNotify {
    /**
     * All four fields are static, so each call to showNotification overwrites what the previous
     * call stored.
     */
    public static Notification notification = null;
    public static NotificationCompat.Builder builder = null;
    public static NotificationManager notificationManager = null;
    public static RemoteViews remoteViews;

    public static void showNotification(Application application) {
        remoteViews = new RemoteViews(application.getPackageName(), 2131427593);
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. The channel must be registered before a builder refers
        // to its id, and registering an existing id again does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(application, "Notifa");
        } else {
            // Below API 26, the channel-less constructor is the only option, even though it is
            // deprecated.
            builder = new NotificationCompat.Builder(application);
        }
    }
}
