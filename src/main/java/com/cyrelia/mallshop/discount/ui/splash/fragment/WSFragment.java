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

public final class WSFragment extends Fragment {
    public boolean canJump;
    public SCBack mListener;

    final void next() {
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

    private final void fetchSplashA() {
        FragmentActivity requireActivity = requireActivity();
        SplashA splash = new SplashA(requireActivity, (FrameLayout) getView().findViewById(R.id.fl_container), new SplashAListener() {
            @Override
            public void onALoad() {
                if (WSFragment.this.getView() == null || ((ImageView) WSFragment.this.getView().findViewById(R.id.iv_hold)) == null) {
                    return;
                }
                ImageView imageView = (ImageView) WSFragment.this.getView().findViewById(R.id.iv_hold);
                imageView.setVisibility(View.INVISIBLE);
                ImageView imageView2 = (ImageView) WSFragment.this.getView().findViewById(R.id.iv_close);
                imageView2.setVisibility(View.VISIBLE);
                ImageView imageView3 = (ImageView) WSFragment.this.getView().findViewById(R.id.iv_close);
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        WSFragment.this.next();
                    }
                });
                if (WSFragment.this.mListener != null) {
                    SCBack listener = WSFragment.this.mListener;
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onAClose() {
                WSFragment.this.next();
            }
        });
        ABean bean = AdManager.getInstance().getAResponse(AP.BACK_SPLASH);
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
        ImageView imageView = (ImageView) getView().findViewById(R.id.iv_hold);
        imageView.setVisibility(View.GONE);
        View viewC1 = getView().findViewById(R.id.view_c1);
        viewC1.setVisibility(View.VISIBLE);
        View viewC2 = getView().findViewById(R.id.view_c2);
        viewC2.setVisibility(View.VISIBLE);
        fetchSplashA();
    }

    public final void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }
}
