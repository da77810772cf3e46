// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk; not served): the result of a command such as registering.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
