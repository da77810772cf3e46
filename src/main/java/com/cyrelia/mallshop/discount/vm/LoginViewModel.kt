/*
 * Drives a phone login screen. getSMS requests a verification code and posts a successful result
 * to smsResult. loginRequest builds a suspend block that the caller hands to launchUI, and that
 * block posts a successful UserBean to loginUser. Both run the LoginRepository call on
 * Dispatchers.IO and ignore results that are not Success.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import app.cashwithdraw.repository.LoginRepository
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.vm.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel(
    private val loginRepository: LoginRepository
) : BaseViewModel() {
    val smsResult: MutableLiveData<Any> = MutableLiveData()
    val loginUser: MutableLiveData<UserBean> = MutableLiveData()
    val cachedUser: MutableLiveData<UserBean> = MutableLiveData()
    val currentUser: MutableLiveData<UserBean> = MutableLiveData()
    val loginState: MutableLiveData<Any> = MutableLiveData()

    fun getSMS(
        headers: Map<String, Any>, phone: String, from: String
    ) = launch {
        val response = withContext(Dispatchers.IO) {
            loginRepository.getSMS(headers, phone, from)
        }
        if (response is ResultData.Success) {
            smsResult.value = response.data
        }
    }

    /** The phone login as a block for launchUI; a successful login lands in loginUser. */
    fun loginRequest(headers: Map<String, Any>, phone: String, code: String): suspend CoroutineScope.() -> Unit = {
        val response = withContext(Dispatchers.IO) {
            // Calling loginRequest sends nothing; the request starts only once the returned block
            // is passed to launchUI, and each launch sends it again.
            loginRepository.login(headers, phone, code)
        }
        if (response is ResultData.Success) {
            loginUser.value = response.data
        }
    }

    /**
     * Passes the block straight to BaseViewModel's launch, so loginRequest blocks run in the same
     * context as getSMS and can set LiveData values the same way.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = launch(block)
}
