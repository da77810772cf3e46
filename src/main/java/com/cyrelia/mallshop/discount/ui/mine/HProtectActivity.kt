/*
 * Shows the permission-management screen. Its one action opens the system's app-details settings
 * page for this package, where the user grants or withdraws permissions. The layout comes from
 * setLayoutId. initView sets up the status bar, the title, the back button and the settings
 * button. initData does nothing.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil

/**
 * 权限管理 (HSettingActivity's rl_jurisdiction): the app's permissions are granted or withdrawn in
 * the system settings page of the app, which this screen opens.
 */
class HProtectActivity : HBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.h_activity_protect
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "权限管理"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // HRxUtils.doubleClick drops repeat taps within a second, so a double tap opens the
        // settings page only once.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_go_setting), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Without a "package" URI naming this app, ACTION_APPLICATION_DETAILS_SETTINGS
                // would not know which app's page to open.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        })
    }

    override fun initData() {
    }
}
