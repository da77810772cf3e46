package com.cyrelia.mallshop.discount.ui.enjoy.Base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Screen base that builds its view model from viewModelClass(), then runs initData() (views) and
 * initLisenter() (observers and first requests).
 */
abstract class BaseModuleActivity<VM : ViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun viewModelClass(): Class<VM>

    abstract fun initData()

    abstract fun initLisenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initData()
        initLisenter()
    }

    /** Opens clz with the extras in bundle; with a request code it waits for a result. */
    fun startActivity(clz: Class<*>, bundle: Bundle?, requestCode: Int?) {
        val intent = Intent(this, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (requestCode != null) {
            startActivityForResult(intent, requestCode)
        } else {
            startActivity(intent)
        }
    }
}
