/*
 * Confirms a VIP membership purchase, takes payment through WeChat or Alipay, and closes with a
 * success result once the order is reported paid. initData loads the masked phone number, the
 * price list and the pay-method config, and the observers registered in startObserve react to each
 * reply by filling the price, choosing which pay rows show and preselecting one. Pressing confirm
 * asks the view model to create an order. The LiveData reply stores the order number in
 * orderNoRequest and then opens the chosen payment app. A paid result, from the Alipay callback or
 * the WeChat EventBus event, triggers fetchMemberOrderDetail with that number, and a detail with
 * status 1 finishes the screen.
 */
package com.cyrelia.mallshop.discount.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.AliPayResponse;
import com.cyrelia.mallshop.discount.bean.MemberOrderDetailInfo;
import com.cyrelia.mallshop.discount.bean.OrderNoRequest;
import com.cyrelia.mallshop.discount.bean.OrderPayRequest;
import com.cyrelia.mallshop.discount.bean.PayAbortEvent;
import com.cyrelia.mallshop.discount.bean.PayConfigInfo;
import com.cyrelia.mallshop.discount.bean.VipPriceBean;
import com.cyrelia.mallshop.discount.bean.VipPriceBeanItem;
import com.cyrelia.mallshop.discount.bean.WXSuccessPayEvent;
import com.cyrelia.mallshop.discount.bean.WxOrderResponse;
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;
import com.cyrelia.mallshop.discount.util.HNumberFormatUnit;
import com.cyrelia.mallshop.discount.util.HPhoneUnit;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HSpanUnit;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.util.PayTypeInstalledUtils;
import com.cyrelia.mallshop.discount.util.PayVisUtil;
import com.cyrelia.mallshop.discount.view.textview.CommonTearDownView;
import com.cyrelia.mallshop.discount.view.textview.ConventionalTextView;
import com.cyrelia.mallshop.discount.vm.HConfirmOpenVipViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import app.mall.pay.activity.AlipayHelper;
import com.blankj.utilcode.util.ToastUtils;
import app.discount.dialog.RetainVipDialog;
import app.discount.dialog.TbAuthorDialogListener;

public final class HConfirmOpenVipActivity extends HBaseVMActivity<HConfirmOpenVipViewModel> {

    // "0" 未选择, "1" 微信, "2" 支付宝
    public String payType = "0";
    /**
     * Set to true only after sendReq returns without throwing.
     */
    public boolean wxPayFlag;

    /**
     * The same request object is reused for every order attempt. Its productId is only ever set in
     * initVipPrice, after the price list arrives.
     */
    public OrderPayRequest orderPayRequest = new OrderPayRequest();
    /**
     * Holds the order number of the latest created order. Both payment observers write it before
     * opening payment, so the later order-detail query asks about that order.
     */
    public OrderNoRequest orderNoRequest = new OrderNoRequest();
    /**
     * Created lazily by showRetainVipDialog and reused afterwards.
     */
    public RetainVipDialog retainVipDialog;

    /**
     * The first entry of the fetched price list, or null until the price observer gets a non-empty
     * list.
     */
    public VipPriceBeanItem vipPriceBeanItem;
    public String productId;
    /**
     * The latest pay-method config; payConfigInfoType reads this field rather than its observer
     * argument.
     */
    public PayConfigInfo payConfigInfo;

    @Override
    public int setLayoutId() {
        return 2131427442;
    }

    @Override
    public HConfirmOpenVipViewModel initVM() {
        // Resolves the view model through Koin's getViewModel with no qualifier and no parameters.
        return (HConfirmOpenVipViewModel) LifecycleOwnerExtKt.getViewModel(this,
                Reflection.getOrCreateKotlinClass(HConfirmOpenVipViewModel.class), null, null);
    }

    @Override
    public void initData() {
        // Reads the number from HMmkvUtil under the key "phone" and shows it through
        // HPhoneUnit.hidePhone.
        String phone = HMmkvUtil.getString("phone");
        ((TextView) findViewById(R.id.phone_tv)).setText(HPhoneUnit.hidePhone(phone));
        // Neither request returns data here; both answer through the LiveData observed in
        // startObserve.
        getMViewModel().fetchVipPrice();
        getMViewModel().fetchPayConfigList("pay_os_list_app");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy. Without it, onPayCancel and onPaySuccess would
        // receive no payment results.
        EventBus.getDefault().register(this);
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        HStatusBarUtil.INSTANCE.darkMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");

        // selectPayType runs while payType is still "0", so both icons start unselected until the
        // config arrives or the user taps a row.
        countDownTime();
        selectPayType();
        buttonClick();
    }

