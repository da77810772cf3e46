/*
 * Callback for the copy tip dialog that ignores every event: confirm, input, cancel and image load
 * all do nothing.
 */
package com.cyrelia.mallshop.discount.ui.cash

import app.discount.dialog.TbAuthorDialogListener

class CopyTipDialogListener() : TbAuthorDialogListener.AuthCallback {
    override fun onConfirm() {
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onCancel() {
    }

    override fun onLoadImgSuccess() {
    }
}
