package com.cyrelia.mallshop.discount.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import ads.sdk.core.base.main.AdManager
import app.mall.agreement.AgreementStore
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.MainActivity
import com.cyrelia.mallshop.discount.ui.splash.fragment.SAFragment
import com.cyrelia.mallshop.discount.ui.splash.fragment.WSFragment
import kotlinx.coroutines.launch

/**
 * 启动页: on the first run the agreement must be accepted; then the ad configuration is loaded and
 * the splash ad shown (SAFragment on a cold start, WSFragment when a prompt outside the app brings
 * the user back, which passes the extra "intent"); when the ad hands on, the main screen opens.
 */
class SplashActivity : AppCompatActivity(), SCBack {

    private var mainOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (AgreementStore.INSTANCE.isAgreementAccepted) {
            start()
            return
        }
        AgreementDialog.Companion().showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
            override fun onAgree() {
                AgreementStore.INSTANCE.isAgreementAccepted = true
                start()
            }

            override fun onDelay() {
                // The dialog stays open: the app is used only after the user agrees.
                AgreementStore.INSTANCE.isAgreementAccepted = false
                Toast.makeText(this@SplashActivity, R.string.start_agreement_declined, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Loads the ad configuration of this app, then shows the splash ad. */
    private fun start() {
        lifecycleScope.launch {
            AdManager.getInstance().loadAConfig(packageName)
            lifecycle.whenStarted {
                if (isFinishing || supportFragmentManager.isStateSaved) {
                    return@whenStarted
                }
                val fragment: Fragment = if (intent.hasExtra(EXTRA_INTENT)) WSFragment() else SAFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_splash, fragment)
                    .commit()
            }
        }
    }

    override fun goMain() {
        if (mainOpened) {
            return
        }
        mainOpened = true
        // MainActivity reads no extras; the prompt's "intent" is passed on as the push receiver does.
        val main = Intent(this, MainActivity::class.java)
        intent.getStringExtra(EXTRA_INTENT)?.let { main.putExtra(EXTRA_INTENT, it) }
        startActivity(main)
        finish()
    }

    override fun onLoadFail() {
    }

    override fun onLoadSuccess() {
    }

    companion object {
        private const val EXTRA_INTENT = "intent"
    }
}
