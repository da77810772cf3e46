/*
 * Presents the VIP membership benefits page. initView registers the fragment with EventBus, starts
 * a pulsing scale animation on the confirm button, and attaches HRxUtils.doubleClick handlers to
 * four benefit icons and that button. initData asks the view model for prices, and startObserve
 * writes the first price into the confirm label. Every tap passes the same login gate before
 * showing the privilege dialog or calling openVip. openVip either posts FromLoginMsg for VIP users
 * or launches HConfirmOpenVipActivity for a result, and onDestroyView undoes the animation and
 * EventBus registration made in initView.
 */
package com.cyrelia.mallshop.discount.ui.vip;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FromLoginMsg;
import com.cyrelia.mallshop.discount.bean.UserBeanMsg;
import com.cyrelia.mallshop.discount.bean.VipPriceBean;
import com.cyrelia.mallshop.discount.bean.VipPriceBeanItem;
import com.cyrelia.mallshop.discount.ui.base.HBaseVMFragment;
import com.cyrelia.mallshop.discount.util.HLoginUtils;
import com.cyrelia.mallshop.discount.util.HNumberFormatUnit;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.view.textview.ConventionalTextView;
import com.cyrelia.mallshop.discount.vm.HConfirmOpenVipViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Reflection;

import app.discount.dialog.TbAuthorDialogListener;
import app.discount.ui.main.dialog.VipPrivilegeTipDialog;
import app.mall.net.LoginExtKt;

public final class MemberBenefitsFragment extends HBaseVMFragment<HConfirmOpenVipViewModel> {
    public Animation animation;
    /**
     * getCurrent/setCurrent and getCurrentType/setCurrentType read and write this one field, and
     * nothing else in this class reads it.
     */
    public int currentType;
    /**
     * Holds element 0 of the most recent non-empty price list from startObserve; it stays null
     * until prices arrive.
     */
    public VipPriceBeanItem vipPriceBeanItem;
    /**
     * Created on the first showOpenVipTip call and reused for every later call, so its listener is
     * attached only once.
     */
    public VipPrivilegeTipDialog vipPrivilegeTipDialog;

    public final Animation getAnimation() {
        return this.animation;
    }

    public final void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public final VipPrivilegeTipDialog getVipPrivilegeTipDialog() {
        return this.vipPrivilegeTipDialog;
    }

    public final void setVipPrivilegeTipDialog(VipPrivilegeTipDialog vipPrivilegeTipDialog) {
        this.vipPrivilegeTipDialog = vipPrivilegeTipDialog;
    }

    public final VipPriceBeanItem getVipPriceBeanItem() {
        return this.vipPriceBeanItem;
    }

    public final void setVipPriceBeanItem(VipPriceBeanItem vipPriceBeanItem) {
        this.vipPriceBeanItem = vipPriceBeanItem;
    }

    public final int getCurrent() {
        return this.currentType;
    }

    public final void setCurrent(int i) {
        this.currentType = i;
    }

    public final int getCurrentType() {
        return this.currentType;
    }

