/*
 * Runs Alipay SDK payments on a background thread and delivers the result back to a thread with a
 * Looper. pay() stores the activity in a shared field and sends the result map as a what=1 message
 * to the handler, which toasts the outcome and, on status "9000", opens HShopOrderActivity and
 * finishes that stored activity. payByAli instead posts to the main looper and reports to a
 * PayCallback. The handler also turns what=2 messages into authorization toasts, and one shared
 * instance comes from getInstance.
 */
package app.mall.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyrelia.mallshop.discount.ui.shop.HShopOrderActivity;

import java.util.Map;

import com.blankj.utilcode.util.ToastUtils;

public class AlipayHelper {


    public Activity activity;
    /**
     * 用于支付的 Handler
     */
    public Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付结果
                case 1: {
                    // Case 1 is the message pay() sends, carrying the payV2 result map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功");
                        // The activity stored by the most recent pay() call starts
                        // HShopOrderActivity and then finishes itself.
                        Intent intent = new Intent(getActivity(AlipayHelper.this),HShopOrderActivity.class);
                        getActivity(AlipayHelper.this).startActivity(intent);
                        getActivity(AlipayHelper.this).finish();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                // 授权结果
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShort("授权成功" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShort("授权失败" + authResult);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(Activity activity, String orderInfo) {
        // The handler reads this field only when the result arrives, so it acts on the activity
        // from the most recent pay() call.
        this.activity = activity;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 runs on this worker thread and returns the result map once the SDK's
                // payment flow ends.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static AlipayHelper instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AlipayHelper getInstance() {
        if (instance == null) {
            instance = new AlipayHelper();
        }
        return instance;
    }

    /**
     * Pays like pay() but hands the outcome to the callback on the main thread: status "9000" is
     * success, anything else fails with the SDK's memo.
     */
    public void payByAli(Activity activity, String orderInfo, PayCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // called payByAli.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(new PayTask(activity).payV2(orderInfo, true));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            callback.success(payResult.getMemo());
                        } else {
                            callback.fail(payResult.getMemo());
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayCallback {
        void success(String msg);

        void fail(String msg);

        void authFail();
    }

    /**
     * The handler uses getActivity on its own outer instance to reach the stored activity.
     */
    public static Handler getHandler(AlipayHelper helper) {
        return helper.handler;
    }

    public static Activity getActivity(AlipayHelper helper) {
        return helper.activity;
    }
}
