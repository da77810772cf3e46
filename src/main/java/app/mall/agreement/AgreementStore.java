/*
 * Persists whether the agreement was accepted as a boolean in the "app_config" shared-preferences
 * file, through one shared instance; the read returns false until a value is first stored.
 */
package app.mall.agreement;

import com.blankj.utilcode.util.SPUtils;

public final class AgreementStore {
    public static final AgreementStore INSTANCE;

    static {
        INSTANCE = new AgreementStore();
    }

    public final boolean isAgreementAccepted() {
        return SPUtils.getInstance("app_config").getBoolean("agreement_status", false);
    }

    public final void setAgreementAccepted(boolean value) {
        SPUtils.getInstance("app_config").put("agreement_status", value);
    }
}
