/*
 * Runs sign-in through WeChat authorization. initView registers with EventBus, builds the
 * agreement text with two links, and starts an auth request only when the agreement box is
 * selected and the client is installed. The auth code arrives as a MessageEvent whose login is
 * "wxlogin", and onEvent passes it to HLoginViewModel.wxLogin. startObserve handles the result: a
 * non-empty token stores the session, broadcasts login messages and closes the screen. A result
 * without a token opens HLoginBindPhoneActivity with the openid.
 */
package com.cyrelia.mallshop.discount.ui.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FromLoginMsg;
import com.cyrelia.mallshop.discount.bean.MessageEvent;
import com.cyrelia.mallshop.discount.bean.UserBean;
import com.cyrelia.mallshop.discount.bean.UserBeanMsg;
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;
import com.cyrelia.mallshop.discount.util.HClientInfoUtils;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.vm.HLoginViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Reflection;

import com.blankj.utilcode.util.SPUtils;
import app.mall.net.LoginExtKt;
import app.mall.agreement.UserSession;
import com.cyrelia.mallshop.discount.ui.ProgressHelper;
import org.jetbrains.anko.internals.AnkoInternals;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

public final class HWechartLogin extends HBaseVMActivity<HLoginViewModel> {

    /**
     * Read from the launching intent and passed on, either in FromLoginMsg after login or to the
     * bind-phone screen.
     */
    public int fromTag;
    /**
     * Created lazily by whichever of weChatAuth or the login click runs first, then reused.
     */
    public IWXAPI api;

    @Override
    public int setLayoutId() {
        return 2131427485;
    }

    /**
     * Creates the API object itself when needed, so it can be called before the click handler has
     * created one.
     */
    private void weChatAuth() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope with a fixed state string on the request.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_clear";
        api.sendReq(req);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Must precede any auth request so onEvent can receive the returned code; onDestroy
        // removes this registration.
        EventBus.getDefault().register(this);
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_title));
        ProgressHelper progressHelper = ProgressHelper.create(this);
        progressHelper.setCancelable(true);
        progressHelper.show();
        fromTag = getIntent().getIntExtra("fromTag", 0);
        ((ImageView) findViewById(R.id.iv_select_agree)).setSelected(true);

        SpannableString spannableString = new SpannableString("登录即表示同意《用户协议》和《隐私条款》");
        ClickableSpan cUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebHelper.INSTANCE.showWeb(HWechartLogin.this,"http://h5.app.example/agreement/privacy.html","隐私协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super sets only the accent color and skips the
                // default underline.
                ds.setColor(getResources().getColor(R.color.colorAccent));
            }
        };
        // In the 20-character text, offsets 14 to 20 cover 《隐私条款》, so this span opens the privacy
        // page.
        spannableString.setSpan(cUserAgreement, 14, spannableString.length(), 21);
        ClickableSpan cPrivate = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                    WebHelper.INSTANCE.showWeb(HWechartLogin.this,"http://h5.app.example/agreement/useragreement.html","用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorAccent));
            }
        };
        // Offsets 7 to 13 (end exclusive) cover 《用户协议》, the part that opens the user-agreement
        // page.
        spannableString.setSpan(cPrivate, 7, 13, 21);
        ((TextView) findViewById(R.id.tv_agreement)).setText(spannableString);
        ((TextView) findViewById(R.id.tv_agreement)).setMovementMethod(LinkMovementMethod.getInstance());

        HRxUtils.INSTANCE.doubleClick((ImageView) findViewById(R.id.iv_back), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                finish();
            }
        });
        HRxUtils.INSTANCE.doubleClick((RelativeLayout) findViewById(R.id.rl_wxlogin), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // Login needs the agreement box selected, then an installed WeChat client, before
                // any auth request goes out.
                if (((ImageView) findViewById(R.id.iv_select_agree)).isSelected()) {
                    if (api == null) {
                        api = WXAPIFactory.createWXAPI(HWechartLogin.this, "YOUR_WECHAT_APP_ID", true);
                    }
                    if (!api.isWXAppInstalled()) {
                        LoginExtKt.showShortToast("请安装微信客户端");
                    } else {
                        weChatAuth();
                    }
                } else {
                    LoginExtKt.showShortToast("登录需要同意用户协议");
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_select_agree)).setOnClickListener(v -> {
            // Flips the selected state that the login click checks.
            boolean selected = ((ImageView) findViewById(R.id.iv_select_agree)).isSelected();
            ((ImageView) findViewById(R.id.iv_select_agree)).setSelected(!selected);
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull MessageEvent s) {
        String login = s.getLogin();
        if (login != null) {
            switch (login) {
                case "wxlogin": {
                    Map map = new LinkedHashMap<String, Object>();
                    // Request parameters: a fixed appSource and the device id from
                    // HClientInfoUtils.getImei.
                    String appSource = "hzx";
                    map.put("appSource", appSource);
                    String deviceId = HClientInfoUtils.getImei();
                    map.put("deviceId", deviceId);
                    HLoginViewModel mViewModel = getMViewModel();
                    String code = s.getCode();
                    // The outcome arrives through getLoginResult, observed in startObserve, not as
                    // a return value.
                    mViewModel.wxLogin(map, code);
                }
            }
        }
    }

    @Override
    public void startObserve() {
        HLoginViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            // Observing with this activity as owner stops delivery once the screen is destroyed.
            mViewModel.getLoginResult().observe(this, new Observer<UserBean>() {
                @Override
                public final void onChanged(UserBean it) {
                    if (it != null) {
                        CharSequence token = it.getToken();
                        // Only a non-empty token counts as a completed login; anything else falls
                        // through to the bind-phone branch.
                        if (token != null && token.length() != 0) {
                            UserSession.getInstance().user = it;
                            SPUtils.getInstance().put("token", it.getToken());
                            SPUtils.getInstance().put("registration_id", it.getJiguangId());
                            // Saves the phone under the same MMKV key that HLoginBindPhoneActivity
                            // reads in its initView.
                            HMmkvUtil.set("phone", it.getPhone());
                            // Closes the JVerification login-authorization page if it is showing;
                            // the callback result is ignored.
                            JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                                @Override
                                public final void onResult(int code, String content) {

                                }
                            });
                            EventBus.getDefault().post(new UserBeanMsg(22, 0));
                            // Lets subscribers learn which entry point started the login through
                            // fromTag.
                            EventBus.getDefault().post(new FromLoginMsg(fromTag));
                            finish();
                            // Return keeps the bind-phone navigation below from also running.
                            return;
                        }
                    }
                    // A null result changes nothing and leaves this screen open.
                    if (it == null) {
                        return;
                    }
                    // no token yet: the phone number has to be bound first
                    AnkoInternals.internalStartActivity(HWechartLogin.this,HLoginBindPhoneActivity.class,
                            new Pair[]{new Pair("wxLoginUuid",it.getWxOpenid()),new Pair("fromTag",fromTag)});
                    // Closing here means backing out of the bind-phone screen skips this one.
                    finish();
                }
            });
        }
    }

    @NotNull
    @Override
    public HLoginViewModel initVM() {
        // Obtains the view model through Koin for this owner, with no qualifier and no parameters.
        return (HLoginViewModel) LifecycleOwnerExtKt.getViewModel(this,Reflection.getOrCreateKotlinClass(HLoginViewModel.class),null,null);
    }
}