    private void buttonClick() {

        HRxUtils.INSTANCE.doubleClick((ImageView) findViewById(R.id.iv_back), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // The back arrow never finishes the screen directly; the retain dialog decides.
                showRetainVipDialog();
            }
        });

        ((RelativeLayout) findViewById(R.id.wx_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only records the choice and refreshes both icons. Payment waits for the
                // confirm button.
                payType = "1";
                selectPayType();
            }
        });
        ((RelativeLayout) findViewById(R.id.ali_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "2";
                selectPayType();
            }
        });

        HRxUtils.INSTANCE.doubleClick((ConventionalTextView) findViewById(R.id.confirm_payment_bt), new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // "0" shows a prompt to pick a method and "1" requires WeChat to be installed. Any
                // other value is treated as Alipay and requires Alipay to be installed.
                if (TextUtils.equals("0", payType)) {
                    Toast.makeText(HConfirmOpenVipActivity.this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.equals("1", payType)) {
                        if (PayTypeInstalledUtils.isWeixinAvilible(HConfirmOpenVipActivity.this)) {
                            // Starts order creation; the reply reaches getWxPayResult in
                            // startObserve, which then calls wxPay.
                            getMViewModel().startWxPay(getOrderPayRequest());
                        } else {
                            Toast.makeText(HConfirmOpenVipActivity.this, "未安装微信，请先安装微信！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (PayTypeInstalledUtils.isAliPayInstalled(HConfirmOpenVipActivity.this)) {
                            getMViewModel().startAliPay(getOrderPayRequest());
                        } else {
                            Toast.makeText(HConfirmOpenVipActivity.this, "未安装支付宝，请先安装支付宝！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware back key so the activity stays open behind the
        // retain dialog. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showRetainVipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startObserve() {
        HConfirmOpenVipViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.getVipPrice().observe(this, new Observer<VipPriceBean>() {
                @Override
                public void onChanged(VipPriceBean vipPriceBean) {
                    // A null or empty list leaves the shown price untouched, and only the first
                    // item is ever used.
                    if (vipPriceBean != null && vipPriceBean.size() > 0) {
                        vipPriceBeanItem = vipPriceBean.get(0);
                        initVipPrice();
                    }
                }
            });
            mViewModel.getAliPayResult().observe(this, new Observer<AliPayResponse>() {
                @Override
                public void onChanged(AliPayResponse aliPayResponse) {
                    // A blank form gives Alipay nothing to pay, so no payment starts.
                    if (aliPayResponse != null && !TextUtils.isEmpty(aliPayResponse.getForm())) {
                        // The order number is saved before paying because the success callback
                        // queries the order detail through orderNoRequest.
                        getOrderNoRequest().setOrderNo(aliPayResponse.getOrderNo());
                        aliPay(aliPayResponse.getForm());
                    }
                }
            });
            mViewModel.getWxPayResult().observe(this, new Observer<WxOrderResponse>() {
                @Override
                public void onChanged(WxOrderResponse wxOrderResponse) {
                    if (wxOrderResponse != null) {
                        // As with Alipay, the order number must be stored before WeChat opens so
                        // that onPaySuccess queries the right order.
                        getOrderNoRequest().setOrderNo(wxOrderResponse.getOrderNo());
                        wxPay(HConfirmOpenVipActivity.this, wxOrderResponse);
                    }
                }
            });

            mViewModel.getMemberOrderDetail().observe(this, new Observer<MemberOrderDetailInfo>() {
                @Override
                public void onChanged(MemberOrderDetailInfo memberOrderDetailInfo) {
                    // Only order status 1 closes the screen, and any other status leaves it open.
                    // -1 is Activity.RESULT_OK, handing success back to the caller.
                    if (memberOrderDetailInfo != null && memberOrderDetailInfo.getOrderStatus() == 1) {
                        Intent intent = new Intent();
                        setResult(-1, intent);
                        finish();
                    }
                }
            });
            mViewModel.getPayConfig().observe(this, new Observer<PayConfigInfo>() {
                @Override
                public void onChanged(PayConfigInfo payConfigInfo) {
                    if (payConfigInfo != null) {
                        // The config is stored before the call below because payConfigInfoType
                        // reads the field.
                        setPayConfigInfo(payConfigInfo);
                        payConfigInfoType();
                    }
                }
            });
        }
    }

    /**
     * The icons follow payType: "1" selects WeChat, "2" selects Alipay, and "0" clears both.
     */
    private void selectPayType() {
        ((ImageView) findViewById(R.id.wx_iv)).setSelected(TextUtils.equals("1", payType));
        ((ImageView) findViewById(R.id.ali_iv)).setSelected(TextUtils.equals("2", payType));
    }

    private void wxPay(Activity mContext, WxOrderResponse payInfo) {
        // The same app id string goes to both createWXAPI and registerApp, and registration
        // happens before any request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // This second install check goes through the WeChat SDK itself; if it fails, no request is
        // sent and wxPayFlag is untouched.
        boolean wxAppInstalled = api.isWXAppInstalled();
        Log.e("isWXAppInstalled", "" + String.valueOf(wxAppInstalled));
        if (!wxAppInstalled) {
            Toast.makeText(mContext, "未安装微信，请先安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Every PayReq field, including the sign, is copied unchanged from the server's order
            // response; nothing is computed here.
            PayReq request = new PayReq();
            request.appId = payInfo.getAppid();
            request.partnerId = payInfo.getPartnerid();
            request.prepayId = payInfo.getPrepayid();
            request.nonceStr = payInfo.getNoncestr();
            request.timeStamp = payInfo.getTimestamp();
            request.packageValue = payInfo.getPackage();
            request.sign = payInfo.getPaySign();

            Log.e("WXPayUtil", "正常调起支付");
            // sendReq only hands the request to WeChat. This class learns the outcome only through
            // onPaySuccess and onPayCancel.
            api.sendReq(request);
            wxPayFlag = true;
        } catch (Exception e) {
            Log.e("WXPayUtil", "异常：" + e.getMessage());
        }
    }

    private void aliPay(String orderInfo) {
        // On success a toast is shown and the order detail is queried with the saved order number.
        // The fail and authFail callbacks do nothing here.
        AlipayHelper.getInstance().payByAli(this, orderInfo, new AlipayHelper.PayCallback() {
            @Override
            public void success(String msg) {
                ToastUtils.showShort("支付成功");
                getMViewModel().fetchMemberOrderDetail(getOrderNoRequest());
            }

            @Override
            public void fail(String msg) {
            }

            @Override
            public void authFail() {
            }
        });
    }

    /**
     * Shows the countdown view and starts it at 15 * 60 = 900. When its TimeOutListener fires, the
     * activity finishes and the countdown is stopped.
     */
    private void countDownTime() {
        ((CommonTearDownView) findViewById(R.id.count_down_tv)).setVisibility(View.VISIBLE);
        ((CommonTearDownView) findViewById(R.id.count_down_tv)).setTimeOutListener(new CommonTearDownView.TimeOutListener() {
            @Override
            public void timeOut() {
                finish();
                ((CommonTearDownView) findViewById(R.id.count_down_tv)).stop();
            }
        });
        ((CommonTearDownView) findViewById(R.id.count_down_tv)).start(15 * 60);
    }

    /**
     * When vipPriceBeanItem is null, String.valueOf receives a null reference and passes the text
     * "null" to centToYuan.
     */
    private void initVipPrice() {
        ((TextView) findViewById(R.id.vip_price_tv)).setText(HNumberFormatUnit.centToYuan(String.valueOf(vipPriceBeanItem != null ? vipPriceBeanItem.getAmount() : null)));
        ((TextView) findViewById(R.id.bottom_price_tv)).setText(HSpanUnit.setFloatNumSize(HNumberFormatUnit.centToYuan(String.valueOf(vipPriceBeanItem != null ? vipPriceBeanItem.getAmount() : null)), 21, 13));
        // The item's id is copied as text into orderPayRequest, so a confirm before the price
        // arrives sends a request whose productId this class never set.
        productId = String.valueOf(vipPriceBeanItem != null ? vipPriceBeanItem.getId() : null);
        orderPayRequest.setProductId(productId);
    }

    private void showRetainVipDialog() {
        // The first call creates, shows and wires the dialog, and later calls show the same
        // instance again with the tag "retainVipDialog". Only onCancel acts, by finishing the
        // activity; the other callbacks leave the user here.
        if (retainVipDialog == null) {
            retainVipDialog = RetainVipDialog.Companion.newInstance();
            retainVipDialog.show(getSupportFragmentManager());
            retainVipDialog.setListener(new TbAuthorDialogListener.AuthCallback() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onInputConfirm(String... values) {

                }

                @Override
                public void onLoadImgSuccess() {

                }
            });
        } else {
            retainVipDialog.show(getSupportFragmentManager(), "retainVipDialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPayCancel(PayAbortEvent baseEvent) {
        if (baseEvent != null) {
            // A null event is ignored, and codes other than -2 and -1 show no message.
            if (baseEvent.code == -2) { //支付取消
                ToastUtils.showShort("支付取消");
            } else if (baseEvent.code == -1) {
                ToastUtils.showShort("支付失败");
            }
        }
    }

    // 微信支付成功后查询订单状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPaySuccess(WXSuccessPayEvent baseEvent) {
        // Uses the order number stored when the WeChat order was created; the detail observer then
        // finishes the screen only on status 1.
        getMViewModel().fetchMemberOrderDetail(orderNoRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this unregister the destroyed activity would keep receiving payment events; the
        // countdown view is stopped as well.
        EventBus.getDefault().unregister(this);
        ((CommonTearDownView) findViewById(R.id.count_down_tv)).stop();
    }

    private void payConfigInfoType() {
        if (payConfigInfo != null) {
            String configValue = payConfigInfo.getConfigValue();
            if (PayVisUtil.aliVis(configValue)) {
                ((RelativeLayout) findViewById(R.id.ali_rl)).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout) findViewById(R.id.ali_rl)).setVisibility(View.GONE);
            }
            if (PayVisUtil.wxVis(configValue)) {
                ((RelativeLayout) findViewById(R.id.wx_rl)).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout) findViewById(R.id.wx_rl)).setVisibility(View.GONE);
            }

            // Preference order: WeChat if its row is visible, otherwise Alipay if its row is
            // visible. If neither row is visible, payType keeps its previous value.
            if (((RelativeLayout) findViewById(R.id.wx_rl)).getVisibility() == View.VISIBLE) {
                payType = "1";
                selectPayType();
            }

            if (((RelativeLayout) findViewById(R.id.wx_rl)).getVisibility() != View.VISIBLE
                    && ((RelativeLayout) findViewById(R.id.ali_rl)).getVisibility() == View.VISIBLE) {
                payType = "2";
                selectPayType();
            }

            if (!TextUtils.isEmpty(configValue)) {
                // A case-sensitive match on "2,1" overrides the choice above and preselects
                // Alipay. Example: both rows visible and a config value of "2,1" make payType
                // become "1", then "2", so the Alipay icon ends selected.
                if (StringsKt.contains(configValue, "2,1", false)) {
                    payType = "2";
                    selectPayType();
                }
            }
        }
    }

    /**
     * Plain accessors for the fields above. Replacing orderNoRequest through its setter changes
     * which order onPaySuccess and the Alipay success path query.
     */
    public final OrderNoRequest getOrderNoRequest() {
        return orderNoRequest;
    }

    public final OrderPayRequest getOrderPayRequest() {
        return orderPayRequest;
    }

    public final PayConfigInfo getPayConfigInfo() {
        return payConfigInfo;
    }

    public final String getPayType() {
        return payType;
    }

    public final String getProductId() {
        return productId;
    }

    public final RetainVipDialog getRetainVipDialog() {
        return retainVipDialog;
    }

    public final VipPriceBeanItem getVipPriceBeanItem() {
        return vipPriceBeanItem;
    }

    public final boolean getWxPayFlag() {
        return wxPayFlag;
    }

    public final void setOrderNoRequest(OrderNoRequest orderNoRequest) {
        this.orderNoRequest = orderNoRequest;
    }

    public final void setOrderPayRequest(OrderPayRequest orderPayRequest) {
        this.orderPayRequest = orderPayRequest;
    }

    public final void setPayConfigInfo(PayConfigInfo payConfigInfo) {
        this.payConfigInfo = payConfigInfo;
    }

    public final void setPayType(String payType) {
        this.payType = payType;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setRetainVipDialog(RetainVipDialog retainVipDialog) {
        this.retainVipDialog = retainVipDialog;
    }

    public final void setVipPriceBeanItem(VipPriceBeanItem vipPriceBeanItem) {
        this.vipPriceBeanItem = vipPriceBeanItem;
    }

    public final void setWxPayFlag(boolean wxPayFlag) {
        this.wxPayFlag = wxPayFlag;
    }
}
