/*
 * Collects a phone number and forwards it to SMSActivity together with the wxLoginUuid and fromTag
 * extras read at creation. This screen then finishes, so returning from SMSActivity does not land
 * back here. A text watcher enables the SMS button only while the field holds exactly 11
 * characters that isPhoneNumber accepts.
 */
package com.cyrelia.mallshop.discount.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mall.net.LoginExtKt;

import com.cyrelia.mallshop.discount.R$id;
import com.cyrelia.mallshop.discount.ui.base.BaseActivity;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

public final class LoginBindPhoneActivity extends BaseActivity {
    /**
     * Origin code from the "fromTag" extra, 0 when absent, passed on to SMSActivity as is.
     */
    public int fromTag;
    /**
     * Replaced by the "wxLoginUuid" extra in initView, with a missing extra mapped to an empty
     * string so the forwarded value is never null.
     */
    public String wxLoginUuid = "";

    @Override
    public int setLayoutId() {
        return 2131427384;
    }

    @Override
    public void initView(Bundle bundle) {
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R$id.rl_top);
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        String stringExtra = getIntent().getStringExtra("wxLoginUuid");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.wxLoginUuid = stringExtra;
        this.fromTag = getIntent().getIntExtra("fromTag", 0);
        TextUtils.isEmpty(HMmkvUtil.getString("phone"));
        ((EditText) findViewById(R$id.et_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // the SMS button is only enabled for a complete, valid phone number
                if (sequence != null && sequence.length() == 11 && LoginExtKt.isPhoneNumber(sequence.toString())) {
                    // For example, typing the eleventh digit of a number that isPhoneNumber
                    // accepts enables the button, and deleting one digit leaves 10 characters and
                    // disables it again.
                    TextView smsButton = (TextView) LoginBindPhoneActivity.this.findViewById(R$id.tv_btn_get_sms);
                    smsButton.setEnabled(true);
                } else {
                    TextView smsButton = (TextView) LoginBindPhoneActivity.this.findViewById(R$id.tv_btn_get_sms);
                    smsButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }
        });
        ((TextView) findViewById(R$id.tv_btn_get_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText phoneText = (EditText) LoginBindPhoneActivity.this.findViewById(R$id.et_phone);
                // The toast and early return happen only when the text is not 11 characters long
                // and isPhoneNumber also rejects it; an 11-character text goes straight on.
                if (phoneText.getText().toString().length() != 11) {
                    EditText phoneText2 = (EditText) LoginBindPhoneActivity.this.findViewById(R$id.et_phone);
                    if (!LoginExtKt.isPhoneNumber(phoneText2.getText().toString())) {
                        LoginExtKt.showShortToast("请输入正确的手机号码");
                        return;
                    }
                }
                EditText phoneText3 = (EditText) LoginBindPhoneActivity.this.findViewById(R$id.et_phone);
                if (phoneText3.getText() != null) {
                    // The extras sent are phone, wxLoginUuid and fromTag, under the same keys this
                    // screen read its own values from.
                    Intent intent = new Intent(LoginBindPhoneActivity.this, SMSActivity.class);
                    EditText phoneText4 = (EditText) LoginBindPhoneActivity.this.findViewById(R$id.et_phone);
                    intent.putExtra("phone", phoneText4.getText().toString());
                    intent.putExtra("wxLoginUuid", LoginBindPhoneActivity.this.wxLoginUuid);
                    intent.putExtra("fromTag", LoginBindPhoneActivity.this.fromTag);
                    LoginBindPhoneActivity.this.startActivity(intent);
                    LoginBindPhoneActivity.this.finish();
                }
            }
        });
        ((ImageView) findViewById(R$id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginBindPhoneActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
