/*
 * Loads VIP price, member order detail and pay config, and starts Ali and Wx VIP payment orders
 * through the repository. Each successful result goes to its own LiveData. Every method runs its
 * repository call on the IO dispatcher inside launch and writes the data after withContext
 * returns. Any non-Success result is dropped, so observers get no update and the LiveData keeps
 * its old value. The methods share no state and need no call order.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData

import com.cyrelia.mallshop.discount.bean.AliPayResponse
import com.cyrelia.mallshop.discount.bean.MemberOrderDetailInfo
import com.cyrelia.mallshop.discount.bean.OrderNoRequest
import com.cyrelia.mallshop.discount.bean.OrderPayRequest
import com.cyrelia.mallshop.discount.bean.PayConfigInfo
import com.cyrelia.mallshop.discount.bean.VipPriceBean
import com.cyrelia.mallshop.discount.bean.WxOrderResponse
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.vm.base.BaseViewModel

import app.cashwithdraw.repository.ConfirmOpenVipRepository

import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

class HConfirmOpenVipViewModel(private val confirmOpenVipRepository: ConfirmOpenVipRepository) : BaseViewModel() {

    val vipPrice: MutableLiveData<VipPriceBean> = MutableLiveData()

    fun fetchVipPrice() = launch {
        // withContext suspends until the repository call finishes on IO, then resumes in launch's
        // context. Assigning .value requires the main thread, so that context must be the main
        // thread.
        when (val response = withContext(IO) { confirmOpenVipRepository.getVipPrice() }) {
            is ResultData.Success -> vipPrice.value = response.data
            else -> {
            }
        }
    }

    val aliPayResult: MutableLiveData<AliPayResponse> = MutableLiveData()

    /**
     * Each call makes a new order request. Two quick calls make two requests, and the LiveData
     * holds whichever successful response is written last.
     */
    fun startAliPay(request: OrderPayRequest) = launch {
        when (val response = withContext(IO) {
            confirmOpenVipRepository.getVipAliPay(request)
        }) {
            is ResultData.Success -> aliPayResult.value = response.data
            else -> {
            }
        }
    }

    val wxPayResult: MutableLiveData<WxOrderResponse> = MutableLiveData()


    fun startWxPay(request: OrderPayRequest) = launch {
        when (val response = withContext(IO) { confirmOpenVipRepository.getVipWxPay(request) }) {
            is ResultData.Success -> wxPayResult.value = response.data
            else -> {
            }
        }
    }

    /**
     * A failed lookup does not clear this, so it can still hold the detail of an earlier order
     * number.
     */
    val memberOrderDetail: MutableLiveData<MemberOrderDetailInfo> = MutableLiveData()
    fun fetchMemberOrderDetail(request: OrderNoRequest) = launch {
        when (val response = withContext(IO) { confirmOpenVipRepository.getMemberOrderDetail(request) }) {
            is ResultData.Success -> memberOrderDetail.value = response.data
            else -> {
            }
        }

    }

    val payConfig: MutableLiveData<PayConfigInfo> = MutableLiveData()
    fun fetchPayConfigList(configKey: String) = launch {
        when (val response = withContext(IO) { confirmOpenVipRepository.getPayConfigInfoList(configKey) }) {
            is ResultData.Success -> payConfig.value = response.data
            else -> {

            }
        }
    }
}
