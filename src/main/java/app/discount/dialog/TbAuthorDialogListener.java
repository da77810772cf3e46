package app.discount.dialog;

/**
 * Holder of the callback that every dialog of this package reports to.
 */
public interface TbAuthorDialogListener {

    /**
     * onConfirm: the main button; onCancel: the cancel button, back key or a tap outside;
     * onLoadImgSuccess: the dialog's image has loaded; onInputConfirm: a secondary choice, with
     * its values. Only onConfirm must be given, so Kotlin callers pass it as a lambda.
     */
    interface AuthCallback {
        void onConfirm();

        default void onCancel() {
        }

        default void onLoadImgSuccess() {
        }

        default void onInputConfirm(String... values) {
        }
    }
}
