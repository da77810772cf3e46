package com.cyrelia.mallshop.discount.ui.splash;

public interface SCBack {

    public static final class DefaultImpls {
        public static void onLoadFail(SCBack back) {
        }

        public static void onLoadSuccess(SCBack back) {
        }
    }

    void goMain();

    void onLoadFail();

    void onLoadSuccess();
}
