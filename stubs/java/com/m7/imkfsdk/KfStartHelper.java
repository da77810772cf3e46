// Stand-in for 7moor customer service (com.m7.imkfsdk / com.moor.imkf; not served): opens the chat with an agent.
// The host has no 7moor server, so the chat cannot open; initSdkChat says so in the log.
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

public class KfStartHelper {
    public KfStartHelper(Activity activity) {
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.w("KfStartHelper", "customer-service chat is not available on this host (user " + userId + ")");
    }
}
