// Stand-in for JPush (cn.jpush.android, the push SDK; not served): the result of a tag/alias operation.
package cn.jpush.android.api;

public class JPushMessage {
}
