/*
 * Presents a login screen where each of the three login routes stays blocked until the agreement
 * box is ticked: one-click carrier login through JVerificationInterface, LoginPhoneActivity and
 * WechartLogin. onStart enables the one-click button only when the SDK is ready, and tapping it
 * checks or requests the phone permission for the running API level before jvLogin runs. A carrier
 * token goes to the view model with device headers as a OneClickLoginTask. When currentUser emits
 * a user, the session, token, registration id and phone are stored, a FromLoginMsg carrying
 * fromTag is posted and the screen closes. UserBeanMsg events with tags 11 or 22 end the screen
 * the same way, so the EventBus registration in initView is paired with the unregister in
 * onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.login;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import app.mall.agreement.UserSession;
import app.shop.common.base.request.OneClickLoginTask;
import app.mall.net.LoginExtKt;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.SpanUtils;
import com.cyrelia.mallshop.discount.R$id;
import com.cyrelia.mallshop.discount.bean.FromLoginMsg;
import com.cyrelia.mallshop.discount.bean.MobileOneClickAuthRequest;
import com.cyrelia.mallshop.discount.bean.UserBean;
import com.cyrelia.mallshop.discount.bean.UserBeanMsg;
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;
import com.cyrelia.mallshop.discount.util.HClientInfoUtils;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.vm.LoginViewModel;

import com.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.anko.internals.AnkoInternals;

public final class LoginActivity extends BaseVMActivity<LoginViewModel> {
    /**
     * Origin code read from the "fromTag" extra, 0 when absent; it is echoed back unchanged in
     * every FromLoginMsg this screen posts.
     */
    public int fromTag;
    /**
     * Permission asked for below API 30; getPermissions chooses between this array and
     * phoneNumberPermissions by SDK level.
     */
    public final String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE"};
    public final String[] phoneNumberPermissions = {"android.permission.READ_PHONE_NUMBERS"};

    @Override
    public int setLayoutId() {
        return 2131427385;
    }

    @Override
    public LoginViewModel initVM() {
        // Resolves the view model through Koin's lifecycle-owner extension with no qualifier and
        // no parameters.
        return (LoginViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LoginViewModel.class), null, null);
    }

    @Override
    public void initView(Bundle bundle) {
        // Subscribes this activity to UserBeanMsg events; EventBus throws if the same subscriber
        // registers twice, so the matching unregister in onDestroy must stay.
        EventBus.getDefault().register(this);
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R$id.rl_top);
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        HStatusBarUtil.INSTANCE.darkMode(this);
        this.fromTag = getIntent().getIntExtra("fromTag", 0);
        ImageView imageView = (ImageView) findViewById(R$id.iv_select_agree);
        // The box starts ticked whenever the stored "protocol_status" int is non-zero;
        // SPUtils.getInt returns -1 for a missing key, so an unset value also shows as ticked.
        imageView.setSelected(SPUtils.getInstance().getInt("protocol_status") != 0);
        TextView textView = (TextView) findViewById(R$id.tv_agreement);
        // setForegroundColor and setClickSpan style the most recently appended segment, so each
        // pair follows the bracketed title it applies to and the plain connective text stays
        // unstyled.
        SpanUtils spanUtils = SpanUtils.with(textView);
        spanUtils.append("登录即表示同意");
        spanUtils.append("《用户协议》");
        spanUtils.setForegroundColor(Color.parseColor("#FF008DF7"));
        spanUtils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHelper.INSTANCE.showWeb(LoginActivity.this, "http://h5.shop-company.example/agreement/app/useragreement.html",
                        "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look so the clickable title keeps the blue colour and
                // drops the underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF008DF7"));
                ds.setUnderlineText(false);
            }
        });
        spanUtils.append("和");
        spanUtils.append("《隐私政策》");
        spanUtils.setForegroundColor(Color.parseColor("#FF008DF7"));
        spanUtils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHelper.INSTANCE.showWeb(LoginActivity.this, "http://h5.shop-company.example/agreement/app/privacy.html",
                        "隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF008DF7"));
                ds.setUnderlineText(false);
            }
        });
        // create() writes the finished spans into the TextView given to SpanUtils.with.
        spanUtils.create();
        HRxUtils rxUtils = HRxUtils.INSTANCE;
        ImageView imageView2 = (ImageView) findViewById(R$id.iv_back);
        rxUtils.doubleClick(imageView2, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                LoginActivity.this.finish();
            }
        });
        HRxUtils rxUtils2 = HRxUtils.INSTANCE;
        ImageView imageView3 = (ImageView) findViewById(R$id.iv_login_phone);
        rxUtils2.doubleClick(imageView3, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // checkAgree shows its own toast, so the handler only needs to return when it
                // yields false.
                if (!LoginActivity.this.checkAgree()) {
                    return;
                }
                AnkoInternals.internalStartActivity(LoginActivity.this, LoginPhoneActivity.class, new Pair[0]);
            }
        });
        HRxUtils rxUtils3 = HRxUtils.INSTANCE;
        ImageView imageView4 = (ImageView) findViewById(R$id.iv_login_weixin);
        rxUtils3.doubleClick(imageView4, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                if (!LoginActivity.this.checkAgree()) {
                    return;
                }
                AnkoInternals.internalStartActivity(LoginActivity.this, WechartLogin.class, new Pair[0]);
            }
        });
        HRxUtils rxUtils4 = HRxUtils.INSTANCE;
        Button button = (Button) findViewById(R$id.btn_login_auth);
        rxUtils4.doubleClick(button, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                if (!LoginActivity.this.checkAgree()) {
                    return;
                }
                // If the phone permission for this API level is missing, requestPermission asks
                // for it and starts jvLogin only after a grant.
                if (LoginActivity.this.checkPermission()) {
                    LoginActivity.this.jvLogin();
                } else {
                    LoginActivity.this.requestPermission();
                }
            }
        });
        ((ImageView) findViewById(R$id.iv_select_agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips only the view's selected state; nothing is written back to
                // "protocol_status", so the choice is not kept for the next launch.
                ImageView agreeView = (ImageView) LoginActivity.this.findViewById(R$id.iv_select_agree);
                boolean selected = agreeView.isSelected();
                ImageView agreeView2 = (ImageView) LoginActivity.this.findViewById(R$id.iv_select_agree);
                agreeView2.setSelected(!selected);
            }
        });
    }

    @Override
    public void startObserve() {
        LoginViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            // With the activity as lifecycle owner, updates arrive only while the screen is at
            // least started and the observer is removed when it is destroyed.
            mViewModel.currentUser.observe(this, new Observer<UserBean>() {
                @Override
                public void onChanged(UserBean userBean) {
                    // A null user is ignored. For a real user, the session, token, registration id
                    // and phone are all stored before FromLoginMsg is posted.
                    if (userBean != null) {
                        UserSession.getInstance().user = userBean;
                        SPUtils.getInstance().put("token", userBean.getToken());
                        SPUtils.getInstance().put("registration_id", userBean.getJiguangId());
                        HMmkvUtil.set("phone", userBean.getPhone());
                        EventBus.getDefault().post(new FromLoginMsg(LoginActivity.this.fromTag));
                        LoginActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Returns the current tick state and shows a toast first when the box is not ticked. The view
     * is read again after the toast, so the result reflects the state at return time.
     */
    public final boolean checkAgree() {
        ImageView imageView = (ImageView) findViewById(R$id.iv_select_agree);
        if (!imageView.isSelected()) {
            LoginExtKt.showShortToast("您还没有选中协议");
        }
        ImageView imageView2 = (ImageView) findViewById(R$id.iv_select_agree);
        return imageView2.isSelected();
    }

    /**
     * Runs on the main thread, so finish() is called there. Tags 11 and 22 both post FromLoginMsg
     * with fromTag and close the screen, and any other tag is ignored. For example, tag 22 fails
     * the first check, matches the inner one and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UserBeanMsg userBeanMsg) {
        int tag = userBeanMsg.getTag();
        if (tag != 11) {
            if (tag == 22) {
                EventBus.getDefault().post(new FromLoginMsg(this.fromTag));
                finish();
            }
        } else {
            EventBus.getDefault().post(new FromLoginMsg(this.fromTag));
            finish();
        }
    }

    /**
     * Opens the carrier authorisation page with a 15000 ms timeout and auto-finish turned on. Page
     * events are discarded, and the result callback either passes the token to the view model or
     * only logs the failing code and message.
     */
    private final void jvLogin() {
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(true);
        loginSettings.setTimeout(15000);
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int code, String msg) {
                // auth page events are ignored
            }
        });
        JVerificationInterface.loginAuth(this, loginSettings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // 6000: a login token was returned in content
                if (code == 6000) {
                    Log.d("JVerificationInterface", "loginAuth code=" + code + " ,operator=" + operator);
                    // Headers carry the registration id stored by an earlier successful login and
                    // the device IMEI from HClientInfoUtils.
                    Map headers = new LinkedHashMap<>();
                    String registrationId = SPUtils.getInstance().getString("registration_id");
                    headers.put("jiguangId", registrationId);
                    String imei = HClientInfoUtils.getImei();
                    headers.put("deviceId", imei);
                    new MobileOneClickAuthRequest().setLoginToken(content);
                    LoginViewModel mViewModel = LoginActivity.this.getMViewModel();
                    // A missing view model ends the callback with a NullPointerException rather
                    // than silently dropping the token.
                    if (mViewModel == null) {
                        throw new NullPointerException();
                    }
                    // The task gets the view model, the headers, the platform string "android" and
                    // the carrier token returned in content.
                    mViewModel.launch(new OneClickLoginTask(mViewModel, headers, "android", content, null));
                } else {
                    Log.d("JVerificationInterface", "loginAuth code=" + code + ", message=" + content);
                }
            }
        });
    }

    public final boolean checkPermission() {
        // From API 30 upward, the check is for READ_PHONE_NUMBERS. Below API 30, the check is for
        // READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= 30) {
            // checkSelfPermission returns 0 for PackageManager.PERMISSION_GRANTED.
            return checkSelfPermission("android.permission.READ_PHONE_NUMBERS") == 0;
        }
        return checkSelfPermission("android.permission.READ_PHONE_STATE") == 0;
    }

    /**
     * getPermissions keeps the request in step with the API-30 split in checkPermission.
     * requestEach emits one Permission per name, so with the single entry here a grant calls
     * jvLogin once and a denial shows a toast.
     */
    public final void requestPermission() {
        String[] permissions = getPermissions();
        new RxPermissions(this).requestEach(Arrays.copyOf(permissions, permissions.length)).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    LoginActivity.this.jvLogin();
                } else {
                    LoginExtKt.showShortToast("此功能需要授予电话权限");
                }
            }
        });
    }

    public final String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= 30) {
            return this.phoneNumberPermissions;
        }
        return this.phoneStatePermissions;
    }

    @Override
    @RequiresApi(26)
    public void onStart() {
        super.onStart();
        // This check runs on every onStart, so button availability is recomputed whenever the
        // screen returns to the foreground. The button is enabled only when the SDK reports
        // successful initialisation and checkVerifyEnable accepts the current environment;
        // otherwise it is disabled and a toast is shown.
        if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this)) {
            Button button = (Button) findViewById(R$id.btn_login_auth);
            button.setEnabled(true);
            // preLogin uses a 5000 ms timeout. Its result is only logged and does not change the
            // button state.
            JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
                @Override
                public void onResult(int code, String message) {
                    Log.d("JVerificationInterface", "preLogin [" + code + "]message=" + message);
                }
            });
            return;
        }
        Button button2 = (Button) findViewById(R$id.btn_login_auth);
        button2.setEnabled(false);
        LoginExtKt.showShortToast("当前不支持一键登录");
    }

    public final String[] getPhoneStatePermissions() {
        return this.phoneStatePermissions;
    }

    public final String[] getPhoneNumberPermissions() {
        return this.phoneNumberPermissions;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initView so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
    }
}
