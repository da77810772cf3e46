// Stand-in for JPush (cn.jpush.android, the push SDK; not served): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
}
