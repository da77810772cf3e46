package app.discount.dialog;

/**
 * Holder of the callback that every dialog of this package reports to.
 */
public interface TbAuthorDialogListener {

    /**
     * onConfirm: the main button; onCancel: the cancel button, back key or a tap outside;
     * onLoadImgSuccess: the dialog's image has loaded; onInputConfirm: a secondary choice, with
     * its values.
     */
    interface AuthCallback {
        void onConfirm();

        void onCancel();

        void onLoadImgSuccess();

        void onInputConfirm(String... values);
    }
}
