/*
 * Runs a rewarded video flow for the coin tip dialog of CashFragment, chosen by showType. Type 2
 * first checks the fragment's isLookVideoOver and, when it is true, only shows a toast. Type 4
 * skips that check, and any other type does nothing on confirm. Both types request an XV ad only
 * when XCM.getIsShow() is true, and they share the fragment's isFlag as state: onSuccess sets it,
 * and onClose calls taskFinish(1) only if it was set, then clears it.
 */
package com.cyrelia.mallshop.discount.ui.cash

import com.dorvonix.base.XCM
import com.dorvonix.gd.listener.XCallBack
import com.dorvonix.gd.video.XV
import app.discount.dialog.TbAuthorDialogListener
import com.blankj.utilcode.util.ToastUtils

class CoinTipDialogListener(private val fragment: CashFragment, private val showType: Int) :
    TbAuthorDialogListener.AuthCallback {
    override fun onConfirm() {
        when (showType) {
            2 -> {
                // Any value but true leads to the ad request, including null if the field is
                // nullable.
                if (fragment.isLookVideoOver == true) {
                    ToastUtils.showShort("明天再来哦")
                } else {
                    if (XCM.getIsShow()) {
                        val splashAD = XV(
                            fragment.requireActivity(),
                            XCM.getPositionDetailBean(XCM.decode("FkAr7HtmW+iBD+q0cVx/EQ==")),
                            true, object : XCallBack {
                                override fun onClose() {
                                    // isFlag is reset after every close, so a later ad must report
                                    // success again before taskFinish(1) runs; a close with no
                                    // prior onSuccess grants nothing.
                                    if (fragment.isFlag) {
                                        fragment.taskFinish(1)
                                    }
                                    fragment.isFlag = false
                                }

                                override fun onPlaying() {
                                    super.onPlaying()
                                }

                                override fun onSuccess() {
                                    super.onSuccess()
                                    fragment.isFlag = true
                                }
                            })
                        splashAD.request()
                    }
                }
            }
            4 -> {
                if (XCM.getIsShow()) {
                    val splashAD = XV(
                        fragment.requireActivity(),
                        XCM.getPositionDetailBean(XCM.decode("FkAr7HtmW+iBD+q0cVx/EQ==")),
                        true, object : XCallBack {
                            override fun onClose() {
                                if (fragment.isFlag) {
                                    fragment.taskFinish(1)
                                }
                                fragment.isFlag = false
                            }

                            override fun onPlaying() {
                                super.onPlaying()
                            }

                            override fun onSuccess() {
                                super.onSuccess()
                                fragment.isFlag = true
                            }
                        })
                    splashAD.request()
                }
            }
        }
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onCancel() {
    }

    override fun onLoadImgSuccess() {
    }
}
