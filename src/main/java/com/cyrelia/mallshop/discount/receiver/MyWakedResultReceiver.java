/*
 * Extends the JPush wake receiver: after the base handling runs, it reports activity through XCM
 * with the argument "1".
 */
package com.cyrelia.mallshop.discount.receiver;

import cn.jpush.android.service.WakedResultReceiver;

import com.dorvonix.base.XCM;

public final class MyWakedResultReceiver extends WakedResultReceiver {
    @Override
    public void onWake(int i) {
        super.onWake(i);
        XCM.INSTANCE.reqReportActivity("1");
    }
}
