// Stand-in for JVerification (cn.jiguang.verifysdk.api, one-click login by the carrier; not served).
// There is no carrier on the host: the phone number of the device is the setting (system property)
// "jverify.phone". With a number, loginAuth answers code 6000 and the token "jverify-<number>", which the
// server stand-in logs that number in with; without one, preLogin answers 7001 and loginAuth 6001.
// Answers arrive on the main thread, as the SDK's do.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class JVerificationInterface {
    public static final String PHONE_PROPERTY = "jverify.phone";
    public static final String TOKEN_PREFIX = "jverify-";

    private static boolean initSuccess;

    private JVerificationInterface() {
    }

    private static String phone() {
        String phone = System.getProperty(PHONE_PROPERTY);
        return TextUtils.isEmpty(phone) ? null : phone.trim();
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void init(Context context) {
        initSuccess = context != null;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The host's network is always there; whether a number can be had is told by preLogin/loginAuth. */
    public static boolean checkVerifyEnable(Context context) {
        return initSuccess && context != null;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        String phone = phone();
        post(() -> {
            if (!initSuccess) {
                listener.onResult(7002, "not initialised");
            } else if (phone == null) {
                listener.onResult(7001, "no phone number (set " + PHONE_PROPERTY + ")");
            } else {
                listener.onResult(7000, "preLogin success");
            }
        });
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String phone = phone();
        post(() -> {
            if (!initSuccess) {
                listener.onResult(2016, "not initialised", "");
            } else if (phone == null) {
                listener.onResult(6001, "fetch loginToken failed: no phone number (set " + PHONE_PROPERTY + ")", "");
            } else {
                listener.onResult(6000, TOKEN_PREFIX + phone, "");
            }
        });
    }

    /** No login page is ever shown on the host, so there is nothing to close. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) {
            post(() -> callback.onResult(0, "no login page"));
        }
    }
}
