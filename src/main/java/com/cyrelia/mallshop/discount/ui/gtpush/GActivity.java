/*
 * Activity that, when created, notifies GTServiceManager of its creation and then calls
 * XCM.reqReportActivity with the fixed value "2".
 */
package com.cyrelia.mallshop.discount.ui.gtpush;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.igexin.sdk.GTServiceManager;
import com.dorvonix.base.XCM;

public class GActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GTServiceManager.getInstance().onActivityCreate(this);

        XCM.INSTANCE.reqReportActivity("2");
    }
}
