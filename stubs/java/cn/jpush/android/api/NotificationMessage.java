// Stand-in for JPush (cn.jpush.android, the push SDK; not served): a notification message; notificationExtras is JSON text.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationExtras;
}
