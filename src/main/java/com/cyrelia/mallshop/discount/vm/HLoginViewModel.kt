package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData

import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.vm.base.BaseViewModel

import app.cashwithdraw.repository.LoginRepository
import app.mall.net.showShortToast

import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

/**
 * The login screens' view model: sends the SMS code and logs in by one-click token, phone and code,
 * or WeChat auth code. Every login answer goes to loginResult; a failed request shows the server's
 * message and leaves loginResult unchanged.
 */
class HLoginViewModel(private val loginRepository: LoginRepository) : BaseViewModel() {

    /**
     * The user of the last login. From a WeChat login it may come without a token: the phone number
     * is then still to be bound.
     */
    val loginResult: MutableLiveData<UserBean> = MutableLiveData()

    val smsResult: MutableLiveData<Any> = MutableLiveData()

    /**
     * type is what the code is for: "login" or "bindWx".
     */
    fun sendSms(headers: Map<String, Any>, phone: String, type: String) = launch {
        when (val response = withContext(IO) { loginRepository.getSMS(headers, phone, type) }) {
            is ResultData.Success -> smsResult.value = response.data
            is ResultData.Error -> showShortToast(response.exception.message)
        }
    }

    fun oneClickLogin(headers: Map<String, Any>, loginType: String, loginToken: String) = launch {
        publish(withContext(IO) { loginRepository.mobileOneClickAuth(headers, loginType, loginToken) })
    }

    fun loginByPhone(headers: Map<String, Any>, phone: String, code: String) = launch {
        publish(withContext(IO) { loginRepository.login(headers, phone, code) })
    }

    fun wxLogin(headers: Map<String, Any>, code: String) = launch {
        publish(withContext(IO) { loginRepository.wxAuth(headers, code) })
    }

    private fun publish(response: ResultData<UserBean>) {
        when (response) {
            is ResultData.Success -> loginResult.value = response.data
            is ResultData.Error -> showShortToast(response.exception.message)
        }
    }
}
