/*
 * Collects a phone number and hands it to the SMS step of the sign-in flow. initView reads the
 * wxLoginUuid and fromTag extras from the caller. It enables the get-SMS button only while the
 * field passes the 11-character and LoginExtKt.isPhoneNumber check. On click it forwards the
 * number and both extras to HSMSActivity.
 */
package com.cyrelia.mallshop.discount.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import app.mall.net.LoginExtKt;

/**
 * 输入手机号
 */

public final class HLoginBindPhoneActivity extends HBaseActivity {

    /**
     * Value forwarded to HSMSActivity; stays "" when the launching intent carried none.
     */
    public String wxLoginUuid = "";
    public int fromTag;

    @Override
    public int setLayoutId() {
        return 2131427454;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        wxLoginUuid = getIntent().getStringExtra("wxLoginUuid");
        // getStringExtra yields null when the extra is absent, so this keeps the later putExtra
        // sending a non-null string.
        wxLoginUuid = wxLoginUuid == null ? "" : wxLoginUuid;
        // Defaults to 0 when the caller passed no fromTag.
        fromTag = getIntent().getIntExtra("fromTag",0);
        if (TextUtils.isEmpty(HMmkvUtil.getString("phone"))){
        }
        ((EditText) findViewById(R.id.et_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence newText, int start,
                                      int before, int count) {

                // Runs on every edit, so the button follows the text: typing the 11th accepted
                // digit enables it, deleting one disables it again.
                if (newText != null && newText.length() == 11 && LoginExtKt.isPhoneNumber(newText.toString())) {
                    ((TextView) findViewById(R.id.tv_btn_get_sms)).setEnabled(true);
                } else {
                    ((TextView) findViewById(R.id.tv_btn_get_sms)).setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) findViewById(R.id.tv_btn_get_sms)).setOnClickListener(v->{
            if (((EditText) findViewById(R.id.et_phone)).getText().toString().length() != 11 && !LoginExtKt.isPhoneNumber(((EditText) findViewById(R.id.et_phone)).getText().toString())) {
                LoginExtKt.showShortToast("请输入正确的手机号码");
                return;
            }
            if (((EditText) findViewById(R.id.et_phone)).getText() != null) {
                Intent intent = new Intent(this, HSMSActivity.class);
                intent.putExtra("phone",((EditText) findViewById(R.id.et_phone)).getText().toString());
                intent.putExtra("wxLoginUuid",wxLoginUuid);
                intent.putExtra("fromTag",fromTag);
                startActivity(intent);
                // Closing this screen means backing out of the SMS step does not return here.
                finish();
            }
        });
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(v -> {
            // The back icon only closes this screen; no result is sent to the caller.
            finish();
        });
    }

    @Override
    public void initData() {

    }
}
