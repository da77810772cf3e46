package com.cyrelia.mallshop.discount.ui.cash

import app.discount.base.core.dialog.CommonDialog

/**
 * Every callback is empty, so no dialog action triggers anything here.
 */
class CopyTipDialogListener() : CommonDialog.AuthCallback {
    override fun onConfirm() {
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onCancel() {
    }

    override fun onLoadImgSuccess() {
    }
}
