/*
 * Login screen that offers one-click carrier login through JVerification, plus links to the
 * phone-number and WeChat login screens, all gated on an agreement checkbox. initView builds the
 * clickable agreement text and wires the buttons. The one-click button checks the phone
 * permission, requesting it through RxPermissions when it is missing, before jvLogin opens the
 * auth page. The auth token goes to HLoginViewModel.oneClickLogin, and startObserve handles the
 * result: it stores the session, token, registration id and phone, posts FromLoginMsg and
 * finishes. A UserBeanMsg with tag 11 or 22 received over EventBus also posts FromLoginMsg and
 * finishes the screen.
 */
package com.cyrelia.mallshop.discount.ui.login;

import android.Manifest;
import android.content.pm.PackageManager;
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

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.SpanUtils;
import com.dorvonix.base.XCM;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FromLoginMsg;
import com.cyrelia.mallshop.discount.bean.MobileOneClickAuthRequest;
import com.cyrelia.mallshop.discount.bean.UserBean;
import com.cyrelia.mallshop.discount.bean.UserBeanMsg;
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;
import com.cyrelia.mallshop.discount.util.HClientInfoUtils;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.vm.HLoginViewModel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Reflection;

import com.blankj.utilcode.util.SPUtils;
import app.mall.net.LoginExtKt;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;
import app.mall.agreement.UserSession;

import org.jetbrains.anko.internals.AnkoInternals;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

import io.reactivex.functions.Consumer;

public final class HLoginActivity extends HBaseVMActivity<HLoginViewModel> {

    /**
     * Holds the "fromTag" intent extra, or 0 when the extra is absent, and is passed back
     * unchanged in every FromLoginMsg this screen posts.
     */
    public int fromTag;

    @Override
    public int setLayoutId() {
        return R.layout.hactivity_login;
    }

    @Override
    public void initData() {
    }

    /**
     * These are one-entry permission arrays, and getPermissions picks one of them by API level.
     */
    public final String[] phoneStatePermissions = {
            Manifest.permission.READ_PHONE_STATE};

    public final String[] phoneNumberPermissions = {
            Manifest.permission.READ_PHONE_NUMBERS};

    public final String[] getPhoneStatePermissions() {
        return phoneStatePermissions;
    }

    public final String[] getPhoneNumberPermissions() {
        return phoneNumberPermissions;
    }

    /**
     * Below M, permissions are granted at install, so this returns true. From API 30 up, it
     * checks READ_PHONE_NUMBERS. From M up to API 29, it checks READ_PHONE_STATE.
     */
    public final boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final String[] getPermissions() {
        // This choice must match checkPermission: READ_PHONE_NUMBERS from API 30 (R), otherwise
        // READ_PHONE_STATE. Below M this is never reached, because checkPermission returns true
        // there and requestPermission is not called.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? this.phoneNumberPermissions : this.phoneStatePermissions;
    }

