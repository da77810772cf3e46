/*
 * Forwards VIP purchase requests (WeChat and Alipay order creation, member order lookup, VIP price
 * and payment config) to the RemoteDataSource given in the constructor. Each suspend method awaits
 * one data source call, matches the ResultData against Success, and returns that same object
 * without changing it. Telling success from error is therefore left to the caller. No state is
 * kept between calls, so they may be made in any order.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource
import com.cyrelia.mallshop.discount.bean.AliPayResponse
import com.cyrelia.mallshop.discount.bean.MemberOrderDetailInfo
import com.cyrelia.mallshop.discount.bean.OrderNoRequest
import com.cyrelia.mallshop.discount.bean.OrderPayRequest
import com.cyrelia.mallshop.discount.bean.PayConfigInfo
import com.cyrelia.mallshop.discount.bean.VipPriceBean
import com.cyrelia.mallshop.discount.bean.WxOrderResponse
import com.cyrelia.mallshop.discount.bean.base.ResultData

class ConfirmOpenVipRepository(private val remoteDataSource: RemoteDataSource) {

    /**
     * The Success branch and the fallback both do nothing, so the caller gets exactly what the
     * data source's getVipWxPay produced.
     */
    suspend fun getVipWxPay(tradeRequest: OrderPayRequest): ResultData<WxOrderResponse> {
        val input = remoteDataSource.getVipWxPay(tradeRequest)
        when (input) {
            is ResultData.Success -> {
            }
            else -> {
            }
        }
        return input
    }

    /**发起支付宝充值*/
    suspend fun getVipAliPay(tradeRequest: OrderPayRequest): ResultData<AliPayResponse> {
        val input = remoteDataSource.getVipAliPay(tradeRequest)
        when (input) {
            is ResultData.Success -> {
            }
            else -> {
            }
        }
        return input
    }
    /**
     * Looks up one member order by the number inside OrderNoRequest.
     */
    suspend fun getMemberOrderDetail(orderNo: OrderNoRequest): ResultData<MemberOrderDetailInfo> {
        val input = remoteDataSource.getMemberOrderDetail(orderNo)
        when (input) {
            is ResultData.Success -> {
            }
            else -> {
            }
        }
        return input
    }

    suspend fun getVipPrice(): ResultData<VipPriceBean> {
        val input = remoteDataSource.getVipPrice()
        when (input) {
            is ResultData.Success -> {
            }
            else -> {
            }
        }
        return input
    }
    /**
     * showScore is handed on as a String without checks, so its accepted values are set by the
     * data source.
     */
    suspend fun getPayConfigInfoList( showScore: String): ResultData<PayConfigInfo> {
        val input = remoteDataSource.getPayConfigInfoList(showScore)
        when (input) {
            is ResultData.Success -> {
            }
            else -> {
            }
        }
        return input
    }

}
