package com.cyrelia.mallshop.discount.app

import android.app.Application
import android.content.Context
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils
import com.dorvonix.base.XCM
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: keeps its context for code that has none at hand, opens the MMKV store, sets up
 * one-click sign-in and push, and starts the object graph (data source, repositories, view models)
 * that screens take from Koin.
 */
class HMyApplication : Application() {

    companion object {
        lateinit var CONTEXT: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        // What utilcode's own start-up provider does in the app; SPUtils reads this application.
        Utils.init(this)
        MMKV.initialize(this)
        JVerificationInterface.init(this)
        JPushInterface.init(this)
        XCM.init(this)
        // A new application object can be created in the same process (as every test does); it
        // starts its own graph.
        stopKoin()
        startKoin {
            androidContext(this@HMyApplication)
            modules(appModule)
        }
    }
}
