// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk; not served): a push message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