    @Override
    public void initView(Bundle bundle) {
        // The activity is registered here and unregistered in onDestroy. Without this registration
        // the onEvent subscriber would never receive a UserBeanMsg.
        EventBus.getDefault().register(this);
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        HStatusBarUtil.INSTANCE.darkMode(this);
        fromTag = getIntent().getIntExtra("fromTag", 0);
        ((ImageView) findViewById(R.id.iv_select_agree)).setSelected(XCM.INSTANCE.isProtocoStatus());
        //登录即表示同意《用户协议》和《隐私政策》
        SpanUtils spanUtils = SpanUtils.with((TextView) findViewById(R.id.tv_agreement));

        // The text is built in order: each append starts a new segment, and the setForegroundColor
        // and setClickSpan calls after it style only that latest segment.
        spanUtils.append("登录即表示同意");//第一段文字

        spanUtils.append("《用户协议》");
        spanUtils.setForegroundColor(Color.parseColor("#FF008DF7"));
        // updateDrawState is overridden because ClickableSpan's default drawing would otherwise
        // apply the theme's link color and an underline over the foreground color set above.
        spanUtils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHelper.INSTANCE.showWeb(HLoginActivity.this, "http://h5.shopapp.example/agreement/app/useragreement.html", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF008DF7"));//设置颜色
                ds.setUnderlineText(false);//不显示下划线
            }
        });
        spanUtils.append("和");
        spanUtils.append("《隐私政策》");
        spanUtils.setForegroundColor(Color.parseColor("#FF008DF7"));
        spanUtils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHelper.INSTANCE.showWeb(HLoginActivity.this, "http://h5.shopapp.example/agreement/app/privacy.html", "隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF008DF7"));//设置颜色
                ds.setUnderlineText(false);//不显示下划线
            }
        });
        // create() applies the built segments to tv_agreement; none of the styling or click spans
        // appear until it runs.
        spanUtils.create();
        // Back only finishes this screen and posts no FromLoginMsg.
        HRxUtils.INSTANCE.doubleClick((ImageView) findViewById(R.id.iv_back), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                finish();
            }
        });

        HRxUtils.INSTANCE.doubleClick((ImageView) findViewById(R.id.iv_login_phone), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // checkAgree shows a toast and stops the navigation while the agreement box is
                // unchecked.
                if (!checkAgree()) {
                    return;
                }
                AnkoInternals.internalStartActivity(HLoginActivity.this, HLoginPhoneActivity.class, new Pair[0]);
            }
        });
        HRxUtils.INSTANCE.doubleClick((ImageView) findViewById(R.id.iv_login_weixin), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                if (!checkAgree()) {
                    return;
                }
                AnkoInternals.internalStartActivity(HLoginActivity.this, HWechartLogin.class, new Pair[0]);
            }
        });
        HRxUtils.INSTANCE.doubleClick((Button) findViewById(R.id.btn_login_auth), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                if (!checkAgree()) {
                    return;
                }
                // With the permission, jvLogin runs at once. Without it, requestPermission asks
                // first and calls jvLogin only if the permission is granted.
                if (checkPermission()) {
                    jvLogin();
                } else {
                    requestPermission();
                }
            }
        });

        // Tapping the image toggles its selected state, which is the agreement flag that
        // checkAgree reads. Its initial state comes from XCM.isProtocoStatus in the lines above.
        findViewById(R.id.iv_select_agree).setOnClickListener(v -> findViewById(R.id.iv_select_agree).setSelected(!findViewById(R.id.iv_select_agree).isSelected()));
    }

    /**
     * requestEach emits one Permission per requested name. The array holds a single entry, so each
     * request leads to at most one jvLogin call.
     */
    public final void requestPermission() {
        String[] permissions = getPermissions();
        (new RxPermissions(this)).requestEach(Arrays.copyOf(permissions, permissions.length))
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public final void accept(Permission state) {
                        if (state.granted) {
                            jvLogin();
                        } else {
                            // On denial the flow stops at this toast and the auth page is not
                            // opened.
                            LoginExtKt.showShortToast("此功能需要授予电话权限");
                        }
                    }
                });
    }

    /**
     * Reads the selected state of iv_select_agree, shows a toast when it is false, and returns
     * that same state.
     */
    public final boolean checkAgree() {
        if (!findViewById(R.id.iv_select_agree).isSelected()) {
            LoginExtKt.showShortToast("您还没有选中协议");
        }
        return findViewById(R.id.iv_select_agree).isSelected();
    }

    /**
     * Configures and opens the JVerification auth page. autoFinish lets the SDK close the page
     * itself, and the timeout is 15 * 1000 = 15000 ms.
     */
    private void jvLogin() {
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(true);
        loginSettings.setTimeout(15 * 1000);
        // Auth page events are received but ignored.
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {

            @Override
            public void onEvent(int i, String s) {

            }
        });
        JVerificationInterface.loginAuth(this, loginSettings, new VerifyListener() {
            @Override
            public final void onResult(int code, String content, String operator) {
                // Only code 6000 continues to server login. Any other code is just logged and the
                // user stays on this screen.
                if (code != 6000) {
                    Log.d("JVerificationInterface", "loginAuth code=" + code + ", message=" + content);
                } else {
                    Log.d("JVerificationInterface", "loginAuth code=" + code + " ,operator=" + operator);
                    // params carries the stored registration_id as jiguangId and the device IMEI
                    // as deviceId.
                    Map<String, Object> params = new LinkedHashMap<>();
                    String jiguangId = SPUtils.getInstance().getString("registration_id");
                    params.put("jiguangId", jiguangId);
                    String deviceId = HClientInfoUtils.getImei();
                    params.put("deviceId", deviceId);
                    MobileOneClickAuthRequest body = new MobileOneClickAuthRequest();
                    body.setLoginToken(content);
                    // On success, content holds the login token, which is sent with params and the
                    // platform string "android". The response arrives through getLoginResult,
                    // which startObserve observes.
                    getMViewModel().oneClickLogin(params, "android", content);
                }
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onStart() {
        super.onStart();
        // This runs on every start, so the button's enabled state follows the SDK's current init
        // and availability. When available, preLogin starts with a 5000 ms timeout and its result
        // is only logged.
        if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this)) {
            ((Button) findViewById(R.id.btn_login_auth)).setEnabled(true);
            JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
                @Override
                public final void onResult(int code, String content) {
                    Log.d("JVerificationInterface", "preLogin [" + code + "]message=" + content);
                }
            });
        } else {
            ((Button) findViewById(R.id.btn_login_auth)).setEnabled(false);
            // Otherwise the one-click button stays disabled and a toast says one-click login is
            // not supported.
            LoginExtKt.showShortToast("当前不支持一键登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UserBeanMsg userBeanMsg) {
        // Tags 11 and 22 close the screen the same way a successful one-click login does; other
        // tags are ignored.
        switch (userBeanMsg.getTag()) {
            case 11:
            case 22:
                EventBus.getDefault().post(new FromLoginMsg(fromTag));
                finish();
                break;
        }
    }

    @Override
    public HLoginViewModel initVM() {
        // Obtains HLoginViewModel through Koin's getViewModel for this activity, with no qualifier
        // and no parameters.
        return (HLoginViewModel) LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(HLoginViewModel.class), null, null);
    }


    @Override
    public void startObserve() {
        HLoginViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.getLoginResult().observe(this, new Observer<UserBean>() {
                @Override
                public final void onChanged(UserBean item) {
                    // A null UserBean is ignored. A non-null one becomes the session user, and its
                    // token, jiguangId and phone are saved before FromLoginMsg is posted and the
                    // screen closes.
                    if (item != null) {
                        UserSession.getInstance().user = item;
                        SPUtils.getInstance().put("token", item.getToken());
                        // This overwrites registration_id, the key that jvLogin reads as jiguangId
                        // on the next one-click login.
                        SPUtils.getInstance().put("registration_id", item.getJiguangId());
                        HMmkvUtil.set("phone", item.getPhone());
                        EventBus.getDefault().post(new FromLoginMsg(fromTag));
                        finish();
                    }
                }
            });
        }
    }

}