    public final void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    @Override
    public void initData() {
        // Returns nothing here; the prices come back through getVipPrice, which startObserve
        // observes.
        getMViewModel().fetchVipPrice();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Request code, result code and data are all ignored, so any returning activity, including
        // the request 101 from openVip, posts the same UserBeanMsg.
        super.onActivityResult(i, i2, intent);
        // Kotlin default-argument constructor: only the first value is given
        EventBus.getDefault().post(new UserBeanMsg(1, 0));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the 10000-repeat loop. Unregistering balances the register in initView,
        // because EventBus rejects a second registration of the same subscriber.
        Animation animation2 = this.animation;
        if (animation2 != null) {
            animation2.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private final void buttonAnimation() {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5, so the button shrinks to 90% toward
        // its own centre.
        this.animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f);
        Animation animation2 = this.animation;
        if (animation2 != null) {
            animation2.setDuration(400);
        }
        Animation animation3 = this.animation;
        if (animation3 != null) {
            animation3.setFillAfter(false);
        }
        Animation animation4 = this.animation;
        if (animation4 != null) {
            // Mode 2 is Animation.REVERSE, so each cycle alternates shrinking and growing. At 400
            // ms per run and 10001 runs, the pulse lasts about 4000 seconds.
            animation4.setRepeatMode(2);
        }
        Animation animation5 = this.animation;
        if (animation5 != null) {
            animation5.setRepeatCount(10000);
        }
        ((LinearLayout) getView().findViewById(R.id.confirm_bt)).startAnimation(this.animation);
    }

    @Override
    public void initView() {
        // Registration comes first so the subscriber exists before any tap can post. Both helpers
        // call getView().findViewById, so the view must already exist.
        EventBus.getDefault().register(this);
        buttonAnimation();
        buttonClick();
    }

    private final void buttonClick() {
        HRxUtils hRxUtils = HRxUtils.INSTANCE;
        // The four icons pass types 1 to 4 through showDialog to the dialog's setType.
        ImageView imageView = (ImageView) getView().findViewById(R.id.vip_type_first_iv);
        hRxUtils.doubleClick(imageView, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MemberBenefitsFragment.this.showDialog(1);
            }
        });
        HRxUtils hRxUtils2 = HRxUtils.INSTANCE;
        ImageView imageView2 = (ImageView) getView().findViewById(R.id.vip_type_second_iv);
        hRxUtils2.doubleClick(imageView2, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MemberBenefitsFragment.this.showDialog(2);
            }
        });
        HRxUtils hRxUtils3 = HRxUtils.INSTANCE;
        ImageView imageView3 = (ImageView) getView().findViewById(R.id.vip_type_third_iv);
        hRxUtils3.doubleClick(imageView3, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MemberBenefitsFragment.this.showDialog(3);
            }
        });
        HRxUtils hRxUtils4 = HRxUtils.INSTANCE;
        ImageView imageView4 = (ImageView) getView().findViewById(R.id.vip_type_fourth_iv);
        hRxUtils4.doubleClick(imageView4, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MemberBenefitsFragment.this.showDialog(4);
            }
        });
        HRxUtils hRxUtils5 = HRxUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.confirm_bt);
        hRxUtils5.doubleClick(linearLayout, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MemberBenefitsFragment.this.confirm();
            }
        });
    }

    /**
     * When logged in, openVip runs only if startPreLogin(activity, 1) returns true; otherwise
     * nothing happens. When not logged in, a callback goes to HLoginUtils.setIlogin together with
     * the activity, and its onlogin repeats the same startPreLogin check before openVip.
     */
    private final void confirm() {
        if (LoginExtKt.isLoggedIn()) {
            FragmentActivity requireActivity = requireActivity();
            if (LoginExtKt.startPreLogin(requireActivity, 1)) {
                openVip();
                return;
            }
            return;
        }
        HLoginUtils.setIlogin(new HLoginUtils.ILogin() {
            @Override
            public final void onlogin() {
                FragmentActivity activity = MemberBenefitsFragment.this.requireActivity();
                if (LoginExtKt.startPreLogin(activity, 1)) {
                    MemberBenefitsFragment.this.openVip();
                }
            }
        }, requireActivity());
    }

    /**
     * Uses the same login gate as confirm but ends in showOpenVipTip. tpye is final so the
     * anonymous callback can capture the tapped type.
     */
    private final void showDialog(final int tpye) {
        if (LoginExtKt.isLoggedIn()) {
            FragmentActivity requireActivity = requireActivity();
            if (LoginExtKt.startPreLogin(requireActivity, 1)) {
                showOpenVipTip(tpye);
                return;
            }
            return;
        }
        HLoginUtils.setIlogin(new HLoginUtils.ILogin() {
            @Override
            public final void onlogin() {
                FragmentActivity activity = MemberBenefitsFragment.this.requireActivity();
                if (LoginExtKt.startPreLogin(activity, 1)) {
                    MemberBenefitsFragment.this.showOpenVipTip(tpye);
                }
            }
        }, requireActivity());
    }

    /**
     * The first call builds the dialog, sets its type, shows it with the one-argument show, and
     * then attaches the listener. Later calls update the type and use the tagged two-argument
     * show.
     */
    private final void showOpenVipTip(int tpye) {
        if (getVipPrivilegeTipDialog() == null) {
            setVipPrivilegeTipDialog(VipPrivilegeTipDialog.Companion.newInstance());
            VipPrivilegeTipDialog vipPrivilegeTipDialog2 = getVipPrivilegeTipDialog();
            vipPrivilegeTipDialog2.setType(tpye);
            VipPrivilegeTipDialog vipPrivilegeTipDialog3 = getVipPrivilegeTipDialog();
            FragmentManager childFragmentManager = getChildFragmentManager();
            vipPrivilegeTipDialog3.show(childFragmentManager);
            VipPrivilegeTipDialog vipPrivilegeTipDialog4 = getVipPrivilegeTipDialog();
            // Only onConfirm acts, continuing to openVip; cancel, input and image-load callbacks
            // do nothing.
            vipPrivilegeTipDialog4.setListener(new TbAuthorDialogListener.AuthCallback() {
                @Override
                public void onConfirm() {
                    MemberBenefitsFragment.this.openVip();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onInputConfirm(String... values) {
                }

                @Override
                public void onLoadImgSuccess() {
                }
            });
            return;
        }
        VipPrivilegeTipDialog vipPrivilegeTipDialog5 = getVipPrivilegeTipDialog();
        vipPrivilegeTipDialog5.setType(tpye);
        VipPrivilegeTipDialog vipPrivilegeTipDialog6 = getVipPrivilegeTipDialog();
        vipPrivilegeTipDialog6.show(getChildFragmentManager(), "vipPrivilegeTipDialog");
    }

    @Override
    public void startObserve() {
        HConfirmOpenVipViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.getVipPrice().observe(this, new Observer<VipPriceBean>() {
                @Override
                public final void onChanged(VipPriceBean it) {
                    // A null or empty list leaves the label untouched; when the list has several
                    // items, only the first one is shown.
                    if (it != null && it.size() > 0) {
                        MemberBenefitsFragment.this.setVipPriceBeanItem(it.get(0));
                        TextView textView = (ConventionalTextView) MemberBenefitsFragment.this.getView().findViewById(R.id.confirm_tv);
                        StringBuilder append = new StringBuilder().append("（限时特惠");
                        VipPriceBeanItem vipPriceBeanItem2 = MemberBenefitsFragment.this.getVipPriceBeanItem();
                        // The amount becomes a string for HNumberFormatUnit.centToYuan, wrapped
                        // between the fixed prefix and "）". If get(0) returned a null element,
                        // String.valueOf turns the null Integer into the text "null".
                        StringBuilder append2 = append.append(HNumberFormatUnit.centToYuan(String.valueOf(vipPriceBeanItem2 != null ? Integer.valueOf(vipPriceBeanItem2.getAmount()) : null))).append("）");
                        textView.setText(append2.toString());
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FromLoginMsg fromLoginMsg) {
        fromLoginMsg.getTag();
    }

    /**
     * For a VIP user, FromLoginMsg(2) is posted only after startPreLogin succeeds, and this
     * fragment's own onEvent also receives it while registered. Anyone else is sent to
     * HConfirmOpenVipActivity with request code 101, and its return reaches onActivityResult.
     */
    public final void openVip() {
        if (LoginExtKt.isVip()) {
            FragmentActivity requireActivity = requireActivity();
            if (LoginExtKt.startPreLogin(requireActivity, 1)) {
                EventBus.getDefault().post(new FromLoginMsg(2));
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(requireContext(), HConfirmOpenVipActivity.class);
            startActivityForResult(mIntent, 101);
        }
    }

    @Override
    public HConfirmOpenVipViewModel initVM() {
        // Resolves the view model through Koin's getViewModel with no qualifier and no parameters.
        return (HConfirmOpenVipViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this,
                Reflection.getOrCreateKotlinClass(HConfirmOpenVipViewModel.class), null, null);
    }

    @Override
    public int setLayoutResId() {
        // The layout must contain confirm_bt, confirm_tv and the four vip_type icons, because the
        // code looks them up by id and casts them to LinearLayout, ConventionalTextView and
        // ImageView.
        return R.layout.fragment_member_benefits;
    }
}
