package com.cyrelia.mallshop.discount.ui.splash;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SpanUtils;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.util.ActivityUtil;

public final class WDActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();
    public int value;

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, int value) {
            if (ActivityUtil.getInstance().getActivity(WDActivity.class) != null) {
                return;
            }
            Intent intent = new Intent(context, WDActivity.class);
            intent.putExtra("value", value);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent activity = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                activity.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    private final void initView() {
        switch (this.value) {
            case 1:
                ImageView imageView = (ImageView) findViewById(R.id.iv_type_dialog);
                imageView.setImageResource(2131558647);
                TextView textView = (TextView) findViewById(R.id.tv_type_hint);
                SpanUtils spanUtils = SpanUtils.with(textView);
                spanUtils.append("系统存在");
                spanUtils.setForegroundColor(getResources().getColor(2131034177));
                spanUtils.append("大量垃圾");
                spanUtils.setForegroundColor(Color.parseColor("#F54952"));
                spanUtils.create();
                TextView textView2 = (TextView) findViewById(R.id.tv_submit_te);
                textView2.setText("立即清理");
                break;
            case 2:
                ImageView imageView2 = (ImageView) findViewById(R.id.iv_type_dialog);
                imageView2.setImageResource(2131558650);
                TextView textView3 = (TextView) findViewById(R.id.tv_type_hint);
                SpanUtils spanUtils2 = SpanUtils.with(textView3);
                spanUtils2.append("当前网络");
                spanUtils2.setForegroundColor(getResources().getColor(2131034177));
                spanUtils2.append("质量不佳");
                spanUtils2.setForegroundColor(Color.parseColor("#F54952"));
                spanUtils2.create();
                TextView textView4 = (TextView) findViewById(R.id.tv_submit_te);
                textView4.setText("立即加速");
                break;
            case 3:
                ImageView imageView3 = (ImageView) findViewById(R.id.iv_type_dialog);
                imageView3.setImageResource(2131558649);
                TextView textView5 = (TextView) findViewById(R.id.tv_type_hint);
                SpanUtils spanUtils3 = SpanUtils.with(textView5);
                spanUtils3.append("警告！后台");
                spanUtils3.setForegroundColor(getResources().getColor(2131034177));
                spanUtils3.append("耗电严重");
                spanUtils3.setForegroundColor(Color.parseColor("#F54952"));
                spanUtils3.create();
                TextView textView6 = (TextView) findViewById(R.id.tv_submit_te);
                textView6.setText("一键优化");
                break;
            case 4:
            case 7:
                ImageView imageView4 = (ImageView) findViewById(R.id.iv_type_dialog);
                imageView4.setImageResource(2131558646);
                TextView textView7 = (TextView) findViewById(R.id.tv_type_hint);
                SpanUtils spanUtils4 = SpanUtils.with(textView7);
                spanUtils4.append("个人隐私");
                spanUtils4.setForegroundColor(getResources().getColor(2131034177));
                spanUtils4.append("安全保护");
                spanUtils4.setForegroundColor(Color.parseColor("#F54952"));
                spanUtils4.create();
                TextView textView8 = (TextView) findViewById(R.id.tv_submit_te);
                textView8.setText("立即开启");
                break;
            case 5:
                ImageView imageView5 = (ImageView) findViewById(R.id.iv_type_dialog);
                imageView5.setImageResource(2131558645);
                TextView textView9 = (TextView) findViewById(R.id.tv_type_hint);
                SpanUtils spanUtils5 = SpanUtils.with(textView9);
                spanUtils5.append("提醒！手机");
                spanUtils5.setForegroundColor(getResources().getColor(2131034177));
                spanUtils5.append("空间不足");
                spanUtils5.setForegroundColor(Color.parseColor("#F54952"));
                spanUtils5.create();
                TextView textView10 = (TextView) findViewById(R.id.tv_submit_te);
                textView10.setText("立即清理");
                break;
            case 6:
                ImageView imageView6 = (ImageView) findViewById(R.id.iv_type_dialog);
                imageView6.setImageResource(2131558648);
                TextView textView11 = (TextView) findViewById(R.id.tv_type_hint);
                SpanUtils spanUtils6 = SpanUtils.with(textView11);
                spanUtils6.append("手机系统");
                spanUtils6.setForegroundColor(getResources().getColor(2131034177));
                spanUtils6.append("出现卡顿");
                spanUtils6.setForegroundColor(Color.parseColor("#F54952"));
                spanUtils6.create();
                TextView textView12 = (TextView) findViewById(R.id.tv_submit_te);
                textView12.setText("立即加速");
                break;
        }
        ImageView imageView7 = (ImageView) findViewById(R.id.iv_push_cancle);
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WDActivity.this.finish();
            }
        });
        TextView textView13 = (TextView) findViewById(R.id.tv_submit_te);
        textView13.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(WDActivity.this, SplashActivity.class);
                if (WDActivity.this.value == 4 || WDActivity.this.value == 7) {
                    intent.putExtra("intent", "antivirus");
                } else if (WDActivity.this.value == 1 || WDActivity.this.value == 5) {
                    intent.putExtra("intent", "desspscan");
                } else if (WDActivity.this.value == 2 || WDActivity.this.value == 6) {
                    intent.putExtra("intent", "speed");
                } else if (WDActivity.this.value == 3) {
                    intent.putExtra("intent", "charge");
                }
                WDActivity.this.startActivity(intent);
                WDActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427372);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        this.value = getIntent().getIntExtra("value", 0);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is swallowed so the dialog can only be left through its buttons
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.value = intent.getIntExtra("value", 0);
        initView();
    }
}
