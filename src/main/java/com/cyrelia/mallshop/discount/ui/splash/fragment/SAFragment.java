package com.cyrelia.mallshop.discount.ui.splash.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.aa.AP;
import com.cyrelia.mallshop.discount.bean.ABean;
import com.cyrelia.mallshop.discount.ui.splash.SCBack;

import ads.sdk.core.base.main.AdManager;
import ads.sdk.core.base.main.type.splash.SplashA;
import ads.sdk.core.base.main.type.splash.SplashAListener;

public final class SAFragment extends Fragment {
    public boolean canJump;
    public SCBack mListener;

    private final void fetchSplashA() {
        FragmentActivity requireActivity = requireActivity();
        SplashA splash = new SplashA(requireActivity, (FrameLayout) getView().findViewById(R.id.fl_container), new SplashAListener() {

            @Override
            public void onAClose() {
                SAFragment.this.next();
            }

            @Override
            public void onALoad() {
                if (SAFragment.this.getView() == null || ((ImageView) SAFragment.this.getView().findViewById(R.id.iv_hold)) == null) {
                    return;
                }
                ImageView imageView = (ImageView) SAFragment.this.getView().findViewById(R.id.iv_hold);
                imageView.setVisibility(View.INVISIBLE);
                ImageView imageView2 = (ImageView) SAFragment.this.getView().findViewById(R.id.iv_splash_bottom);
                imageView2.setVisibility(View.VISIBLE);
                if (SAFragment.this.mListener != null) {
                    SCBack listener = SAFragment.this.mListener;
                    listener.onLoadSuccess();
                }
            }
        });
        ABean bean = AdManager.getInstance().getAResponse(AP.SPLASH);
        splash.loadA(bean, false);
    }

    public final boolean getCanJump() {
        return this.canJump;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SCBack) {
            this.mListener = (SCBack) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement SplashCallBack");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131427490, viewGroup, false);
        return inflate;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.canJump) {
            next();
        }
        this.canJump = true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        fetchSplashA();
    }

    public final void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    private final void next() {
        if (this.canJump) {
            SCBack listener = this.mListener;
            if (listener != null) {
                listener.goMain();
                return;
            }
            return;
        }
        this.canJump = true;
    }
}
