package com.cyrelia.mallshop.discount.ui.enjoy.Base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * View model base for the BaseModuleActivity screens: launch runs a request on the main thread
 * and hands any failure to onError.
 */
open class BaseViewModule : ViewModel() {

    fun launch(block: suspend CoroutineScope.() -> Unit, onError: suspend (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }
}
